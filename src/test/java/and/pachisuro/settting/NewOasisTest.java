/*
 * Runs kishu "3" through the BIG/REG calculation: 27 BIG and 14 REG in 7000 games score 6, and 23
 * and 10 score 1 with the listed rows and BIG rates. An empty REG count gives no result and an
 * input-error dialog.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewOasisTest {

	@Test
	public void bigReg() {
		assertEquals(6, best(calcBigReg("3", "7000", "27", "14")));
		SettingCalcResultView r = calcBigReg("3", "7000", "23", "10");
		assertEquals(1, best(r));
		// Each rate is games over count, to two decimals: 7000/23 = 304.35 and 7000/10 = 700.00.
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 23(1/304.35)", "REG : 10(1/700.00)")), lists(r));
		assertEquals(asList("BIG", "設定1　1/301.0", "設定2　1/290.0", "設定3　1/280.0", "設定4　1/271.0",
				"設定5　1/262.0", "設定6　1/256.0"), popup(r, 0, 1));
		assertNull(calcBigReg("3", "7000", "23", ""));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
