/*
 * Checks kishu "5" through calcBigReg alone, which takes the game count and the BIG and REG
 * counts.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkyJaglarTest {

	@Test
	public void bigReg() {
		// 29 BIG and 19 REG in 7000 games point to setting 6, while 24 and 14 point to setting 1;
		// a blank game count is refused.
		assertEquals(6, best(calcBigReg("5", "7000", "29", "19")));
		SettingCalcResultView r = calcBigReg("5", "7000", "24", "14");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 14(1/500.00)")), lists(r));
		assertEquals(asList("REG", "設定1　1/512.0", "設定2　1/512.0", "設定3　1/431.0", "設定4　1/400.0",
				"設定5　1/381.0", "設定6　1/364.0"), popup(r, 0, 2));
		assertNull(calcBigReg("5", "", "24", "14"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
