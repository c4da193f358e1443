/*
 * Checks kishu "22" through calcTable in mode 1, with BIG and REG, and in mode 3, with four detail
 * rows. Each mode has a count set that gives setting 6, one that gives setting 1 with its listed
 * rates and popup, and a refused case.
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
public class EvaShinjituTest {

	/** Game count, then one count per row of the table (null leaves the row). */
	private SettingCalcResultView run(int mode, int table, String game, String... counts) {
		return calcTable("22", mode, R.id.GameNumTableRow, game, table, counts);
	}

	@Test
	public void mode1() {
		assertEquals(6, best(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "9000", "32", "15")));
		SettingCalcResultView r = run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "9000", "25", "12");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "BIG : 25(1/360.00)", "REG : 12(1/750.00)")),
				lists(r));
		assertEquals(asList("BIG", "設定1　1/364.0", "設定2　1/350.0", "設定3　1/336.0",
				"設定4　1/317.0", "設定5　1/305.0", "設定6　1/281.0"), popup(r, 0, 1));
		// An empty game count is refused even with BIG and REG typed.
		assertNull(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "", "25", "12"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3() {
		int t = R.id.DetailTableLayout;
		assertEquals(6, best(run(R.id.RadioButtonMode3, t, "9000", "5", "6", "5", "15")));
		SettingCalcResultView r = run(R.id.RadioButtonMode3, t, "9000", "6", "3", "4", "12");
		assertEquals(1, best(r));
		// 9000 / 6 = 1500.00 and 9000 / 12 = 750.00.
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "赤BIG : 6(1/1500.00)", "紫BIG : 3(1/3000.00)",
				"白BIG : 4(1/2250.00)", "N-BIG : 12(1/750.00)")), lists(r));
		assertEquals(asList("N-BIG", "設定1　1/771.0", "設定2　1/745.0", "設定3　1/720.0",
				"設定4　1/683.0", "設定5　1/649.0", "設定6　1/596.0"), popup(r, 0, 4));
		// A game count with no ticked detail rows is refused.
		assertNull(run(R.id.RadioButtonMode3, t, "9000"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
