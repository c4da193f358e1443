/*
 * Runs kishu "8" through JaglarModes in its three modes. There, run opens the chosen mode, checks
 * that only that mode's table is visible, types the game count and fills the counts, then
 * calculates.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Jaglar7Test extends JaglarModes {

	public Jaglar7Test() {
		super("8");
	}

	@Test
	public void mode1BigReg() {
		// BIG and REG of 26 each in 7000 games point to setting 6, while 24 and 14 point to
		// setting 1.
		assertEquals(6, best(run(1, "7000", "26", "26")));
		SettingCalcResultView r = run(1, "7000", "24", "14");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 14(1/500.00)")), lists(r));
		assertEquals(asList("REG", "設定1　1/496.48", "設定2　1/455.11", "設定3　1/381.02", "設定4　1/327.68",
				"設定5　1/287.44", "設定6　1/264.26"), popup(r, 0, 2));
		// A blank BIG count is refused.
		assertNull(run(1, "7000", "", "15"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2CountsTickedItems() {
		// The grape rate is 7000 / 1165 = 6.01, the same as the setting 6 value in the popup.
		SettingCalcResultView r = run(2, "7000", "26", "26", "1165");
		assertEquals(6, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 26(1/269.23)", "REG : 26(1/269.23)",
				"ﾌﾞﾄﾞｳ : 1165(1/6.01)")), lists(r));
		assertEquals(asList("ﾌﾞﾄﾞｳ", "設定1　1/6.12", "設定2　1/6.12", "設定3　1/6.12", "設定4　1/6.12",
				"設定5　1/6.12", "設定6　1/6.01"), popup(r, 0, 3));
		// The grape count is typed into its field but its row is never ticked, so the list holds
		// only BIG and REG.
		InputView input = open(2, "7000");
		type(page(input), R.id.budouNumberText, "999");
		tick(input, R.id.BigRegBudouTableLayout, 0, "24");
		tick(input, R.id.BigRegBudouTableLayout, 1, "14");
		r = calc(input);
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 14(1/500.00)")), lists(r));
		// Giving no counts at all is refused.
		assertNull(run(2, "7000"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3Detail() {
		assertEquals(6, best(run(3, "7000", "19", "19", "8", "8", "1165")));
		SettingCalcResultView r = run(3, "7000", "17", "10", "7", "4", "1144");
		assertEquals(1, best(r));
		// Mode 3 lists five detail rows, for example 7000 / 4 = 1750.00 for the cherry+REG row
		// that the popup opens as row 4.
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "単独BIG : 17(1/411.76)", "単独REG : 10(1/700.00)",
				"ﾁｪﾘｰ+BIG : 7(1/1000.00)", "ﾁｪﾘｰ+REG : 4(1/1750.00)", "ﾌﾞﾄﾞｳ : 1144(1/6.12)")), lists(r));
		assertEquals(asList("ﾁｪﾘｰ+REG", "設定1　1/1820.0", "設定2　1/1638.0", "設定3　1/1365.0", "設定4　1/1092.0",
				"設定5　1/964.0", "設定6　1/910.0"), popup(r, 0, 4));
		// A blank game count is refused.
		assertNull(run(3, "", "3"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
