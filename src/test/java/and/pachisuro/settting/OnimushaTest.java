/*
 * Drives kishu "16" through its three input modes and checks the best setting, the result rows and
 * the per-setting rate popups. Mode 1 takes only BIG and REG. Modes 2 and 3 add koyaku counts, and
 * spinner position 1 shows an ART page with its own game count; other spinner positions swap in
 * different tables. Each mode also shows that missing values give no result screen and an
 * input-error dialog.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnimushaTest {

	/** Modes 2, 3: position 0 (bonus and koyaku tables), then ART at position 1. */
	private static SettingCalcResultView run(int mode, int bonusTable, String games, String[] bonus,
			String[] koyaku, String artGames, String... art) {
		InputView input = openMachine("16");
		mode(input, mode);
		game(input, R.id.GameNumTableRow, games);
		fill(input, bonusTable, bonus);
		fill(input, R.id.KoyakuTableLayout, koyaku);
		// The position-0 tables are filled before the spinner moves to 1, because the position
		// decides which tables are shown, as the assertShown checks in mode2Koyaku prove.
		spinner(input, R.id.modeSpinner, 1);
		game(input, R.id.ARTNumTableRow, artGames);
		fill(input, R.id.ARTTableLayout, art);
		return calc(input);
	}

	/**
	 * Uses the screen as openMachine leaves it, with no mode or spinner call, so mode 1 is the
	 * state the kishu opens in.
	 */
	private static SettingCalcResultView mode1(String games, String... bigReg) {
		InputView input = openMachine("16");
		game(input, R.id.GameNumTableRow, games);
		fill(input, R.id.NormalTableLayout, bigReg);
		return calc(input);
	}

	@Test
	public void mode1BigReg() {
		SettingCalcResultView r = mode1("8000", "23", "12");
		assertEquals(6, best(r));
		// 8000/23 = 347.83 and 8000/12 = 666.67 give the BIG and REG rates shown.
		assertEquals(asList(asList("通常時", "試行回数 : 8000", "BIG : 23(1/347.83)", "REG : 12(1/666.67)")), lists(r));
		assertEquals(asList("BIG", "設定1　1/395.0", "設定2　1/368.0", "設定3　1/381.0", "設定4　1/368.0",
				"設定5　1/381.0", "設定6　1/345.0"), popup(r, 0, 1));
		assertEquals(1, best(mode1("8000", "20", "10")));
		// An empty game count with one count filled gives no result screen.
		assertNull(mode1("", "23"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode2Koyaku() {
		InputView input = openMachine("16");
		mode(input, R.id.RadioButtonMode2);
		assertShown(input, new int[] {R.id.modeSpinner, R.id.NormalTableLayout, R.id.KoyakuTableLayout,
				R.id.GameNumTableRow}, new int[] {R.id.ARTTableLayout, R.id.ARTNumTableRow, R.id.DetailBigRegTableLayout});
		// Position 8 hides the common tables and shows only HeighKCCheryTableLayout and its own
		// game-number row.
		spinner(input, R.id.modeSpinner, 8);
		assertShown(input, new int[] {R.id.HeighKCCheryTableLayout, R.id.HeightKCCheryGameNumTableRow},
				new int[] {R.id.NormalTableLayout, R.id.KoyakuTableLayout, R.id.GameNumTableRow, R.id.ARTTableLayout});

		SettingCalcResultView r = run(R.id.RadioButtonMode2, R.id.NormalTableLayout, "8000", new String[] {"23", "12"},
				new String[] {"114", "734", "1111", "65"}, "1000", "46", "185");
		assertEquals(6, best(r));
		List<List<String>> lists = lists(r);
		// Koyaku rates share the 8000 normal games, for example 8000/114 = 70.18 and 8000/1111 =
		// 7.20.
		assertEquals(asList("通常時", "試行回数 : 8000", "BIG : 23(1/347.83)", "REG : 12(1/666.67)",
				"単独共通ﾍﾞﾙ : 114(1/70.18)", "実質左ﾍﾞﾙ : 734(1/10.90)", "ﾍﾞﾙこぼし : 1111(1/7.20)",
				"単独弱ﾁｪ : 65(1/123.08)"), lists.get(0));
		// ART rows use their own 1000 games: 1000/46 = 21.74 and 1000/185 = 5.41.
		assertEquals(asList("ART中", "試行回数 : 1000", "左ﾍﾞﾙ : 46(1/21.74)", "中/右ﾍﾞﾙ合算 : 185(1/5.41)"),
				lists.get(1));
		assertEquals(asList("左ﾍﾞﾙ", "設定1　1/26.2", "設定2　1/24.2", "設定3　1/24.6", "設定4　1/22.9",
				"設定5　1/23.3", "設定6　1/21.8"), popup(r, 1, 1));
		assertEquals(1, best(run(R.id.RadioButtonMode2, R.id.NormalTableLayout, "8000", new String[] {"20", "10"},
				new String[] {"89", "696", "1175", "61"}, "1000", "38", "196")));
		// A single bonus count, no koyaku and an empty ART game count together give no result.
		assertNull(run(R.id.RadioButtonMode2, R.id.NormalTableLayout, "8000", new String[] {"23"}, new String[0], "",
				"46", "185"));
		assertEquals("データ入力エラー", dialogTitle());
	}

	@Test
	public void mode3Detail() {
		InputView input = openMachine("16");
		mode(input, R.id.RadioButtonMode3);
		assertShown(input, new int[] {R.id.DetailBigRegTableLayout, R.id.KoyakuTableLayout, R.id.GameNumTableRow},
				new int[] {R.id.NormalTableLayout, R.id.ARTTableLayout, R.id.ARTNumTableRow});
		// Position 2 shows the LowKCChery table and its game row in place of
		// DetailBigRegTableLayout and the main game row.
		spinner(input, R.id.modeSpinner, 2);
		game(input, R.id.LowKCCheryGameNumTableRow, "20");
		tick(input, R.id.LowKCCheryTableLayout, 0, "8");
		assertShown(input, new int[] {R.id.LowKCCheryTableLayout, R.id.LowKCCheryGameNumTableRow},
				new int[] {R.id.DetailBigRegTableLayout, R.id.GameNumTableRow});
		SettingCalcResultView r = calc(input);
		assertEquals(6, best(r));
		// 8 ART wins in 20 games is 1/2.50, while the popup gives each setting's rate as a
		// percentage.
		assertEquals(asList(asList("低確/通常：強ﾁｪ/中ﾁｪ成立時", "試行回数 : 20", "ART当選 : 8(1/2.50)")), lists(r));
		assertEquals(asList("ART当選", "設定1　8.5%", "設定2　19.5%", "設定3　9.2%", "設定4　19.5%", "設定5　9.2%",
				"設定6　37.8%"), popup(r, 0, 1));

		r = run(R.id.RadioButtonMode3, R.id.DetailBigRegTableLayout, "8000", new String[] {"21", "7"},
				new String[] {"114", "734", "1111", "65"}, "1000", "46", "185");
		assertEquals(6, best(r));
		// Rows 2 and 3 of the first list follow the title and the trial count: 8000/21 = 380.95
		// and 8000/7 = 1142.86.
		assertEquals(asList("ｽｲｶ+ﾎﾞｰﾅｽ : 21(1/380.95)", "強ﾁｪ+ﾎﾞｰﾅｽ : 7(1/1142.86)"), lists(r).get(0).subList(2, 4));
		assertEquals(1, best(run(R.id.RadioButtonMode3, R.id.DetailBigRegTableLayout, "8000",
				new String[] {"18", "5"}, new String[] {"89", "696", "1175", "61"}, "1000", "38", "196")));
		assertNull(run(R.id.RadioButtonMode3, R.id.DetailBigRegTableLayout, "8000", new String[] {"21"},
				new String[0], "", "46", "185"));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
