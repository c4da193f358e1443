/*
 * Checks kishu "1" in three modes: mode 1 with BIG and REG, mode 2 with five bonus rows, and mode
 * 3, where detailModeSpinner chooses one of four pages, each with its own game row and detail
 * table. detail types several pages on one screen before a single calc, and the result lists one
 * block for each page that received counts. Every mode has a setting-6 case, a setting-1 case with
 * rates and a popup, and a refused case.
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
public class EvaVerHaienaTest {
	/**
	 * GAMES[p] and DETAILS[p] are the game row and detail table shown at spinner position p, so
	 * both arrays must keep the spinner's order.
	 */
	private static final int[] GAMES = {R.id.GameNumTableRow, R.id.BigGameNumTableRow,
			R.id.RegGameNumTableRow, R.id.BarGameNumTableRow};
	private static final int[] DETAILS = {R.id.DetailNormalTableLayout, R.id.DetailBigTableLayout,
			R.id.DetailRegTableLayout, R.id.DetailBarTableLayout};

	/** Mode 1 or 2: game count, then the rows' counts (null leaves the row). */
	private SettingCalcResultView run(int mode, int table, String game, String... counts) {
		return calcTable("1", mode, R.id.GameNumTableRow, game, table, counts);
	}

	/** Mode 3: pages[p] = {game, row counts} typed at spinner position p. */
	private SettingCalcResultView detail(String[]... pages) {
		InputView in = openMachine("1");
		mode(in, R.id.RadioButtonMode3);
		for (int p = 0; p < pages.length; p++) {
			// A null page is never selected, so its table stays empty and produces no result
			// block.
			if (pages[p] != null) {
				spinner(in, R.id.detailModeSpinner, p);
				game(in, GAMES[p], pages[p][0]);
				for (int i = 1; i < pages[p].length; i++) {
					if (pages[p][i] != null) {
						// Entry i of a page goes to row i - 1, because entry 0 is the game count.
						tick(in, DETAILS[p], i - 1, pages[p][i]);
					}
				}
			}
		}
		return calc(in);
	}

	private static int shown(InputView in, int id) {
		return page(in).findViewById(id).getVisibility();
	}

	@Test
	public void mode1() {
		assertEquals(6, best(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "9000", "31", "16")));
		SettingCalcResultView r = run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "9000", "24", "12");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "BIG : 24(1/375.00)", "REG : 12(1/750.00)")),
				lists(r));
		// These popup values keep two decimals.
		assertEquals(asList("REG", "設定1　1/744.73", "設定2　1/720.18", "設定3　1/697.19",
				"設定4　1/661.98", "設定5　1/630.15", "設定6　1/579.96"), popup(r, 0, 2));
		assertNull(run(R.id.RadioButtonMode1, R.id.NormalTableLayout, "", "24", "12"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2() {
		int t = R.id.AllBigRegTableLayout;
		assertEquals(6, best(run(R.id.RadioButtonMode2, t, "9000", "5", "5", "6", "15", "16")));
		SettingCalcResultView r = run(R.id.RadioButtonMode2, t, "9000", "5", "3", "4", "12", "12");
		assertEquals(1, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "赤BIG : 5(1/1800.00)", "青BIG : 3(1/3000.00)",
				"黄BIG : 4(1/2250.00)", "異色BIG : 12(1/750.00)", "REG : 12(1/750.00)")), lists(r));
		// This row's values are not in order of setting; setting 5 has the longest odds and
		// setting 4 the shortest.
		assertEquals(asList("黄BIG", "設定1　1/2114.06", "設定2　1/1456.36", "設定3　1/2114.06",
				"設定4　1/1365.33", "設定5　1/2184.53", "設定6　1/1638.4"), popup(r, 0, 3));
		assertNull(run(R.id.RadioButtonMode2, t, "9000"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3() {
		InputView in = openMachine("1");
		mode(in, R.id.RadioButtonMode3);
		spinner(in, R.id.detailModeSpinner, 1);
		// Position 1 shows the BIG table and BIG game row and hides the normal table and game row
		// of position 0.
		assertEquals(asList(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
				asList(shown(in, R.id.DetailBigTableLayout), shown(in, R.id.DetailNormalTableLayout),
						shown(in, R.id.BigGameNumTableRow), shown(in, R.id.GameNumTableRow)));
		spinner(in, R.id.detailModeSpinner, 3);
		assertEquals(asList(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE),
				asList(shown(in, R.id.DetailBarTableLayout), shown(in, R.id.DetailBigTableLayout),
						shown(in, R.id.BarGameNumTableRow), shown(in, R.id.BigGameNumTableRow)));

		assertEquals(6, best(detail(new String[] {"2000", "269", "31", "32"}, new String[] {"300", "9", "7"})));
		SettingCalcResultView r = detail(new String[] {"2000", "238", "24", "24"}, new String[] {"300", "5", "5"});
		assertEquals(1, best(r));
		// 2000 / 238 = 8.40 for the normal page and 300 / 5 = 60.00 for the BIG page.
		assertEquals(asList(asList("通常時", "試行回数 : 2000", "ベル（単独） : 238(1/8.40)",
				"チェリー（単独） : 24(1/83.33)", "弱スイカ（単独） : 24(1/83.33)"),
				asList("BIG中", "試行回数 : 300", "チェリー : 5(1/60.00)", "弱スイカ : 5(1/60.00)")), lists(r));

		// One BAR row ticked, then two: the real BAR count shows either way.
		r = detail(null, null, null, new String[] {"40", "20"});
		assertEquals(6, best(r));
		assertEquals(asList(asList("BAR揃い時", "試行回数 : 40", "リリス : 20(1/2.00)")), lists(r));
		// This row's popup shows each setting as a percentage rather than as 1/N.
		assertEquals(asList("リリス", "設定1　22.61%", "設定2　27.64%", "設定3　32.66%",
				"設定4　40.2%", "設定5　45.23%", "設定6　50.25%"), popup(r, 0, 1));
		// Entries 1 and 3 tick rows 0 and 2, leaving row 1 unticked; 40 / 3 = 13.33.
		r = detail(null, null, null, new String[] {"40", "20", null, "3"});
		assertEquals(asList("BAR揃い時", "試行回数 : 40", "リリス : 20(1/2.00)", "第3新東京市 : 3(1/13.33)"),
				lists(r).get(0));

		// Page 1 has a count but an empty game count, so calc is refused.
		assertNull(detail(null, new String[] {"", "5"}));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
