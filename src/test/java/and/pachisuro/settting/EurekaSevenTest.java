/*
 * Checks kishu "18" in three modes: mode 1 with a combined BIG+REG count and an ART count, mode 2
 * with chance counts, and mode 3 with detailed bonus rows. Modes 2 and 3 pair a game count at
 * spinner position 0 with an ART中 block from position 1. In each mode one set of counts must give
 * setting 6 and a lower set setting 1, and a count without its game count must be refused.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EurekaSevenTest {

	/** Mode 2 or 3: position 0 (chance eyes, then `rows` ticked in `bonusTable`), then ART中 ﾊｽﾞﾚ at position 1. */
	private static SettingCalcResultView run(int mode, int bonusTable, int[] rows, String[] c) {
		// c holds the two chance counts, then one count per entry of rows, then the ART中 count, so
		// its length must be rows.length + 3.
		InputView input = openMachine("18");
		mode(input, mode);
		game(input, R.id.GameNumTableRow, "8000");
		fill(input, R.id.KoyakuTableLayout, c[0], c[1]);
		for (int i = 0; i < rows.length; i++) {
			tick(input, bonusTable, rows[i], c[i + 2]);
		}
		spinner(input, R.id.modeSpinner, 1);
		// The ART game count goes into ARTNumTableRow on this page and puts 800 games behind the
		// ART中 block.
		game(input, R.id.ARTNumTableRow, "800");
		tick(input, R.id.ARTTableLayout, 0, c[c.length - 1]);
		return calc(input);
	}

	private static void assertMistake(int mode) {
		InputView input = openMachine("18");
		mode(input, mode);
		// Position 2 shows the CZ table and its game row and hides the chance table; the CZ count
		// has no game count, so calc is refused.
		spinner(input, R.id.modeSpinner, 2);
		tick(input, R.id.CzTableLayout, 0, "3");
		assertEquals(View.VISIBLE, page(input).findViewById(R.id.CzGameNumTableRow).getVisibility());
		assertEquals(View.GONE, page(input).findViewById(R.id.KoyakuTableLayout).getVisibility());
		assertNull(calc(input));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode1BigRegArt() {
		String[][] cases = {{"38", "56"}, {"32", "38"}};
		for (int s = 0; s < 2; s++) {
			InputView input = openMachine("18");
			// In mode 1 this row is labelled for an ART before the start.
			assertEquals("開始前ART", ((TextView) page(input).findViewById(R.id.RirekiRegText)).getText().toString());
			game(input, R.id.GameNumTableRow, "8000");
			fill(input, R.id.NormalTableLayout, cases[s]);
			SettingCalcResultView r = calc(input);
			assertEquals(s == 0 ? 6 : 1, best(r));
			if (s == 0) {
				// 8000 / 38 = 210.53 and 8000 / 56 = 142.86.
				assertEquals(asList(asList("通常時", "試行回数 : 8000", "BIG+REG : 38(1/210.53)", "ART : 56(1/142.86)")),
						lists(r));
				assertEquals(asList("ART", "設定1　1/213.0", "設定2　1/201.0", "設定3　1/186.0", "設定4　1/172.0",
						"設定5　1/161.0", "設定6　1/144.0"), popup(r, 0, 2));
			}
		}
		// One count with no game count is refused.
		InputView input = openMachine("18");
		fill(input, R.id.NormalTableLayout, "38");
		assertNull(calc(input));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2Koyaku() {
		int[] rows = {0, 1};
		SettingCalcResultView r = run(R.id.RadioButtonMode2, R.id.NormalTableLayout, rows,
				new String[] {"52", "33", "38", "56", "10"});
		assertEquals(6, best(r));
		assertEquals(asList(asList("通常時", "試行回数 : 8000", "弱ﾁｬﾝｽ目 : 52(1/153.85)", "強ﾁｬﾝｽ目 : 33(1/242.42)",
				"BIG+REG : 38(1/210.53)", "ART : 56(1/142.86)"), asList("ART中", "試行回数 : 800", "ﾊｽﾞﾚ : 10(1/80.00)")),
				lists(r));
		// ART中 gives 800 / 10 = 80.00; the popup values here keep two decimals.
		assertEquals(asList("ﾊｽﾞﾚ", "設定1　1/114.17", "設定2　1/111.08", "設定3　1/101.45", "設定4　1/93.09",
				"設定5　1/86.46", "設定6　1/76.56"), popup(r, 1, 1));
		assertEquals(1, best(run(R.id.RadioButtonMode2, R.id.NormalTableLayout, rows,
				new String[] {"50", "31", "32", "38", "7"})));
		assertMistake(R.id.RadioButtonMode2);
	}

	@Test
	public void mode3Detail() {
		// Rows 5, 9 and 16 of the detail table appear below as the two chance-eye white BIG rows
		// and the ART row.
		int[] rows = {5, 9, 16};
		SettingCalcResultView r = run(R.id.RadioButtonMode3, R.id.DetailBigRegTableLayout, rows,
				new String[] {"52", "33", "4", "3", "56", "10"});
		assertEquals(6, best(r));
		List<String> normal = lists(r).get(0);
		assertEquals(asList("通常時", "試行回数 : 8000", "弱ﾁｬﾝｽ目 : 52(1/153.85)", "強ﾁｬﾝｽ目 : 33(1/242.42)",
				"強ﾁｬ目+白BIG : 4(1/2000.00)", "弱ﾁｬ目+白BIG : 3(1/2666.67)", "ART : 56(1/142.86)"), normal);
		// Row 3 is the third item after the game-count row.
		assertEquals(asList("強ﾁｬ目+白BIG", "設定1　1/2521.0", "設定2　1/2427.0", "設定3　1/2427.0", "設定4　1/2341.0",
				"設定5　1/2341.0", "設定6　1/1872.0"), popup(r, 0, 3));
		assertEquals(1, best(run(R.id.RadioButtonMode3, R.id.DetailBigRegTableLayout, rows,
				new String[] {"50", "31", "3", "2", "38", "7"})));
		assertMistake(R.id.RadioButtonMode3);
	}
}
