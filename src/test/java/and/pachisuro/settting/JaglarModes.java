package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

/** The three-mode machines of layout imjaglerex_input_view: opens one in a mode and calculates. */
abstract class JaglarModes {

	private static final int[] MODES = {R.id.RadioButtonMode1, R.id.RadioButtonMode2, R.id.RadioButtonMode3};
	private static final int[] TABLES = {R.id.NormalTableLayout, R.id.BigRegBudouTableLayout, R.id.DetailTableLayout};

	private final String kishu;

	JaglarModes(String kishu) {
		this.kishu = kishu;
	}

	/** Opens the machine in mode m, checks only that mode's table shows, types the game count. */
	InputView open(int m, String game) {
		InputView input = openMachine(kishu);
		mode(input, MODES[m - 1]);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == m - 1 ? View.VISIBLE : View.GONE, page(input).findViewById(TABLES[i]).getVisibility());
		}
		type(page(input), R.id.gameNumberText, game);
		return input;
	}

	/** Mode 1 types BIG and REG; modes 2 and 3 tick each row given a count (null: row left alone). */
	SettingCalcResultView run(int m, String game, String... counts) {
		InputView input = open(m, game);
		if (m == 1) {
			type(page(input), R.id.bigNumberText, counts[0]);
			type(page(input), R.id.regNumberText, counts[1]);
		} else {
			fill(input, TABLES[m - 1], counts);
		}
		return calc(input);
	}
}
