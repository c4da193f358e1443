/*
 * Runs kishu "6" through JaglarModes, which opens the chosen mode, checks its table is the only
 * one visible, enters the game count and counts, and calculates.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JaglarSpTest extends JaglarModes {

	public JaglarSpTest() {
		super("6");
	}

	@Test
	public void mode1BigReg() {
		// 27 BIG and 27 REG in 7000 games point to setting 6, while 24 and 16 point to setting 1.
		assertEquals(6, best(run(1, "7000", "27", "27")));
		SettingCalcResultView r = run(1, "7000", "24", "16");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 16(1/437.50)")), lists(r));
		assertEquals(asList("REG", "設定1　1/442.8", "設定2　1/420.1", "設定3　1/327.7", "設定4　1/321.3",
				"設定5　1/268.6", "設定6　1/260.1"), popup(r, 0, 2));
		// A blank BIG count makes calc return null with the error dialog.
		assertNull(run(1, "7000", "", "15"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2CountsTickedItems() {
		// Grapes give 7000 / 1133 = 6.18, the setting 6 value shown in the popup.
		SettingCalcResultView r = run(2, "7000", "27", "27", "1133");
		assertEquals(6, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 27(1/259.26)", "REG : 27(1/259.26)",
				"ﾌﾞﾄﾞｳ : 1133(1/6.18)")), lists(r));
		assertEquals(asList("ﾌﾞﾄﾞｳ", "設定1　1/6.3", "設定2　1/6.3", "設定3　1/6.3", "設定4　1/6.3",
				"設定5　1/6.3", "設定6　1/6.18"), popup(r, 0, 3));
		// The grape field gets 999 but its row stays unticked, so only BIG and REG are counted.
		InputView input = open(2, "7000");
		type(page(input), R.id.budouNumberText, "999");
		tick(input, R.id.BigRegBudouTableLayout, 0, "24");
		tick(input, R.id.BigRegBudouTableLayout, 1, "16");
		r = calc(input);
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 16(1/437.50)")), lists(r));
		// Mode 2 with no counts at all is refused.
		assertNull(run(2, "7000"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3Detail() {
		assertEquals(6, best(run(3, "7000", "19", "19", "8", "8", "1133")));
		SettingCalcResultView r = run(3, "7000", "17", "11", "7", "5", "1111");
		assertEquals(1, best(r));
		// The detail rows use the same 7000 games, so for example 7000 / 1111 = 6.30 for grapes.
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "単独BIG : 17(1/411.76)", "単独REG : 11(1/636.36)",
				"ﾁｪﾘｰ+BIG : 7(1/1000.00)", "ﾁｪﾘｰ+REG : 5(1/1400.00)", "ﾌﾞﾄﾞｳ : 1111(1/6.30)")), lists(r));
		assertEquals(asList("ﾁｪﾘｰ+REG", "設定1　1/1489.0", "設定2　1/1489.0", "設定3　1/1170.0", "設定4　1/1092.0",
				"設定5　1/910.0", "設定6　1/910.0"), popup(r, 0, 4));
		// An empty game count is refused.
		assertNull(run(3, "", "3"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
