/*
 * Drives kishu "19" through its three input modes with AppDriver and checks the best setting, the
 * listed counts and rates, and the per-setting popup of one row. Each test opens a fresh
 * InputView, so nothing carries over between tests. Within a test, fill overwrites earlier counts
 * in the same rows, so one screen can be checked first with counts that give setting 1 and then
 * with counts that give setting 6.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AkuerionTest {

	@Test
	public void mode1() {
		InputView in = openMachine("19");
		// A ticked count with no game count yet must be refused with the input-error dialog rather
		// than calculated.
		tick(in, R.id.NormalTableLayout, 0, "23");
		assertMistake(in);
		game(in, R.id.GameNumTableRow, "8000");
		fill(in, R.id.NormalTableLayout, "20", "13");
		assertEquals(1, best(calc(in)));
		fill(in, R.id.NormalTableLayout, "23", "16");
		SettingCalcResultView r = calc(in);
		assertEquals(6, best(r));
		// Each rate is games over count: 8000 / 23 = 347.83 and 8000 / 16 = 500.00.
		assertEquals(asList(asList("通常時", "試行回数 : 8000", "BIG : 23(1/347.83)", "REG : 16(1/500.00)")),
				lists(r));
		// Block 0, row 1 is the BIG row, because row 0 of each block's list holds the game count.
		assertEquals(asList("BIG", "設定1　1/400.0", "設定2　1/392.0", "設定3　1/386.0", "設定4　1/379.0",
				"設定5　1/366.0", "設定6　1/354.0"), popup(r, 0, 1));
	}

	@Test
	public void mode2WithHistory() {
		InputView in = openMachine("19");
		mode(in, R.id.RadioButtonMode2);
		// Mode 2 shows the item table beside the normal table and keeps the spinner, the detail
		// table and the ART game row hidden.
		assertShown(in, new int[]{R.id.KoyakuTableLayout, R.id.NormalTableLayout, R.id.GameNumTableRow},
				new int[]{R.id.modeSpinner, R.id.DetailBigRegTableLayout, R.id.ARTGameNumTableRow});
		game(in, R.id.GameNumTableRow, "8000");
		fill(in, R.id.KoyakuTableLayout, "44", "40");
		fill(in, R.id.NormalTableLayout, "20", "13");
		assertEquals(1, best(calc(in)));
		View root = page(in).getRootView();
		// The history controls are found from the root view, not from the current page.
		click(root, R.id.rirekiMenuText);
		click(root, R.id.rirekiViewCheck);
		click(root, R.id.useRirekiCheck);
		// With history switched on but its fields still empty, calc is refused.
		assertMistake(in);
		type(page(in), R.id.rirekiGameNumberText, "300");
		type(page(in), R.id.rirekiBigNumberText, "1");
		type(page(in), R.id.rirekiRegNumberText, "1");
		fill(in, R.id.KoyakuTableLayout, "58", "43");
		fill(in, R.id.NormalTableLayout, "23", "16");
		SettingCalcResultView r = calc(in);
		assertEquals(6, best(r));
		// The 300 history games are taken out of the 8000 typed, so the normal block counts 7700
		// and its rates use that figure: 7700 / 58 = 132.76 and 7700 / 23 = 334.78.
		assertEquals(asList(asList("開始前", "試行回数 : 300", "BIG : 1(1/300.00)", "REG : 1(1/300.00)"),
				asList("通常時", "試行回数 : 7700", "共通ﾍﾞﾙ : 58(1/132.76)", "ﾁｬﾝｽ目 : 43(1/179.07)",
						"BIG : 23(1/334.78)", "REG : 16(1/481.25)")), lists(r));
		assertEquals(asList("共通ﾍﾞﾙ", "設定1　1/182.0", "設定2　1/173.0", "設定3　1/165.0", "設定4　1/156.0",
				"設定5　1/146.0", "設定6　1/137.0"), popup(r, 1, 1));
	}

	@Test
	public void mode3() {
		InputView in = openMachine("19");
		mode(in, R.id.RadioButtonMode3);
		// Spinner positions 0, 1 and 2 switch the page to the normal, ART and CZ tables, each with
		// its own game row.
		spinner(in, R.id.modeSpinner, 1);
		assertShown(in, new int[]{R.id.modeSpinner, R.id.ARTTableLayout, R.id.ARTGameNumTableRow},
				new int[]{R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout, R.id.CzTableLayout,
						R.id.GameNumTableRow});
		tick(in, R.id.ARTTableLayout, 0, "18");
		assertMistake(in);
		game(in, R.id.ARTGameNumTableRow, "2000");
		spinner(in, R.id.modeSpinner, 2);
		assertShown(in, new int[]{R.id.CzTableLayout, R.id.CzGameNumTableRow},
				new int[]{R.id.ARTTableLayout, R.id.ARTGameNumTableRow, R.id.GameNumTableRow});
		game(in, R.id.CzGameNumTableRow, "2000");
		spinner(in, R.id.modeSpinner, 0);
		game(in, R.id.GameNumTableRow, "9000");
		// counts[s][t] goes into tables[t] on pass s; pass 1 overwrites pass 0 row by row, turning
		// a setting-1 result into a setting-6 result.
		String[][][] counts = {
				{{"44", "40"}, {"8", "8", "7", "6", "9", "14", "0"}, {"18"}, {"3"}},
				{{"66", "49"}, {"9", "9", "8", "9", "9", "17", "1"}, {"17"}, {"7"}}};
		int[] tables = {R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout, R.id.ARTTableLayout,
				R.id.CzTableLayout};
		SettingCalcResultView r = null;
		for (int s = 0; s < 2; s++) {
			for (int t = 0; t < tables.length; t++) {
				// The ART and CZ tables are filled while hidden behind spinner position 0, and
				// their counts still reach the result.
				fill(in, tables[t], counts[s][t]);
			}
			r = calc(in);
			assertEquals(s == 0 ? 1 : 6, best(r));
		}
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "共通ﾍﾞﾙ : 66(1/136.36)", "ﾁｬﾝｽ目 : 49(1/183.67)",
				"赤BIG : 9(1/1000.00)", "青BIG : 9(1/1000.00)", "緑BIG : 8(1/1125.00)", "青REG : 9(1/1000.00)",
				"緑REG : 9(1/1000.00)", "ﾁｬﾝｽ目+ﾎﾞｰﾅｽ : 17(1/529.41)", "弱ｽｲｶ+REG : 1(1/9000.00)"),
				asList("ART中", "試行回数 : 2000", "ﾊｽﾞﾚ : 17(1/117.65)"),
				asList("CZ中", "試行回数 : 2000", "ﾊｽﾞﾚ : 7(1/285.71)")), lists(r));
		// Block 2 is the CZ block, so this popup shows that block's ﾊｽﾞﾚ row.
		assertEquals(asList("ﾊｽﾞﾚ", "設定1　1/630.0", "設定2　1/596.0", "設定3　1/565.0", "設定4　1/449.0",
				"設定5　1/400.0", "設定6　1/282.0"), popup(r, 2, 1));
	}
}
