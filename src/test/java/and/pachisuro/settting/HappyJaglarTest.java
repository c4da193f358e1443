/*
 * Checks kishu "4", passed to JaglarModes, through the inherited run and open helpers in three
 * modes: BIG and REG, BIG and REG with a ticked ﾌﾞﾄﾞｳ count, and four detail rows with ﾌﾞﾄﾞｳ. Each
 * mode has a setting-6 case, a setting-1 case with listed rates, and a refused case.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HappyJaglarTest extends JaglarModes {

	public HappyJaglarTest() {
		super("4");
	}

	@Test
	public void mode1BigReg() {
		assertEquals(6, best(run(1, "7000", "29", "26")));
		SettingCalcResultView r = run(1, "7000", "24", "17");
		assertEquals(1, best(r));
		// 7000 / 24 = 291.67 and 7000 / 17 = 411.76.
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 17(1/411.76)")), lists(r));
		assertEquals(asList("REG", "設定1　1/410.0", "設定2　1/364.0", "設定3　1/341.0", "設定4　1/315.0",
				"設定5　1/287.0", "設定6　1/273.0"), popup(r, 0, 2));
		// An empty BIG count is refused even with REG typed.
		assertNull(run(1, "7000", "", "15"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2CountsTickedItems() {
		SettingCalcResultView r = run(2, "7000", "29", "26", "1111");
		assertEquals(6, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 29(1/241.38)", "REG : 26(1/269.23)",
				"ﾌﾞﾄﾞｳ : 1111(1/6.30)")), lists(r));
		assertEquals(asList("ﾌﾞﾄﾞｳ", "設定1　1/6.69", "設定2　1/6.63", "設定3　1/6.58", "設定4　1/6.4",
				"設定5　1/6.35", "設定6　1/6.3"), popup(r, 0, 3));
		InputView input = open(2, "7000");
		// 999 goes into the ﾌﾞﾄﾞｳ field with no box ticked for it, and the result below leaves it
		// out.
		type(page(input), R.id.budouNumberText, "999");
		tick(input, R.id.BigRegBudouTableLayout, 0, "24");
		tick(input, R.id.BigRegBudouTableLayout, 1, "17");
		r = calc(input);
		assertEquals(1, best(r));
		// Only the two ticked rows appear in the result.
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 17(1/411.76)")), lists(r));
		assertNull(run(2, "7000"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3Detail() {
		assertEquals(6, best(run(3, "7000", "21", "15", "8", "10", "1111")));
		SettingCalcResultView r = run(3, "7000", "18", "11", "6", "6", "1046");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "単独BIG : 18(1/388.89)", "単独REG : 11(1/636.36)",
				"ﾁｪﾘｰ+BIG : 6(1/1166.67)", "ﾁｪﾘｰ+REG : 6(1/1166.67)", "ﾌﾞﾄﾞｳ : 1046(1/6.69)")), lists(r));
		assertEquals(asList("ﾁｪﾘｰ+REG", "設定1　1/1092.0", "設定2　1/1024.0", "設定3　1/910.0", "設定4　1/862.0",
				"設定5　1/780.0", "設定6　1/683.0"), popup(r, 0, 4));
		// An empty game count is refused.
		assertNull(run(3, "", "3"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
