/*
 * Checks kishu "15" in modes 1 and 3 through calcTable, with the game count typed into
 * R.id.GameNumTableRow. Each test checks the best setting, the rate list, one popup and the error
 * dialog.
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
public class MidoridonVivaTest {

	private static SettingCalcResultView run(int mode, String games, int table, String... counts) {
		// Unlike the tests that use R.id.gameNumberText, this machine takes its game count from
		// R.id.GameNumTableRow.
		return calcTable("15", mode, R.id.GameNumTableRow, games, table, counts);
	}

	@Test
	public void mode1BigReg() {
		SettingCalcResultView r = run(R.id.RadioButtonMode1, "8000", R.id.NormalTableLayout, "24", "16");
		assertEquals(6, best(r));
		// The rates are 8000 / 24 = 333.33 and 8000 / 16 = 500.00.
		assertEquals(asList(asList("通常時", "試行回数 : 8000", "BIG : 24(1/333.33)", "REG : 16(1/500.00)")),
				lists(r));
		assertEquals(asList("REG", "設定1　1/712.35", "設定2　1/682.67", "設定3　1/655.36", "設定4　1/630.15",
				"設定5　1/606.81", "設定6　1/512.0"), popup(r, 0, 2));
		assertEquals(1, best(run(R.id.RadioButtonMode1, "8000", R.id.NormalTableLayout, "20", "11")));
		// A blank game count is refused.
		assertNull(run(R.id.RadioButtonMode1, "", R.id.NormalTableLayout, "24", "16"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3Detail() {
		SettingCalcResultView r = run(R.id.RadioButtonMode3, "6000", R.id.DetailTableLayout, "4", "4", "3", "47");
		assertEquals(6, best(r));
		// The last detail row gives 6000 / 47 = 127.66, and the popup opens it as row 4.
		assertEquals(asList(asList("通常時", "試行回数 : 6000", "弱ﾁｪ+REG : 4(1/1500.00)", "強ﾁｪ+七BIG : 4(1/1500.00)",
				"弱波+ﾄﾞﾝBIG : 3(1/2000.00)", "SIN+ﾋﾞﾘｰｹﾞｯﾄﾁｬﾚﾝｼﾞ : 47(1/127.66)")), lists(r));
		assertEquals(asList("SIN+ﾋﾞﾘｰｹﾞｯﾄﾁｬﾚﾝｼﾞ", "設定1　1/512.0", "設定2　1/512.0", "設定3　1/341.33",
				"設定4　1/341.33", "設定5　1/256.0", "設定6　1/128.0"), popup(r, 0, 4));
		// A count of "0" in the first row is accepted, and these counts point to setting 1.
		assertEquals(1, best(run(R.id.RadioButtonMode3, "6000", R.id.DetailTableLayout, "0", "2", "1", "12")));
		// One count with no game count is refused.
		assertNull(run(R.id.RadioButtonMode3, "", R.id.DetailTableLayout, "4"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
