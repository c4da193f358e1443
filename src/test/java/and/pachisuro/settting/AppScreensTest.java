/*
 * Covers the screens around the calculation: the machine list, where each row opens an input
 * screen on page one with that machine's name; search by initial through SearchKishuView back into
 * a filtered Main; InfoView; BigFunctions.exp at high precision; and one calculation on a simple
 * BIG/REG layout, including a refused case. The list and search tests move between screens only
 * through the intents the activities start, which Robolectric records and the test then builds
 * into the next activity.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The machine list, search and info screens, every machine's input screen, one calc. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	@Test
	public void everyListRowOpensItsMachinesInputScreen() {
		ListView list = (ListView) startMain(null).findViewById(R.id.ListView01);
		// The list has one row per kishu item, and the loop below opens every one of them by its
		// id.
		assertEquals(21, list.getAdapter().getCount());
		for (String[] kishu : Information.getInstance().getKishuItems()) {
			InputView input = openMachine(kishu[0]);
			assertEquals(kishu[1], ((TextView) input.findViewById(R.id.kishuNameView)).getText().toString());
			assertEquals("1 / 1", ((TextView) input.findViewById(R.id.pageView)).getText().toString());
		}
	}

	@Test
	public void searchByInitialListsOnlyThatInitial() {
		Main main = startMain(null);
		click(main.findViewById(android.R.id.content), R.id.searchKihuBtn);
		Intent toSearch = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchKishuView.class.getName(), toSearch.getComponent().getClassName());
		SearchKishuView search = Robolectric.buildActivity(SearchKishuView.class, toSearch).setup().get();
		idle();
		GridView grid = (GridView) search.findViewById(R.id.GojuonGridView);
		// Cell 0 of the grid holds the first kana of the table.
		Button a = (Button) grid.getChildAt(0);
		assertEquals("ア", a.getText().toString());
		a.performClick();
		Intent toMain = shadowOf(search).getNextStartedActivity();
		// The search screen stays open after a kana is pressed, so Main's return button can come
		// back to it.
		assertFalse(search.isFinishing());

		Main found = startMain(toMain);
		ListView list = (ListView) found.findViewById(R.id.ListView01);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		// Only these four names are filed under the pressed kana, in this order.
		assertEquals(List.of("ｱﾝﾄﾆｵ猪木が元気にするﾊﾟﾁｽﾛ機", "アイムジャグラーEX", "アイムジャグラーSP",
				"アイムジャグラー7"), names);
		// A filtered Main shows the return and top buttons and hides the info button.
		assertEquals(View.VISIBLE, found.findViewById(R.id.returnBtn).getVisibility());
		assertEquals(View.VISIBLE, found.findViewById(R.id.toTopBtn).getVisibility());
		assertEquals(View.GONE, found.findViewById(R.id.infoBtn).getVisibility());

		// A kana with nothing filed under it yields an empty list, not an error.
		Intent none = new Intent().putExtra("searchType", "1").putExtra("searchValue", "ヌ");
		assertEquals(0, ((ListView) startMain(none).findViewById(R.id.ListView01)).getAdapter().getCount());
	}

	@Test
	public void scrolledGojuonGridKeepsBlanksAndKanaApart() {
		SearchKishuView search = Robolectric.buildActivity(SearchKishuView.class).setup().get();
		GridView grid = (GridView) search.findViewById(R.id.GojuonGridView);
		// Twenty scrolls of 40 pixels reach the end of the table, so cells have been recycled by
		// the time the checks run.
		for (int step = 0; step < 20; step++) {
			grid.scrollListBy(40);
			idle();
		}
		// Position 54 is the last of the 55 table entries.
		assertEquals(54, grid.getLastVisiblePosition());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			String kana = (String) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
			assertEquals(kana, kana.isEmpty() ? "" : ((Button) cell).getText().toString());
			// Blank entries must come back as non-Button cells and kana entries as Buttons with
			// their own text, even after recycling.
			assertEquals(kana.isEmpty(), !(cell instanceof Button));
		}
	}

	@Test
	public void infoButtonOpensInfoView() {
		Main main = startMain(null);
		click(main.findViewById(android.R.id.content), R.id.infoBtn);
		assertEquals(InfoView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(InfoView.class).setup();
	}

	@Test
	public void expKeepsFiftyDigitsFarBelowDoubleRange() {
		assertEquals(new BigDecimal("0.99900049983337499166805535716765597470235590236008"),
				BigFunctions.exp(new BigDecimal("-0.001"), 50));
		// At -2000 the value is near 1E-869, far below the smallest positive double, yet all fifty
		// digits are kept.
		assertEquals(new BigDecimal("2.5765358729611496521901504995073529127221305737606E-869"),
				BigFunctions.exp(new BigDecimal(-2000), 50));
	}

	@Test
	public void simpleMachineCalculatesOrShowsTheInputError() {
		InputView input = openMachine("7");
		type(page(input), R.id.gameNumberText, "3000");
		type(page(input), R.id.bigNumberText, "11");
		type(page(input), R.id.regNumberText, "8");
		SettingCalcResultView result = calc(input);
		double sum = 0;
		for (double v : values(result)) {
			sum += v;
		}
		// The six setting values are percentages that sum to 100, within 0.1 to allow for
		// rounding.
		assertEquals(100, sum, 0.1);

		type(page(input), R.id.gameNumberText, "");
		// calc already took the earlier started intent, so null here means the cleared game count
		// started no new result screen.
		assertNull(calc(input));
		assertEquals("データ入力エラー", dialogTitle());
	}
}
