/*
 * Tests kishu "20" in mode 1 and in mode 3 with history. A count without its game count is
 * refused, and the judged setting follows the counts. In mode 3 the spinner switches between the
 * common tables and an ART page, and the ART values entered are still counted after switching
 * back.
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
public class SengokuBasaraTest {

	@Test
	public void mode1() {
		InputView in = openMachine("20");
		tick(in, R.id.NormalTableLayout, 0, "28");
		// At this point only a count is filled, with no game count.
		assertMistake(in);
		game(in, R.id.GameNumTableRow, "9999");
		fill(in, R.id.NormalTableLayout, "25", "15");
		assertEquals(1, best(calc(in)));
		fill(in, R.id.NormalTableLayout, "28", "20");
		SettingCalcResultView r = calc(in);
		assertEquals(6, best(r));
		// 9999/28 = 357.11 and 9999/20 = 499.95.
		assertEquals(asList(asList("通常時", "試行回数 : 9999", "BIG : 28(1/357.11)", "REG : 20(1/499.95)")),
				lists(r));
		assertEquals(asList("REG", "設定1　1/655.0", "設定2　1/630.0", "設定3　1/607.0", "設定4　1/585.0",
				"設定5　1/565.0", "設定6　1/504.0"), popup(r, 0, 2));
	}

	@Test
	public void mode3WithHistory() {
		InputView in = openMachine("20");
		mode(in, R.id.RadioButtonMode3);
		assertShown(in, new int[]{R.id.modeSpinner, R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout,
				R.id.GameNumTableRow}, new int[]{R.id.NormalTableLayout, R.id.ARTTableLayout, R.id.ARTGameNumTableRow});
		spinner(in, R.id.modeSpinner, 1);
		assertShown(in, new int[]{R.id.ARTTableLayout, R.id.ARTGameNumTableRow},
				new int[]{R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout, R.id.GameNumTableRow});
		tick(in, R.id.ARTTableLayout, 0, "91");
		assertMistake(in);
		game(in, R.id.ARTGameNumTableRow, "300");
		// Back to position 0 to reach the koyaku and bonus tables; the ART game count stays
		// entered.
		spinner(in, R.id.modeSpinner, 0);
		game(in, R.id.GameNumTableRow, "9000");
		fill(in, R.id.KoyakuTableLayout, "27");
		fill(in, R.id.DetailBigRegTableLayout, "9", "9");
		assertEquals(1, best(calc(in)));
		View root = page(in).getRootView();
		// The history menu is opened from the root view before its check boxes are clicked.
		click(root, R.id.rirekiMenuText);
		click(root, R.id.rirekiViewCheck);
		click(root, R.id.useRirekiCheck);
		type(page(in), R.id.rirekiGameNumberText, "300");
		type(page(in), R.id.rirekiBigNumberText, "1");
		type(page(in), R.id.rirekiRegNumberText, "1");
		fill(in, R.id.KoyakuTableLayout, "32");
		fill(in, R.id.DetailBigRegTableLayout, "12", "13");
		fill(in, R.id.ARTTableLayout, "120");
		SettingCalcResultView r = calc(in);
		assertEquals(6, best(r));
		// The 300 history games come out of 9000, leaving 8700: 8700/32 = 271.88 and 8700/13 =
		// 669.23. The ART row uses its own 300 games, so 300/120 = 2.50.
		assertEquals(asList(asList("開始前", "試行回数 : 300", "BIG : 1(1/300.00)", "REG : 1(1/300.00)"),
				asList("通常時", "試行回数 : 8700", "強ｽｲｶ : 32(1/271.88)", "弱ｽｲｶ+ﾎﾞｰﾅｽ : 12(1/725.00)",
						"強ｽｲｶ+ﾎﾞｰﾅｽ : 13(1/669.23)"),
				asList("ARTのｷｬﾗ 斜めﾘﾌﾟ成立時", "試行回数 : 300", "一触即発突入率 : 120(1/2.50)")), lists(r));
		assertEquals(asList("一触即発突入率", "設定1　30.33%", "設定2　30.33%", "設定3　33.33%", "設定4　33.33%",
				"設定5　40.0%", "設定6　40.0%"), popup(r, 2, 1));
	}
}
