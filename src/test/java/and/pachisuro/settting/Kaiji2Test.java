/*
 * Drives kishu "14" through three modes using calcTable. The modes use a two-row BIG/REG table, a
 * six-row bonus table and a three-row small-role table, and each test checks the best setting, the
 * rate lists, one popup and the error dialog.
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
public class Kaiji2Test {

	/** Game count, then one count per row of the table (null leaves the row). */
	private SettingCalcResultView run(int mode, int table, String game, String... counts) {
		// The game count always goes into R.id.gameNumberText; the mode button and table vary per
		// test.
		return calcTable("14", mode, R.id.gameNumberText, game, table, counts);
	}

	@Test
	public void mode1() {
		// 27 BIG and 17 REG in 6000 games are expected to give setting 6, while 20 and 10 give
		// setting 1.
		assertEquals(6, best(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "6000", "27", "17")));
		SettingCalcResultView r = run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "6000", "20", "10");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 6000", "BIG : 20(1/300.00)", "REG : 10(1/600.00)")),
				lists(r));
		// Row 1 of the first list is BIG, at 6000 / 20 = 300.00.
		assertEquals(asList("BIG", "設定1　1/299.25", "設定2　1/292.57", "設定3　1/278.88",
				"設定4　1/265.33", "設定5　1/245.45", "設定6　1/219.92"), popup(r, 0, 1));
		assertNull(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "6000", "", "10"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2() {
		int t = R.id.AllBigRegTableLayout;
		// Six counts fill the six rows of the bonus table in order.
		assertEquals(6, best(run(R.id.RadioButtonMode2, t, "9000", "11", "11", "10", "8", "11", "14")));
		SettingCalcResultView r = run(R.id.RadioButtonMode2, t, "9000", "10", "8", "6", "5", "6", "9");
		assertEquals(1, best(r));
		// Each bonus rate divides the 9000 games by its count, for example 9000 / 10 = 900.00.
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "赤BIG : 10(1/900.00)", "青BIG : 8(1/1125.00)",
				"赤青BIG : 6(1/1500.00)", "青赤BIG : 5(1/1800.00)", "赤REG : 6(1/1500.00)",
				"青REG : 9(1/1000.00)")), lists(r));
		assertEquals(asList("青REG", "設定1　1/1024.0", "設定2　1/897.75", "設定3　1/897.75",
				"設定4　1/799.22", "設定5　1/720.18", "設定6　1/655.36"), popup(r, 0, 6));
		// With no counts at all, mode 2 is refused.
		assertNull(run(R.id.RadioButtonMode2, t, "9000"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3() {
		int t = R.id.KoyakuTableLayout;
		assertEquals(6, best(run(R.id.RadioButtonMode3, t, "3000", "484", "66", "39")));
		SettingCalcResultView r = run(R.id.RadioButtonMode3, t, "3000", "439", "56", "42");
		assertEquals(1, best(r));
		// 3000 / 439 = 6.83 and 3000 / 56 = 53.57 for the first two rows.
		assertEquals(asList(asList("通常時", "試行回数 : 3000", "6枚役（単独） : 439(1/6.83)",
				"12枚役（単独） : 56(1/53.57)", "1枚役（単独） : 42(1/71.43)")), lists(r));
		assertEquals(asList("1枚役（単独）", "設定1　1/71.39", "設定2　1/72.1", "設定3　1/72.82",
				"設定4　1/73.55", "設定5　1/75.07", "設定6　1/76.65"), popup(r, 0, 3));
		// A blank game count is refused even with all three counts given.
		assertNull(run(R.id.RadioButtonMode3, t, "", "439", "56", "42"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
