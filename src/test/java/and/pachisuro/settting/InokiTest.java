/*
 * Checks kishu "21" on one InputView reused across steps, so a later tick on the same row replaces
 * the earlier value instead of starting a new screen. Mode 1 compares two BIG+PB/REG cases. Mode 3
 * walks the mode spinner through several tables, each with its own game count. It then turns on
 * the start history, so the result gains a 開始前 list and the normal games shrink by the history
 * games.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InokiTest {

	@Test
	public void mode1() {
		InputView in = openMachine("21");
		tick(in, R.id.NormalTableLayout, 0, "25");
		// A count ticked before any game count is entered is expected to be refused by
		// assertMistake.
		assertMistake(in);
		game(in, R.id.GameNumTableRow, "9000");
		String[][] counts = {{"22", "13"}, {"25", "17"}};
		SettingCalcResultView r = null;
		for (int s = 0; s < 2; s++) {
			tick(in, R.id.NormalTableLayout, 0, counts[s][0]);
			tick(in, R.id.NormalTableLayout, 1, counts[s][1]);
			r = calc(in);
			// The first pair (22, 13) is expected to give setting 1 and the second (25, 17)
			// setting 6; the list below shows 25 and 17, so the second round replaced the first.
			assertEquals(s == 0 ? 1 : 6, best(r));
		}
		assertEquals(asList(asList("通常時", "試行回数 : 9000", "BIG+PB : 25(1/360.00)", "REG : 17(1/529.41)")),
				lists(r));
		assertEquals(asList("BIG+PB", "設定1　1/402.0", "設定2　1/397.0", "設定3　1/392.0", "設定4　1/383.0",
				"設定5　1/370.0", "設定6　1/366.0"), popup(r, 0, 1));
	}

	@Test
	public void mode3WithHistory() {
		InputView in = openMachine("21");
		mode(in, R.id.RadioButtonMode3);
		// In mode 3 the history BIG field is labelled 開始前BIG+PB.
		assertEquals("開始前BIG+PB", ((TextView) page(in).findViewById(R.id.RirekiBigText)).getText().toString());
		spinner(in, R.id.modeSpinner, 4);
		// Spinner position 4 leaves the REG-correct table and its game-count row showing, and
		// hides the other listed tables and rows.
		assertShown(in, new int[]{R.id.modeSpinner, R.id.RegSeikakai1TableLayout, R.id.RegSeikai1GameNumTableRow},
				new int[]{R.id.NormalTableLayout, R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout,
						R.id.TeikakuRegTableLayout, R.id.BigMeigen1TableLayout, R.id.GameNumTableRow,
						R.id.TeikakuRegGameNumTableRow});
		tick(in, R.id.RegSeikakai1TableLayout, 0, "5");
		// Again the tick is refused, because the table's own 100-game count is not entered yet.
		assertMistake(in);
		game(in, R.id.RegSeikai1GameNumTableRow, "100");
		spinner(in, R.id.modeSpinner, 1);
		assertShown(in, new int[]{R.id.ARTTableLayout, R.id.ARTGameNumTableRow},
				new int[]{R.id.RegSeikakai1TableLayout, R.id.RegSeikai1GameNumTableRow, R.id.KoyakuTableLayout});
		game(in, R.id.ARTGameNumTableRow, "2000");
		tick(in, R.id.ARTTableLayout, 0, "7");
		spinner(in, R.id.modeSpinner, 0);
		game(in, R.id.GameNumTableRow, "9000");
		tick(in, R.id.KoyakuTableLayout, 0, "69");
		// With 69 in the normal table, 7 in the ART table and 5 in the REG-correct table, the
		// expected best is setting 1.
		assertEquals(1, best(calc(in)));
		View root = page(in).getRootView();
		// These clicks open the history menu, show its inputs and switch it on, so the 300 games
		// and the single BIG and REG typed next take part in the calculation.
		click(root, R.id.rirekiMenuText);
		click(root, R.id.rirekiViewCheck);
		click(root, R.id.useRirekiCheck);
		type(page(in), R.id.rirekiGameNumberText, "300");
		type(page(in), R.id.rirekiBigNumberText, "1");
		type(page(in), R.id.rirekiRegNumberText, "1");
		tick(in, R.id.KoyakuTableLayout, 0, "77");
		tick(in, R.id.ARTTableLayout, 0, "11");
		tick(in, R.id.RegSeikakai1TableLayout, 0, "19");
		SettingCalcResultView r = calc(in);
		assertEquals(6, best(r));
		// Normal games drop to 9000 - 300 = 8700, so 8700 / 77 = 112.99; the ART and REG-correct
		// lists keep their own game counts of 2000 and 100.
		assertEquals(asList(asList("開始前", "試行回数 : 300", "BIG+PB : 1(1/300.00)", "REG : 1(1/300.00)"),
				asList("通常時", "試行回数 : 8700", "弱ﾁｪﾘｰ : 77(1/112.99)"),
				asList("ART中", "試行回数 : 2000", "ﾊｽﾞﾚ : 11(1/181.82)"),
				asList("REG中正解1回でのART当選時", "試行回数 : 100", "ARTｽﾄｯｸ2個以上 : 19(1/5.26)")), lists(r));
		// This row is shown per setting as a percentage rather than as 1/x.
		assertEquals(asList("ARTｽﾄｯｸ2個以上", "設定1　4.96%", "設定2　7.03%", "設定3　9.38%", "設定4　11.7%",
				"設定5　15.2%", "設定6　18.8%"), popup(r, 3, 1));
	}
}
