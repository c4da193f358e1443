/*
 * Runs four BIG/REG-only kishu through the same calculation. For each, it checks the counts that
 * score 6 and 1 and that the popup shows that kishu's own REG rates.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleMachineTest {

	/** kishu, setting 6 BIG/REG, setting 1 BIG/REG, that kishu's REG rates (its own rate block). */
	private static final String[][] CASES = {
		{"7", "29", "29", "24", "16", "431.16", "364.09", "341.33", "292.57", "277.69", "240.94"},
		{"10", "29", "23", "24", "17", "420.1", "409.6", "381.02", "356.17", "348.6", "309.13"},
		{"11", "27", "27", "23", "18", "392.43", "376.64", "362.08", "316.6", "283.71", "257.0"},
		{"12", "32", "27", "24", "18", "390.1", "366.12", "337.81", "309.13", "283.71", "257.0"},
	};

	@Test
	public void eachKishuUsesItsOwnRates() {
		// For each case, c[0] is the kishu, c[1..2] are counts that score 6, c[3..4] are counts
		// that score 1, and c[5..10] are the REG rates for settings 1 to 6.
		for (String[] c : CASES) {
			assertEquals(c[0], 6, best(calcBigReg(c[0], "7000", c[1], c[2])));
			SettingCalcResultView r = calcBigReg(c[0], "7000", c[3], c[4]);
			assertEquals(c[0], 1, best(r));
			assertEquals(asList("REG", "設定1　1/" + c[5], "設定2　1/" + c[6], "設定3　1/" + c[7], "設定4　1/" + c[8],
					"設定5　1/" + c[9], "設定6　1/" + c[10]), popup(r, 0, 2));
		}
		// 7000/24 = 291.67 and 7000/18 = 388.89.
		assertEquals(asList(asList("通常時", "試行回数 : 7000", "BIG : 24(1/291.67)", "REG : 18(1/388.89)")),
				lists(calcBigReg("12", "7000", "24", "18")));
		// An empty BIG count gives no result.
		assertNull(calcBigReg("7", "7000", "", "16"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
