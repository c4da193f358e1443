/*
 * Checks kishu "17" in three modes. Each case is built by open, which opens the machine, picks the
 * mode, types the games into R.id.GameNumTableRow and fills the mode's table; calc then runs the
 * calculation. Mode 3 adds a second input stage: the detail spinner switches the page to a
 * BIG-time table with its own game count, and the result then holds a second list for those games.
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
public class HihoudenTest {

	private static InputView open(int mode, String games, int table, String... counts) {
		InputView input = openMachine("17");
		mode(input, mode);
		game(input, R.id.GameNumTableRow, games);
		fill(input, table, counts);
		return input;
	}

	@Test
	public void mode1BigReg() {
		SettingCalcResultView r = calc(open(R.id.RadioButtonMode1, "8000", R.id.NormalTableLayout, "22", "18"));
		assertEquals(6, best(r));
		// The rates are 8000 / 22 = 363.64 and 8000 / 18 = 444.44, and these counts are expected
		// to point to setting 6.
		assertEquals(asList(asList("通常時", "試行回数 : 8000", "BIG : 22(1/363.64)", "REG : 18(1/444.44)")),
				lists(r));
		assertEquals(asList("REG", "設定1　1/596.0", "設定2　1/590.0", "設定3　1/580.0", "設定4　1/565.0",
				"設定5　1/551.0", "設定6　1/452.0"), popup(r, 0, 2));
		assertEquals(1, best(calc(open(R.id.RadioButtonMode1, "8000", R.id.NormalTableLayout, "20", "13"))));
		// A blank game count with both counts filled is refused.
		assertNull(calc(open(R.id.RadioButtonMode1, "", R.id.NormalTableLayout, "22", "18")));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2BigRegSin() {
		SettingCalcResultView r = calc(open(R.id.RadioButtonMode2, "8000", R.id.BigRegSinTableLayout, "22", "18", "855"));
		assertEquals(6, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 8000", "BIG : 22(1/363.64)", "REG : 18(1/444.44)",
				"SIN : 855(1/9.36)")), lists(r));
		assertEquals(asList("SIN", "設定1　1/10.0", "設定2　1/9.96", "設定3　1/9.93", "設定4　1/9.78", "設定5　1/9.64",
				"設定6　1/9.36"), popup(r, 0, 3));
		assertEquals(1, best(calc(open(R.id.RadioButtonMode2, "8000", R.id.BigRegSinTableLayout, "20", "13", "800"))));
		// Leaving all three rows without counts is refused as well.
		assertNull(calc(open(R.id.RadioButtonMode2, "8000", R.id.BigRegSinTableLayout)));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3Detail() {
		// Each case holds the three detail-table counts, then the BIG-time miss count; the first
		// case is expected to give setting 6 and the second setting 1.
		String[][] cases = {{"12", "5", "855", "10"}, {"9", "2", "800", "8"}};
		for (int s = 0; s < 2; s++) {
			InputView input = open(R.id.RadioButtonMode3, "8000", R.id.DetailTableLayout, cases[s][0], cases[s][1],
					cases[s][2]);
			// Spinner position 1 switches to the BIG-time inputs; the visibility checks below run
			// only on the first pass, since the second pass sees the same layout.
			spinner(input, R.id.detailModeSpinner, 1);
			game(input, R.id.BigGameNumTableRow, "300");
			tick(input, R.id.DetailBigTableLayout, 0, cases[s][3]);
			if (s == 0) {
				int[] shown = {R.id.detailModeSpinner, R.id.DetailBigTableLayout, R.id.BigGameNumTableRow};
				int[] hidden = {R.id.DetailTableLayout, R.id.GameNumTableRow, R.id.NormalTableLayout,
						R.id.BigRegSinTableLayout};
				for (int id : shown) {
					assertEquals(View.VISIBLE, page(input).findViewById(id).getVisibility());
				}
				for (int id : hidden) {
					assertEquals(View.GONE, page(input).findViewById(id).getVisibility());
				}
			}
			SettingCalcResultView r = calc(input);
			assertEquals(s == 0 ? 6 : 1, best(r));
			if (s == 0) {
				// The second list covers the 300 BIG-time games typed above: 300 / 10 = 30.00.
				assertEquals(asList(asList("通常時", "試行回数 : 8000", "ﾁｪﾘｰ+ﾎﾞｰﾅｽ : 12(1/666.67)",
						"ｽｲｶ+ﾎﾞｰﾅｽ : 5(1/1600.00)", "SIN : 855(1/9.36)"),
						asList("BIG中", "試行回数 : 300", "ﾊｽﾞﾚ : 10(1/30.00)")), lists(r));
				// popup(r, 1, 1) reads the first row of the second list, the miss rate per
				// setting.
				assertEquals(asList("ﾊｽﾞﾚ", "設定1　1/39.7", "設定2　1/34.5", "設定3　1/39.7", "設定4　1/33.3",
						"設定5　1/39.7", "設定6　1/30.5"), popup(r, 1, 1));
			}
		}
		// With no detail counts and no BIG-time game count, the miss tick alone is refused.
		InputView input = open(R.id.RadioButtonMode3, "8000", R.id.DetailTableLayout);
		spinner(input, R.id.detailModeSpinner, 1);
		tick(input, R.id.DetailBigTableLayout, 0, "10");
		assertNull(calc(input));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
