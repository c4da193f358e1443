package and.pachisuro.settting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user would: list row, input fields, buttons, result screen. */
public final class AppDriver {

	private AppDriver() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Main startMain(Intent intent) {
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		idle();
		return main;
	}

	/** Presses the list row of the given kishu id on a new Main and opens the input screen. */
	public static InputView openMachine(String kishuId) {
		Main main = startMain(null);
		ListView list = (ListView) main.findViewById(R.id.ListView01);
		String[][] items = Information.getInstance().getKishuItems();
		int position = 0;
		while (!items[position][0].equals(kishuId)) {
			position++;
		}
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Intent intent = shadowOf(main).getNextStartedActivity();
		InputView input = Robolectric.buildActivity(InputView.class, intent).setup().get();
		idle();
		return input;
	}

	/** The flipper child that shows the current page. */
	public static View page(InputView input) {
		return ((ViewFlipper) input.findViewById(R.id.ViewFlipper01)).getCurrentView();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	public static void click(android.app.Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	public static void mode(InputView input, int radioId) {
		((RadioButton) page(input).findViewById(radioId)).performClick();
		idle();
	}

	public static void spinner(InputView input, int spinnerId, int position) {
		((Spinner) page(input).findViewById(spinnerId)).setSelection(position);
		idle();
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Types into the field of the game row with that id. */
	public static void game(InputView input, int rowId, String count) {
		((EditText) page(input).findViewById(rowId).findViewWithTag("NumberEditText")).setText(count);
	}

	/** Ticks row `row` of an item table and types its count (null leaves the field). */
	public static void tick(InputView input, int tableId, int row, String count) {
		View tableRow = ((ViewGroup) page(input).findViewById(tableId)).getChildAt(row);
		CheckBox check = (CheckBox) tableRow.findViewWithTag("NumberCheck");
		if (check != null) {
			check.setChecked(true);
		}
		if (count != null) {
			((EditText) tableRow.findViewWithTag("NumberEditText")).setText(count);
		}
	}

	/** Ticks row i of the table and types its count, for each count given (null leaves the row). */
	public static void fill(InputView input, int tableId, String... counts) {
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] != null) {
				tick(input, tableId, i, counts[i]);
			}
		}
	}

	public static void assertShown(InputView input, int[] shown, int[] hidden) {
		for (int id : shown) {
			assertEquals(View.VISIBLE, page(input).findViewById(id).getVisibility());
		}
		for (int id : hidden) {
			assertEquals(View.GONE, page(input).findViewById(id).getVisibility());
		}
	}

	/** Calc gives the input-error dialog and no result screen. */
	public static void assertMistake(InputView input) {
		assertNull(calc(input));
		assertEquals("データ入力エラー", dialogTitle());
	}

	/** Picks the mode, types the game count into that game row or field, fills the table, presses calc. */
	public static SettingCalcResultView calcTable(String kishu, int mode, int gameId, String game, int table,
			String... counts) {
		InputView input = openMachine(kishu);
		mode(input, mode);
		game(input, gameId, game);
		fill(input, table, counts);
		return calc(input);
	}

	/** A machine of layout default_input_view: types game, BIG and REG and presses calc. */
	public static SettingCalcResultView calcBigReg(String kishu, String game, String big, String reg) {
		InputView input = openMachine(kishu);
		type(page(input), R.id.gameNumberText, game);
		type(page(input), R.id.bigNumberText, big);
		type(page(input), R.id.regNumberText, reg);
		return calc(input);
	}

	/** Presses calc: the result screen, or null when no result screen was started. */
	public static SettingCalcResultView calc(InputView input) {
		input.findViewById(R.id.calcBtn).performClick();
		idle();
		Intent intent = shadowOf(input).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		SettingCalcResultView result = Robolectric.buildActivity(SettingCalcResultView.class, intent)
				.setup().get();
		idle();
		return result;
	}

	/** The drawable resource that a view's background was made from. */
	public static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Title of the dialog shown last, or null. */
	public static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
	}

	/** The six setting values as numbers. */
	public static double[] values(SettingCalcResultView result) {
		int[] ids = {R.id.setting1ValText, R.id.setting2ValText, R.id.setting3ValText,
				R.id.setting4ValText, R.id.setting5ValText, R.id.setting6ValText};
		double[] values = new double[6];
		for (int i = 0; i < 6; i++) {
			String text = ((TextView) result.findViewById(ids[i])).getText().toString();
			values[i] = Double.parseDouble(text.trim().replace("%", ""));
		}
		return values;
	}

	/** Setting (1..6) with the highest value. */
	public static int best(SettingCalcResultView result) {
		double[] values = values(result);
		int best = 0;
		for (int i = 1; i < 6; i++) {
			if (values[i] > values[best]) {
				best = i;
			}
		}
		return best + 1;
	}

	/** The result lists as "category" followed by its rows, one string a block. */
	public static List<List<String>> lists(SettingCalcResultView result) {
		LinearLayout layout = (LinearLayout) result.findViewById(R.id.LinearLayout10);
		List<List<String>> blocks = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View block = layout.getChildAt(i);
			List<String> rows = new ArrayList<>();
			rows.add(((TextView) block.findViewById(R.id.categoryText)).getText().toString());
			ListView list = (ListView) block.findViewById(R.id.calcItemList);
			for (int j = 0; j < list.getAdapter().getCount(); j++) {
				rows.add((String) list.getAdapter().getItem(j));
			}
			blocks.add(rows);
		}
		return blocks;
	}

	/** The list of the result block `block`. */
	public static ListView list(SettingCalcResultView result, int block) {
		LinearLayout layout = (LinearLayout) result.findViewById(R.id.LinearLayout10);
		return (ListView) layout.getChildAt(block).findViewById(R.id.calcItemList);
	}

	/** Presses row `row` of the result block `block` and returns the popup's seven texts. */
	public static List<String> popup(SettingCalcResultView result, int block, int row) {
		View rowView = list(result, block).getChildAt(row);
		rowView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		View window = result.findViewById(R.id.KakurituWindowLinearLayout);
		List<String> texts = new ArrayList<>();
		if (window.getVisibility() == View.VISIBLE) {
			int[] ids = {R.id.ItemNameText, R.id.Setting1Text, R.id.Setting2Text, R.id.Setting3Text,
					R.id.Setting4Text, R.id.Setting5Text, R.id.Setting6Text};
			for (int id : ids) {
				texts.add(((TextView) window.findViewById(id)).getText().toString());
			}
		}
		rowView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return texts;
	}
}
