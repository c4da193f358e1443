/*
 * Drives kishu "13" through its three input modes under Robolectric and checks four things: the
 * setting the calculation picks as best, the result lists with each count's 1/x rate, the
 * per-setting popup for one row, and the error dialog on missing input. Every case goes through
 * run, which passes the mode button, the game count field, the table and its counts to calcTable.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HazukiChanTest {

	/** Game count, then one count per row of the table (null leaves the row). */
	private SettingCalcResultView run(int mode, int table, String game, String... counts) {
		// The game count goes into R.id.gameNumberText in every mode here; only the mode button
		// and the table change between tests.
		return calcTable("13", mode, R.id.gameNumberText, game, table, counts);
	}

	@Test
	public void mode1() {
		// Equal BIG and REG counts of 27 in 6000 games are expected to point to setting 6, while
		// 20 and 14 point to setting 1.
		assertEquals(6, best(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "6000", "27", "27")));
		SettingCalcResultView r = run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "6000", "20", "14");
		assertEquals(1, best(r));
		// Each rate is games over count with two decimals: 6000 / 20 = 300.00 and 6000 / 14 =
		// 428.57.
		assertEquals(asList(asList("通常時", "試行回数 : 6000", "BIG : 20(1/300.00)", "REG : 14(1/428.57)")),
				lists(r));
		assertEquals(asList("REG", "設定1　1/431.16", "設定2　1/385.51", "設定3　1/344.93",
				"設定4　1/299.25", "設定5　1/256.0", "設定6　1/219.92"), popup(r, 0, 2));
		// An empty REG count makes calc return null and opens the input error dialog instead of a
		// result.
		assertNull(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "6000", "20", ""));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2() {
		int t = R.id.AllBigRegTableLayout;
		assertEquals(6, best(run(R.id.RadioButtonMode2, t, "9000", "16", "15", "11", "19", "22")));
		SettingCalcResultView r = run(R.id.RadioButtonMode2, t, "9000", "11", "12", "8", "9", "12");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "葉月うちわBIG : 11(1/818.18)",
				"葉月張り扇BIG : 12(1/750.00)", "赤七BIG : 8(1/1125.00)", "葉月REG : 9(1/1000.00)",
				"赤七REG : 12(1/750.00)")), lists(r));
		assertEquals(asList("葉月REG", "設定1　1/963.76", "設定2　1/851.12", "設定3　1/753.29",
				"設定4　1/689.85", "設定5　1/569.88", "設定6　1/485.45"), popup(r, 0, 4));
		// Here null leaves the second row untouched and an empty string fills the third, and the
		// input is still rejected.
		assertNull(run(R.id.RadioButtonMode2, t, "9000", "11", null, ""));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3() {
		int t = R.id.KoyakuTableLayout;
		assertEquals(6, best(run(R.id.RadioButtonMode3, t, "6000", "618", "92")));
		SettingCalcResultView r = run(R.id.RadioButtonMode3, t, "6000", "570", "81");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 6000", "ﾍﾞﾙ : 570(1/10.53)", "チャンスリプ : 81(1/74.07)")),
				lists(r));
		assertEquals(asList("チャンスリプ", "設定1　1/73.8", "設定2　1/72.82", "設定3　1/71.39",
				"設定4　1/69.35", "設定5　1/67.42", "設定6　1/64.95"), popup(r, 0, 2));
		// An empty game count is rejected even with both counts filled.
		assertNull(run(R.id.RadioButtonMode3, t, "", "570", "81"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
