/*
 * Exercises the shared input screen on kishu "2". It covers adding, deleting, wrapping and swiping
 * pages, the count step buttons and their per-page choice, mode switching with the history window,
 * one history helper called directly, and the calc and top buttons. The helpers read TextView text
 * from a page or from the whole window. A swipe is faked by sending a touch-down and a touch-up
 * straight to the touch listener of R.id.RelativeLayout01, then calling idle.
 */
package and.pachisuro.settting;

import static and.pachisuro.settting.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input screen's shared jobs, on kishu 2 (three modes). */
@RunWith(RobolectricTestRunner.class)
public class InputScreenTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(InputView input, int id) {
		// Reading from the decor view finds ids outside the current page, such as the page
		// counter.
		return text(input.getWindow().getDecorView(), id);
	}

	private static void swipe(InputView input, float fromX, float toX) {
		View layout = input.findViewById(R.id.RelativeLayout01);
		// Both events use y = 5, so only the x distance between down and up decides the swipe.
		shadowOf(layout).getOnTouchListener().onTouch(layout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		shadowOf(layout).getOnTouchListener().onTouch(layout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 5, 0));
		idle();
	}

	@Test
	public void pagesKeepTheirInputsWrapAndAreDeleted() {
		InputView input = openMachine("2");
		// With only one page, the delete button starts disabled.
		assertFalse(input.findViewById(R.id.deleteBtn).isEnabled());
		type(page(input), R.id.gameNumberText, "3000");
		click(input, R.id.addBtn);
		assertEquals("2 / 2", text(input, R.id.pageView));
		// A new page starts with an empty game count and becomes the current page.
		assertEquals("", text(page(input), R.id.gameNumberText));
		assertTrue(input.findViewById(R.id.deleteBtn).isEnabled());
		type(page(input), R.id.gameNumberText, "500");

		click(input, R.id.prevBtn);
		assertEquals("1 / 2", text(input, R.id.pageView));
		assertEquals("3000", text(page(input), R.id.gameNumberText));
		// Previous from page 1 wraps to the last page, and next from page 2 wraps back to page 1.
		click(input, R.id.prevBtn);
		assertEquals("2 / 2", text(input, R.id.pageView));
		assertEquals("500", text(page(input), R.id.gameNumberText));
		click(input, R.id.nextBtn);
		assertEquals("1 / 2", text(input, R.id.pageView));

		// Moving 50 to the left goes forward a page, a move of 5 changes nothing, and moving 50 to
		// the right goes back.
		swipe(input, 200, 150);
		assertEquals("2 / 2", text(input, R.id.pageView));
		swipe(input, 200, 205);
		assertEquals("2 / 2", text(input, R.id.pageView));
		swipe(input, 150, 200);
		assertEquals("1 / 2", text(input, R.id.pageView));
		assertEquals("3000", text(page(input), R.id.gameNumberText));

		// Deleting page 1 leaves the other page, with its 500 games, as 1 / 1, and delete is
		// disabled again.
		click(input, R.id.deleteBtn);
		assertEquals("1 / 1", text(input, R.id.pageView));
		assertEquals("500", text(page(input), R.id.gameNumberText));
		assertFalse(input.findViewById(R.id.deleteBtn).isEnabled());
	}

	@Test
	public void countStepIsHighlightedClampedAndKeptPerPage() {
		InputView input = openMachine("2");
		// The +1 step is selected at start; choosing +100 moves the highlight to it and clears +1.
		assertEquals(R.drawable.on_count_setting_middle_line, background(input.findViewById(R.id.plus1Text)));
		click(input, R.id.plus100Text);
		assertEquals(R.drawable.on_count_setting_right, background(input.findViewById(R.id.plus100Text)));
		assertEquals(R.drawable.count_setting_middle_line, background(input.findViewById(R.id.plus1Text)));

		View plus = page(input).findViewById(R.id.gameNumPlusBtn);
		plus.performClick();
		assertEquals("100", text(page(input), R.id.gameNumberText));
		// Adding 100 to 9950 stops at 9999 instead of reaching 10050, and a long click resets the
		// field to 0.
		type(page(input), R.id.gameNumberText, "9950");
		plus.performClick();
		assertEquals("9999", text(page(input), R.id.gameNumberText));
		plus.performLongClick();
		assertEquals("0", text(page(input), R.id.gameNumberText));

		click(input, R.id.addBtn);
		// A new page starts back on the +1 step, without the +100 chosen on page 1.
		assertEquals(R.drawable.on_count_setting_middle_line, background(input.findViewById(R.id.plus1Text)));
		assertEquals(R.drawable.count_setting_right, background(input.findViewById(R.id.plus100Text)));
		click(input, R.id.minus10Text);
		assertEquals(R.drawable.on_count_setting_middle_line, background(input.findViewById(R.id.minus10Text)));
		page(input).findViewById(R.id.gameNumPlusBtn).performClick();
		// With -10 selected, the button leaves an empty field empty, and 5 - 10 stops at 0.
		assertEquals("", text(page(input), R.id.gameNumberText));
		type(page(input), R.id.gameNumberText, "5");
		page(input).findViewById(R.id.gameNumPlusBtn).performClick();
		assertEquals("0", text(page(input), R.id.gameNumberText));

		click(input, R.id.prevBtn);
		// Back on page 1 its own +100 step returns, so 0 + 100 = 100.
		assertEquals(R.drawable.on_count_setting_right, background(input.findViewById(R.id.plus100Text)));
		assertEquals(R.drawable.count_setting_middle_line, background(input.findViewById(R.id.minus10Text)));
		page(input).findViewById(R.id.gameNumPlusBtn).performClick();
		assertEquals("100", text(page(input), R.id.gameNumberText));
	}

	@Test
	public void modesSwitchTablesAndHistoryIsUsedOnlyWhenTicked() {
		InputView input = openMachine("2");
		// The history menu is hidden in mode 1 and shown once mode 2 is selected.
		assertEquals(View.GONE, input.findViewById(R.id.rirekiMenuText).getVisibility());
		mode(input, R.id.RadioButtonMode2);
		assertEquals(View.VISIBLE, page(input).findViewById(R.id.BigRegBudouTableLayout).getVisibility());
		assertEquals(View.GONE, page(input).findViewById(R.id.NormalTableLayout).getVisibility());
		assertEquals(View.GONE, page(input).findViewById(R.id.DetailTableLayout).getVisibility());
		assertEquals(View.VISIBLE, input.findViewById(R.id.rirekiMenuText).getVisibility());

		click(input, R.id.rirekiMenuText);
		assertEquals(View.VISIBLE, input.findViewById(R.id.RirekiWindowLinearLayout).getVisibility());
		click(input, R.id.rirekiViewCheck);
		ViewFlipper flipper = (ViewFlipper) input.findViewById(R.id.ViewFlipper01);
		// The check shows the history inputs on both pages of the flipper, not only on the current
		// page.
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, flipper.getChildAt(i).findViewById(R.id.RirekiInputLinearLayout).getVisibility());
		}
		click(input, R.id.closeRirekiWinBtn);
		assertEquals(View.GONE, input.findViewById(R.id.RirekiWindowLinearLayout).getVisibility());

		type(page(input), R.id.gameNumberText, "3000");
		tick(input, R.id.BigRegBudouTableLayout, 0, "9");
		tick(input, R.id.BigRegBudouTableLayout, 1, "6");
		tick(input, R.id.BigRegBudouTableLayout, 2, "390");
		type(page(input), R.id.rirekiGameNumberText, "500");
		type(page(input), R.id.rirekiBigNumberText, "2");
		type(page(input), R.id.rirekiRegNumberText, "1");
		// History values are typed but not yet used, so only the normal list appears: 3000 / 9 =
		// 333.33.
		assertEquals(List.of(List.of("通常時", "試行回数 : 3000", "BIG : 9(1/333.33)", "REG : 6(1/500.00)",
				"ﾌﾞﾄﾞｳ : 390(1/7.69)")), lists(calc(input)));

		click(input, R.id.useRirekiCheck);
		// With history used, 500 games move to the 開始前 list and the normal games become 3000 - 500
		// = 2500, giving 2500 / 9 = 277.78 and 2500 / 390 = 6.41; the normal counts themselves are
		// not reduced.
		assertEquals(List.of(List.of("開始前", "試行回数 : 500", "BIG : 2(1/250.00)", "REG : 1(1/500.00)"),
				List.of("通常時", "試行回数 : 2500", "BIG : 9(1/277.78)", "REG : 6(1/416.67)", "ﾌﾞﾄﾞｳ : 390(1/6.41)")),
				lists(calc(input)));

		mode(input, R.id.RadioButtonMode1);
		// Back in mode 1 the history menu hides again and the plain BIG/REG table returns.
		assertEquals(View.GONE, input.findViewById(R.id.rirekiMenuText).getVisibility());
		assertEquals(View.VISIBLE, page(input).findViewById(R.id.NormalTableLayout).getVisibility());
		assertEquals(View.GONE, page(input).findViewById(R.id.BigRegBudouTableLayout).getVisibility());
	}

	@Test
	public void historyWithOnlyRegTakesTheRegNameAndRates() {
		// History with isRirekiBig set to "0" holds only a REG count of 2 over 300 games.
		Map<String, String> data = new HashMap<>(Map.of("useRireki", "1", "rirekiGameNum", "300",
				"rirekiRegNum", "2", "isRirekiBig", "0"));
		List<Integer> games = new ArrayList<>(List.of(1000));
		List<Integer> counts = new ArrayList<>(List.of(4));
		Map<String, List<String>> names = new HashMap<>();
		List<Double[]> rates = new ArrayList<>();
		Double[][] bigReg = {{300d, 290d, 280d, 270d, 260d, 250d}, {600d, 580d, 560d, 540d, 520d, 500d}};
		// The call is expected to name the 開始前 list REG only and to add the REG rate array itself
		// (the same reference). It also puts the history games and count first, leaving 1000 - 300
		// = 700 normal games.
		new NewOasisSettingCalcFromView().setRirekiBigRegData(games, counts, names, new ArrayList<String>(),
				rates, bigReg, data, 1);
		assertEquals(List.of("REG"), names.get("開始前"));
		assertSame(bigReg[1], rates.get(0));
		assertEquals(List.of(300, 700), games);
		assertEquals(List.of(2, 4), counts);
	}

	@Test
	public void calcOpensTheResultOrTheErrorDialogAndTopOpensTheList() {
		InputView input = openMachine("2");
		type(page(input), R.id.gameNumberText, "3000");
		type(page(input), R.id.bigNumberText, "11");
		// Without a REG count the calculation is refused; once REG is given, the result has six
		// values, one per setting.
		assertNull(calc(input));
		assertEquals("データ入力エラー", dialogTitle());
		type(page(input), R.id.regNumberText, "8");
		assertEquals(6, values(calc(input)).length);

		click(input, R.id.toTopBtn);
		// The top button is expected to start the Main activity.
		assertEquals(Main.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
	}
}
