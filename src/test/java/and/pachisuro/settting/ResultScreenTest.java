/*
 * Checks the result screen that kishu "2" in mode 2 with history data produces. It covers the
 * marked highest and lowest setting rows, the disabled buttons, the row lists and their sizing,
 * the rate popup, scrolling in a short list and the two return buttons. calcWithHistory is the
 * shared setup and also keeps the input screen in a field, so the navigation test can pass
 * activity results between the two screens. The history test alone loops over every kishu in
 * Information's list.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result screen of kishu 2, mode 2 with history. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

	/**
	 * Set by calcWithHistory; the navigation test reads it to reach the input screen that started
	 * the result screen.
	 */
	private InputView input;

	/**
	 * Enters 3000 games with 9 BIG, 6 REG and 390 ﾌﾞﾄﾞｳ, then 500 history games with 2 BIG and 1
	 * REG.
	 */
	private SettingCalcResultView calcWithHistory() {
		input = openMachine("2");
		mode(input, R.id.RadioButtonMode2);
		type(page(input), R.id.gameNumberText, "3000");
		tick(input, R.id.BigRegBudouTableLayout, 0, "9");
		tick(input, R.id.BigRegBudouTableLayout, 1, "6");
		tick(input, R.id.BigRegBudouTableLayout, 2, "390");
		useHistory(input, "500", "2", "1");
		return calc(input);
	}

	/** Ticks both history boxes and types the history's games, BIG and REG. */
	private static void useHistory(InputView in, String games, String big, String reg) {
		click(in, R.id.rirekiViewCheck);
		click(in, R.id.useRirekiCheck);
		type(page(in), R.id.rirekiGameNumberText, games);
		type(page(in), R.id.rirekiBigNumberText, big);
		type(page(in), R.id.rirekiRegNumberText, reg);
	}

	@Test
	public void valuesMarkTheHighestAndLowestRowAndPageButtonsAreOff() {
		SettingCalcResultView result = calcWithHistory();
		double[] values = values(result);
		int[] rows = {R.id.TableRow01, R.id.TableRow02, R.id.TableRow03, R.id.TableRow04, R.id.TableRow05, R.id.TableRow06};
		int max = 0;
		int min = 0;
		// Strict comparisons keep the first index on ties, so max and min are the lowest-numbered
		// highest and lowest rows.
		for (int i = 0; i < 6; i++) {
			max = values[i] > values[max] ? i : max;
			min = values[i] < values[min] ? i : min;
		}
		assertTrue(((TextView) result.findViewById(R.id.setting1ValText)).getText().toString().matches("  \\d+\\.\\d\\d%"));
		int[] maxBackgrounds = {R.drawable.max_setting_background_top, R.drawable.max_setting_background_middle,
				R.drawable.max_setting_background_bottom};
		int[] minBackgrounds = {R.drawable.min_setting_background_top, R.drawable.min_setting_background_middle,
				R.drawable.min_setting_background_bottom};
		// Row 0 takes the top drawable, row 5 the bottom one and rows 1 to 4 the middle one; for
		// example, max = 3 picks max_setting_background_middle.
		assertEquals(maxBackgrounds[max == 0 ? 0 : max == 5 ? 2 : 1], background(result.findViewById(rows[max])));
		assertEquals(minBackgrounds[min == 0 ? 0 : min == 5 ? 2 : 1], background(result.findViewById(rows[min])));
		for (int id : new int[] {R.id.addBtn, R.id.prevBtn, R.id.nextBtn, R.id.deleteBtn, R.id.calcBtn}) {
			assertFalse(result.findViewById(id).isEnabled());
		}
	}

	@Test
	public void everyCategoryRowIsShownInFullAndHistoryIsMarked() {
		SettingCalcResultView result = calcWithHistory();
		// History games come out of the total, so 3000 - 500 = 2500 normal games: 2500/9 = 277.78
		// and 2500/390 = 6.41. The history row uses its own 500 games.
		assertEquals(List.of(List.of("開始前", "試行回数 : 500", "BIG : 2(1/250.00)", "REG : 1(1/500.00)"),
				List.of("通常時", "試行回数 : 2500", "BIG : 9(1/277.78)", "REG : 6(1/416.67)", "ﾌﾞﾄﾞｳ : 390(1/6.41)")),
				lists(result));
		LinearLayout layout = (LinearLayout) result.findViewById(R.id.LinearLayout10);
		// The two lists hold nine items between them, and the expected height is 2 * 22 + 7 * 24 =
		// 212.
		assertEquals(2 * 22 + 7 * 24, layout.getHeight());
		for (int i = 0; i < layout.getChildCount(); i++) {
			ListView list = list(result, i);
			// A child for every adapter item means no row is left out, and the bottom checks keep
			// the last row and each list inside their parents.
			assertEquals(list.getAdapter().getCount(), list.getChildCount());
			View last = list.getChildAt(list.getChildCount() - 1);
			assertTrue(last.getBottom() <= list.getHeight());
			assertTrue(((ViewGroup) layout.getChildAt(i)).getBottom() <= layout.getHeight());
		}
		assertEquals(R.drawable.rireki_backgroud, background(list(result, 0)));
	}

	@Test
	public void pressingAnItemShowsItsSixRatesUntilReleased() {
		SettingCalcResultView result = calcWithHistory();
		// Position 3 of list 1 is the ﾌﾞﾄﾞｳ row; only setting 6 differs here.
		assertEquals(List.of("ﾌﾞﾄﾞｳ", "設定1\u30001/6.488", "設定2\u30001/6.488", "設定3\u30001/6.488",
				"設定4\u30001/6.488", "設定5\u30001/6.488", "設定6\u30001/6.182"), popup(result, 1, 3));
		assertEquals("BIG", popup(result, 0, 1).get(0));
		assertEquals(View.GONE, result.findViewById(R.id.KakurituWindowLinearLayout).getVisibility());
		// A press ended by ACTION_CANCEL must leave the rate window hidden.
		View row = list(result, 1).getChildAt(1);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertEquals(View.GONE, result.findViewById(R.id.KakurituWindowLinearLayout).getVisibility());
	}

	@Test
	public void aRowScrolledIntoAShortListShowsItsOwnRates() {
		SettingCalcResultView result = calcWithHistory();
		ListView list = list(result, 1);
		// At a height of 24 the list is shrunk so that each row has to be scrolled to the top,
		// with up to three scrolls of 24 allowed per row.
		list.getLayoutParams().height = 24;
		list.requestLayout();
		idle();
		for (int position = 1; position < list.getAdapter().getCount(); position++) {
			for (int step = 0; step < 3 && list.getFirstVisiblePosition() < position; step++) {
				list.scrollListBy(24);
				idle();
			}
			assertEquals(position, list.getFirstVisiblePosition());
			String item = (String) list.getAdapter().getItem(position);
			// The popup for child 0 must name the row now at the top, which is the item text
			// before " :".
			assertEquals(item.substring(0, item.indexOf(" :")), popup(result, 1, 0).get(0));
		}
	}

	/** Every machine's first mode, with history data in its page: each history row has its rates. */
	@Test
	public void historyRowsOfEveryMachinesFirstModeShowTheirRates() {
		for (String[] kishu : Information.getInstance().getKishuItems()) {
			InputView in = openMachine(kishu[0]);
			fillShown(page(in));
			useHistory(in, "300", "1", "1");
			SettingCalcResultView result = calc(in);
			// For every kishu, the first list is the history row headed 開始前; kishu[0] labels any
			// failure.
			assertEquals(kishu[0], "開始前", lists(result).get(0).get(0));
			for (int row = 1; row <= 2; row++) {
				// Rows 1 and 2 of the history list must give the same rates as the same rows of
				// list 1.
				assertEquals(kishu[0], popup(result, 1, row), popup(result, 0, row));
			}
		}
	}

	/** Ticks every shown item and types 8000 into each shown game field and 20 into the others. */
	private static void fillShown(View view) {
		// Recurses through groups so that nested table rows are reached; only leaf views are
		// ticked or typed into.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				fillShown(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.isShown() && "NumberCheck".equals(view.getTag())) {
			((CheckBox) view).setChecked(true);
		} else if (view.isShown() && "NumberEditText".equals(view.getTag()) && !name(view).startsWith("rireki")) {
			// Matching on the field's id or its parent's id catches both gameNumberText and fields
			// inside rows such as GameNumTableRow; rireki fields are left to useHistory.
			boolean game = (name(view) + name((View) view.getParent())).contains("ameNum");
			((EditText) view).setText(game ? "8000" : "20");
		}
	}

	private static String name(View view) {
		// Views without an id give "", so getResourceEntryName is never asked about NO_ID.
		return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
	}

	@Test
	public void inputReturnsWithInputsKeptAndTopClosesBothScreens() {
		SettingCalcResultView result = calcWithHistory();
		// The intent that started the result screen is taken first, because receiveResult needs it
		// to hand the code back to the input screen.
		Intent request = shadowOf(input).getNextStartedActivityForResult().intent;
		click(result, R.id.inputBtn);
		// Code 2 from inputBtn keeps the input screen open with its 3000 games, while code 1 from
		// toTopBtn finishes it as well.
		assertEquals(2, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());
		shadowOf(input).receiveResult(request, 2, new Intent());
		assertFalse(input.isFinishing());
		assertEquals("3000", ((TextView) page(input).findViewById(R.id.gameNumberText)).getText().toString());

		result = calc(input);
		request = shadowOf(input).getNextStartedActivityForResult().intent;
		click(result, R.id.toTopBtn);
		assertEquals(1, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());
		shadowOf(input).receiveResult(request, 1, new Intent());
		assertTrue(input.isFinishing());
	}
}
