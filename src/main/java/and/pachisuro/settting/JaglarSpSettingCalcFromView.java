/*
 * Turns counts typed into an Android view into setting estimates, using one of three input layouts
 * picked by a radio group. Mode "1" takes game, BIG and REG counts. Mode "2" adds ﾌﾞﾄﾞｳ and has a
 * checkbox per count that decides whether that count is used. Mode "3" reads a detail table of
 * five categories. A string map carries state between calls: setMode stores "mode", setDataToMap
 * copies field text in, setView writes it back, and calc reads it, so "mode" must be in the map
 * before the other methods can choose a layout. Each calcModeN builds parallel lists of game
 * counts, hit counts and six-value rate rows, runs them through one shared
 * DefaultSettingCalculator, and stores category names for the result display.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public method branches on the same "mode" string, "1", "2" or "3". The view ids used by a
 * mode and the map keys it uses must stay paired across clearView, setDataToMap, setView and the
 * matching calcMode method.
 */
public class JaglarSpSettingCalcFromView extends AbstractSettingCalcFromView {

	/**
	 * One instance is reused by every calc call. Each calcModeN overwrites its three inputs before
	 * calc(), so getResult reflects only the most recent run that got that far.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

	// 0:BIG、1:REG
	private Double[][] bigRegKeisu = { { 287.4, 282.5, 282.5, 268.6, 268.6,
			260.1 }, { 442.8, 420.1, 327.7, 321.3, 268.6, 260.1 } };

	/**
	 * In each name table, [0][0] is the group name and the entries after it are category names.
	 * Mode 1's category names must equal the literal "BIG" and "REG" keys used in the constructor.
	 */
	String[][] inputInfoItemNames1 = { { "通常時", "BIG", "REG" } };
	
	/**
	 * Entries [0][1] to [0][3] are both the kakuritu2 keys and the names calcMode2 puts into
	 * selectedColumnList, so one edit here changes both.
	 */
	String[][] inputInfoItemNames2 = { { "通常時", "BIG", "REG", "ﾌﾞﾄﾞｳ" } };
	
	/**
	 * These five category names line up, in order, with keisu[0] to keisu[4] in calcMode3 and with
	 * the rows added to kakuritu3.
	 */
	String[][] inputInfoItemNames3 = { { "通常時", "単独BIG", "単独REG", "ﾁｪﾘｰ+BIG",
			"ﾁｪﾘｰ+REG", "ﾌﾞﾄﾞｳ" } };

	/**
	 * Each map goes from a group name (通常時 or 開始前) to a map of category name to KakurituItem.
	 * getKakurituMap chooses among the three by mode.
	 */
	private Map kakuritu1 = new HashMap();

	private Map kakuritu2 = new HashMap();

	private Map kakuritu3 = new HashMap();

	public JaglarSpSettingCalcFromView() {
		final Map kakuritu1Item = new HashMap();
		// These items hold the bigRegKeisu arrays themselves rather than copies, so calcMode1 and
		// these items use the same rows.
		kakuritu1Item.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
		kakuritu1Item.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
		
		kakuritu1.put("通常時", kakuritu1Item);
		// In mode 1, 開始前 and 通常時 point to one item map.
		kakuritu1.put("開始前", kakuritu1Item);
		// The same kakuritu1Item map is also the 開始前 entry of all three maps, so any
		// change to it shows in all three maps.
		kakuritu2.put("開始前", kakuritu1Item);

		// Mode 2's 通常時 map has its own BIG and REG items, built from the same bigRegKeisu rows as
		// mode 1.
		final Map kakuritu2Item = new HashMap();
		kakuritu2Item.put(inputInfoItemNames2[0][1], new KakurituItem(
				bigRegKeisu[0], KakurituItem.NORMAL));
		kakuritu2Item.put(inputInfoItemNames2[0][2], new KakurituItem(
				bigRegKeisu[1], KakurituItem.NORMAL));
		// These six values are repeated as keisu[2] in calcMode2 and keisu[4] in calcMode3. Those
		// are separate arrays, so a change here must be made there as well.
		kakuritu2Item.put(inputInfoItemNames2[0][3], new KakurituItem(
				new Double[] { 6.3, 6.3, 6.3, 6.3, 6.3, 6.18 }, KakurituItem.NORMAL));		

		kakuritu2.put("通常時", kakuritu2Item);
		kakuritu3.put("開始前", kakuritu1Item);

		// The four rows below repeat calcMode3's keisu[0] to keisu[3] values as separate arrays.
		final Map kakuritu3Item = new HashMap();
		kakuritu3Item.put(inputInfoItemNames3[0][1],
				new KakurituItem(
						new Double[] { 410.0, 400.0, 400.0, 381.0, 381.0, 364.0 },
						KakurituItem.NORMAL));
		kakuritu3Item
				.put(inputInfoItemNames3[0][2], new KakurituItem(
						new Double[] { 630.0, 585.0, 455.0, 455.0, 381.0, 364.0 },
						KakurituItem.NORMAL));
		kakuritu3Item.put(inputInfoItemNames3[0][3], new KakurituItem(
				new Double[] { 964.0, 964.0, 964.0, 910.0, 910.0, 910.0 }, KakurituItem.NORMAL));
		kakuritu3Item.put(inputInfoItemNames3[0][4], new KakurituItem(
				new Double[] { 1489.0, 1489.0, 1170.0, 1092.0, 910.0, 910.0 },
				KakurituItem.NORMAL));
		kakuritu3Item.put(inputInfoItemNames3[0][5], new KakurituItem(
				new Double[] { 6.3, 6.3, 6.3, 6.3, 6.3, 6.18 }, KakurituItem.NORMAL));

		kakuritu3.put("通常時", kakuritu3Item);
	}


	public Map getKakurituMap(Map dataMap) {
		final String mode = (String) dataMap.get("mode");
		// "1", "2" and "3" select kakuritu1, 2 and 3; any other mode string returns null.
		return mode.equals("1") ? kakuritu1 : mode.equals("2") ? kakuritu2
				: mode.equals("3") ? kakuritu3 : null;
	}

	/**
	 * Records the checked radio button as the mode and returns the same map instance.
	 */
	public Map setMode(View view, Map dataMap) {

		final RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.ModeRadioGroup);
		// If no button is checked, or the id matches none of the cases, nothing is written and any
		// earlier "mode" entry stays.
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.RadioButtonMode1:
			dataMap.put("mode", "1");
			break;
		case R.id.RadioButtonMode2:
			dataMap.put("mode", "2");
			break;
		case R.id.RadioButtonMode3:
			dataMap.put("mode", "3");
			break;
		}

		return dataMap;
	}

	/**
	 * Only the listeners for the current mode's visible buttons are attached; a null or unknown
	 * mode wires just the game-count button.
	 */
	private void setPlusMinusListener(View view, final String mode) {

		final Button gameNumPlusBtn = (Button) view
				.findViewById(R.id.gameNumPlusBtn);

		// The game-count button is shared by all three layouts, so it is wired before the mode
		// check.
		gameNumPlusBtn.setOnClickListener(plusCountListener);
		gameNumPlusBtn.setOnLongClickListener(plusLongClickListener);

		if (mode != null && mode.equals("1")) {
			final Button bigPlusBtn = (Button) view
					.findViewById(R.id.bigPlusBtn);

			final Button regPlusBtn = (Button) view
					.findViewById(R.id.regPlusBtn);

			bigPlusBtn.setOnClickListener(plusCountListener);
			regPlusBtn.setOnClickListener(plusCountListener);

			bigPlusBtn.setOnLongClickListener(plusLongClickListener);
			regPlusBtn.setOnLongClickListener(plusLongClickListener);
			
		} else if (mode != null && mode.equals("2")) {
			final Button bigPlusBtn = (Button) view
					.findViewById(R.id.bigMode2PlusBtn);

			final Button regPlusBtn = (Button) view
					.findViewById(R.id.regMode2PlusBtn);

			final Button budouPlusBtn = (Button) view
					.findViewById(R.id.budouPlusBtn);

			bigPlusBtn.setOnClickListener(plusCountListener);
			regPlusBtn.setOnClickListener(plusCountListener);
			budouPlusBtn.setOnClickListener(plusCountListener);

			bigPlusBtn.setOnLongClickListener(plusLongClickListener);
			regPlusBtn.setOnLongClickListener(plusLongClickListener);
			budouPlusBtn.setOnLongClickListener(plusLongClickListener);
		} else if (mode != null && mode.equals("3")) {
			final TableLayout layout = (TableLayout) view
					.findViewById(R.id.DetailTableLayout);
			// Mode 3's buttons sit inside the detail table and are wired as a group by the
			// inherited setPlusListener.
			setPlusListener(layout);
		}

	}

	/**
	 * Shows exactly one of the three tables and checks the matching radio button, so a mode
	 * restored from saved data also shows in the UI.
	 */
	public void initializeLayout(View view, Map dataMap) {
		final String mode = (String) dataMap.get("mode");

		setPlusMinusListener(view, mode);

		final RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.ModeRadioGroup);

		// With a null or unknown mode, table visibility and the radio selection are left
		// unchanged.
		if (mode != null && mode.equals("1")) {
			view.findViewById(R.id.NormalTableLayout)
					.setVisibility(View.VISIBLE);
			view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(
					View.GONE);
			view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
			radioGroup.check(R.id.RadioButtonMode1);
		} else if (mode != null && mode.equals("2")) {
			view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(
					View.VISIBLE);
			radioGroup.check(R.id.RadioButtonMode2);
		} else if (mode != null && mode.equals("3")) {
			view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(
					View.GONE);
			view.findViewById(R.id.DetailTableLayout).setVisibility(
					View.VISIBLE);
			radioGroup.check(R.id.RadioButtonMode3);
		}

	}

	/**
	 * Empties the dai and game fields in every mode, then only the current mode's fields; text in
	 * hidden tables is kept.
	 */
	public void clearView(View view, Map dataMap) {
		final TextView daiNumberText = (TextView) view
				.findViewById(R.id.daiNumberText);

		final TextView gameNumberText = (TextView) view
				.findViewById(R.id.gameNumberText);

		daiNumberText.setText("");
		gameNumberText.setText("");

		final String mode = (String) dataMap.get("mode");
		if (mode != null && mode.equals("1")) {
			final TextView bigNumberText = (TextView) view
					.findViewById(R.id.bigNumberText);

			final TextView regNumberText = (TextView) view
					.findViewById(R.id.regNumberText);

			bigNumberText.setText("");
			regNumberText.setText("");
		} else if (mode != null && mode.equals("2")) {
			final TextView bigMode2NumberText = (TextView) view
					.findViewById(R.id.bigMode2NumberText);

			final TextView regMode2NumberText = (TextView) view
					.findViewById(R.id.regMode2NumberText);

			final TextView budouNumberText = (TextView) view
					.findViewById(R.id.budouNumberText);

			bigMode2NumberText.setText("");
			regMode2NumberText.setText("");
			budouNumberText.setText("");

			final CheckBox bigMode2NumCheck = (CheckBox) view
					.findViewById(R.id.bigMode2NumCheck);

			final CheckBox regMode2NumCheck = (CheckBox) view
					.findViewById(R.id.regMode2NumCheck);

			final CheckBox budouNumCheck = (CheckBox) view
					.findViewById(R.id.budouNumCheck);

			// Once unchecked, a following setDataToMap stores "false" for all three boxes, so
			// calcMode2 ends in InputFaultException until a box is checked again.
			bigMode2NumCheck.setChecked(false);
			regMode2NumCheck.setChecked(false);
			budouNumCheck.setChecked(false);
		} else if (mode != null && mode.equals("3")) {
			final TableLayout layout = (TableLayout) view
					.findViewById(R.id.DetailTableLayout);
			// The inherited overload works on the whole table because the mode 3 fields live
			// inside it.
			clearView(layout);
		}

	}

	/**
	 * Copies raw field text into dataMap without parsing, so blank fields are stored as empty
	 * strings and only cause an error later in calc. Keys belonging to other modes are not removed
	 * and stay from earlier calls.
	 */
	public Map<String, String> setDataToMap(View view, Map dataMap) {

		final String mode = (String) dataMap.get("mode");

		final TextView daiNumberText = (TextView) view
				.findViewById(R.id.daiNumberText);

		final TextView gameNumberText = (TextView) view
				.findViewById(R.id.gameNumberText);

		dataMap.put("daiNumber", daiNumberText.getText().toString());
		dataMap.put("gameNumber", gameNumberText.getText().toString());

		if (mode != null && mode.equals("1")) {
			final TextView bigNumberText = (TextView) view
					.findViewById(R.id.bigNumberText);

			final TextView regNumberText = (TextView) view
					.findViewById(R.id.regNumberText);

			dataMap.put("bigNumber", bigNumberText.getText().toString());

			dataMap.put("regNumber", regNumberText.getText().toString());
		}

		if (mode != null && mode.equals("2")) {
			final TextView budouNumberText = (TextView) view
					.findViewById(R.id.budouNumberText);
			final TextView bigMode2NumberText = (TextView) view
					.findViewById(R.id.bigMode2NumberText);

			final TextView regMode2NumberText = (TextView) view
					.findViewById(R.id.regMode2NumberText);

			dataMap.put("bigMode2Number", bigMode2NumberText.getText()
					.toString());
			dataMap.put("regMode2Number", regMode2NumberText.getText()
					.toString());
			dataMap.put("budouNumber", budouNumberText.getText().toString());
			
			final CheckBox bigMode2NumCheck = (CheckBox) view
					.findViewById(R.id.bigMode2NumCheck);

			final CheckBox regMode2NumCheck = (CheckBox) view
					.findViewById(R.id.regMode2NumCheck);

			final CheckBox budouNumCheck = (CheckBox) view
					.findViewById(R.id.budouNumCheck);

			// The states are stored as "true" or "false", the strings calcMode2 compares with
			// equals("true").
			dataMap.put("bigMode2Checked", String.valueOf(bigMode2NumCheck.isChecked()));
			dataMap.put("regMode2Checked", String.valueOf(regMode2NumCheck.isChecked()));
			dataMap.put("budouChecked", String.valueOf(budouNumCheck.isChecked()));
		}

		if (mode != null && mode.equals("3")) {
			final TableLayout layout = (TableLayout) view
					.findViewById(R.id.DetailTableLayout);
			// Mode 3 values are gathered from the detail table by the inherited helper, under keys
			// chosen there.
			setInputCheckDataToMap(layout, dataMap);
		}

		return dataMap;
	}

	/**
	 * Text fields change only for keys present in the map, so a missing entry leaves whatever the
	 * field already shows.
	 */
	public void setView(View view, Map<String, String> dataMap) {

		final String mode = dataMap.get("mode");

		final TextView daiNumberText = (TextView) view
				.findViewById(R.id.daiNumberText);

		final TextView gameNumberText = (TextView) view
				.findViewById(R.id.gameNumberText);

		if (dataMap.containsKey("daiNumber")) {
			final String daiNumberStr = dataMap.get("daiNumber");
			daiNumberText.setText(daiNumberStr);
		}
		
		if (dataMap.containsKey("gameNumber")) {
			final String gameNumberStr = dataMap.get("gameNumber");
			gameNumberText.setText(gameNumberStr);
		}

		if (mode != null && mode.equals("1")) {
			final TextView bigNumberText = (TextView) view
					.findViewById(R.id.bigNumberText);

			final TextView regNumberText = (TextView) view
					.findViewById(R.id.regNumberText);

			if (dataMap.containsKey("regNumber")) {
				final String regNumberStr = dataMap.get("regNumber");
				regNumberText.setText(regNumberStr);
			}

			if (dataMap.containsKey("bigNumber")) {
				final String bigNumberStr = dataMap.get("bigNumber");
				bigNumberText.setText(bigNumberStr);
			}
		}
		
		if (mode != null && mode.equals("2")) {
			final TextView bigMode2NumberText = (TextView) view
					.findViewById(R.id.bigMode2NumberText);

			final TextView regMode2NumberText = (TextView) view
					.findViewById(R.id.regMode2NumberText);

			final TextView budouNumberText = (TextView) view
					.findViewById(R.id.budouNumberText);

			if (dataMap.containsKey("budouNumber")) {
				final String budouNumberStr = dataMap.get("budouNumber");
				budouNumberText.setText(budouNumberStr);
			}

			if (dataMap.containsKey("regMode2Number")) {
				final String regNumberStr = dataMap.get("regMode2Number");
				regMode2NumberText.setText(regNumberStr);
			}

			if (dataMap.containsKey("bigMode2Number")) {
				final String bigNumberStr = dataMap.get("bigMode2Number");
				bigMode2NumberText.setText(bigNumberStr);
			}

			final CheckBox bigMode2NumCheck = (CheckBox) view
					.findViewById(R.id.bigMode2NumCheck);

			final CheckBox regMode2NumCheck = (CheckBox) view
					.findViewById(R.id.regMode2NumCheck);

			final CheckBox budouNumCheck = (CheckBox) view
					.findViewById(R.id.budouNumCheck);

			// Boolean.parseBoolean returns false for a missing key, so a box with no stored state
			// is unchecked rather than left as it was.
			bigMode2NumCheck.setChecked(Boolean.parseBoolean(dataMap
					.get("bigMode2Checked")));
			regMode2NumCheck.setChecked(Boolean.parseBoolean(dataMap
					.get("regMode2Checked")));
			budouNumCheck.setChecked(Boolean.parseBoolean(dataMap
					.get("budouChecked")));
		}

		if (mode != null && mode.equals("3")) {
			final TableLayout layout = (TableLayout) view
					.findViewById(R.id.DetailTableLayout);
			// The inherited helper mirrors setInputCheckDataToMap for the detail table.
			setInputCheckDataViewFromMap(layout, dataMap);
		}
	}

	/**
	 * Builds two parallel entries, BIG then REG. Index i of gameNumList, numberList and keisuList
	 * must describe the same category. Example: game 3000, BIG 12, REG 8 gives gameNumList [3000,
	 * 3000], numberList [12, 8] and keisuList [bigRegKeisu[0], bigRegKeisu[1]].
	 */
	private void calcMode1(Map<String, String> dataMap)
			throws InputFaultException {
		final String gameNumberStr = dataMap.get("gameNumber");
		final String regNumberStr = dataMap.get("regNumber");
		final String bigNumberStr = dataMap.get("bigNumber");

		boolean ret = true;

		// 共通部分
		// ResultInfoCalculator用マップ
		final Map tousenMap = new LinkedHashMap();
		// 結果表示用カテゴリ名リスト
		final List tousenCategoryNameList = new ArrayList();
		// 実行回数
		final List gameNumList = new ArrayList();
		// 当選回数、or強制確率
		final List numberList = new ArrayList();
		// 確率
		final List<Double[]> keisuList = new ArrayList<Double[]>();

		try {

			// parseInt throws NumberFormatException for null or empty text as well as non-digits,
			// so an unfilled field also ends as InputFaultException.
			final int gameNumber = Integer.parseInt(gameNumberStr);
			final int regNumber = Integer.parseInt(regNumberStr);
			final int bigNumber = Integer.parseInt(bigNumberStr);

			// BIG,REGを追加するのでテーブルを生成する前に計算用情報の作成、
			// 計算結果はテーブル表示に使用される
			// 選択されたカテゴリ名（カテゴリ毎）
			final List selectedColumnList = new ArrayList();
			selectedColumnList.add(inputInfoItemNames1[0][1]);
			selectedColumnList.add(inputInfoItemNames1[0][2]);
			// inputInfoItemNames1[0][0]を選択して
			// inputInfoItemNames1[0][1]から選択されたカテゴリ名に変換出来るように選択されたカテゴリ名のリストを登録する
			tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
			// 結果表示に使用する名前を設定
			tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			// 実行回数
			gameNumList.add(new Integer(gameNumber));
			// The game count is added once per category so gameNumList stays the same length as
			// numberList.
			gameNumList.add(new Integer(gameNumber));
			// 当選回数または強制確率
			numberList.add(new Integer(bigNumber));
			numberList.add(new Integer(regNumber));

		} catch (NumberFormatException e) {
			ret = false;
		}

		if (ret == false) {
			throw new InputFaultException();
		}

		// 共通部分
		keisuList.add(bigRegKeisu[0]);
		// The rows are added outside the try but in the same BIG, REG order as numberList.
		keisuList.add(bigRegKeisu[1]);
		try {
			// Called once the lists are built and before they become arrays; a
			// NumberFormatException from it is reported as InputFaultException, just like a bad
			// count.
			setRirekiBigRegData(gameNumList, numberList, tousenMap,
					tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 2);
		} catch (NumberFormatException e) {
			ret = false;
		}

		if (ret == false) {
			throw new InputFaultException();
		}

		// The lists are raw, so this cast relies on only Integer values having been added.
		defSettingCalc.setExecCount((Integer[]) gameNumList
				.toArray(new Integer[0]));
		// toArray fills the one-element seed when the list has one row and returns a new array of
		// list size when it has more.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[] {} }));

		defSettingCalc.setOccurCount((Integer[]) numberList
				.toArray(new Integer[0]));

		// calc() must come after all three setters, and getTousen is read only after it.
		defSettingCalc.calc();

		final BigDecimal[] tousen = defSettingCalc.getTousen();

		makeTousenMap(gameNumList, numberList, tousenMap, tousen,
				tousenCategoryNameList);

		// Here the only name is 通常時, the group key placed in tousenMap above.
		resultInfoCategoryNames = (String[]) tousenCategoryNameList
				.toArray(new String[0]);

	}

	/**
	 * Only checked categories are calculated, always in the order BIG, REG, ﾌﾞﾄﾞｳ. Each one adds
	 * one game count, hit count, rate row and name. Example: BIG and ﾌﾞﾄﾞｳ checked with game 2000
	 * gives gameNumList [2000, 2000], numValueList [BIG count, ﾌﾞﾄﾞｳ count] and keisuList
	 * [keisu[0], keisu[2]].
	 */
	private void calcMode2(Map<String, String> dataMap)
			throws InputFaultException {
		final String gameNumberStr = dataMap.get("gameNumber");
		final String regNumberStr = dataMap.get("regMode2Number");
		final String bigNumberStr = dataMap.get("bigMode2Number");
		final String budouNumberStr = dataMap.get("budouNumber");
		
		final String bigChecked = dataMap.get("bigMode2Checked");
		final String regChecked = dataMap.get("regMode2Checked");
		final String budouChecked = dataMap.get("budouChecked");
		
		// These rows hold the same values as bigRegKeisu and the ﾌﾞﾄﾞｳ item of kakuritu2, but are
		// built again on each call.
		final Double[][] keisu = new Double[3][];
		
		keisu[0] = new Double[] { 287.4, 282.5, 282.5, 268.6, 268.6, 260.1 };
		keisu[1] = new Double[] { 442.8, 420.1, 327.7, 321.3, 268.6, 260.1 };
		keisu[2] = new Double[] { 6.3, 6.3, 6.3, 6.3, 6.3, 6.18 };
		
		final List<Double[]> keisuList = new ArrayList<Double[]>();
		final List<Integer> numValueList = new ArrayList<Integer>();
		
		boolean ret = true;

		// 共通部分
		// ResultInfoCalculator用マップ
		final Map tousenMap = new LinkedHashMap();
		// 結果表示用カテゴリ名リスト
		final List tousenCategoryNameList = new ArrayList();
		// 実行回数
		final List gameNumList = new ArrayList();

		// The game count is parsed first, so a bad game count fails even when no box is checked.
		try {
			// ゲーム数が数値であることの確認
			Integer.parseInt(gameNumberStr);
			// BIG,REGを追加するのでテーブルを生成する前に計算用情報の作成、
			// 計算結果はテーブル表示に使用される
			// 選択されたカテゴリ名（カテゴリ毎）
			final List selectedColumnList = new ArrayList();
			
			// A count is parsed only when its box is checked, so an unchecked category with blank
			// text causes no error.
			if (bigChecked.equals("true")) {
				keisuList.add(keisu[0]);
				numValueList.add(Integer.valueOf(bigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][1]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (regChecked.equals("true")) {
				keisuList.add(keisu[1]);
				numValueList.add(Integer.valueOf(regNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][2]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (budouChecked.equals("true")) {
				keisuList.add(keisu[2]);
				numValueList.add(Integer.valueOf(budouNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][3]);
				gameNumList.add(new Integer(gameNumberStr));
			}

			// inputInfoItemNames2[0][0]を選択して
			// inputInfoItemNames2[0][1]から選択されたカテゴリ名に変換出来るように選択されたカテゴリ名のリストを登録する
			tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
			// 結果表示に使用する名前を設定
			tousenCategoryNameList.add(inputInfoItemNames2[0][0]);

			if (keisuList.size() == 0) {
				// With no box checked nothing reaches the calculator, and the call ends in
				// InputFaultException even if every count is valid.
				ret = false;
			}

		} catch (NumberFormatException e) {
			ret = false;
		}

		if (ret == false) {
			throw new InputFaultException();
		}

		// 共通部分
		try {
			// The same checks as in calcMode1 follow: a NumberFormatException here also becomes
			// InputFaultException.
			setRirekiBigRegData(gameNumList, numValueList, tousenMap,
					tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 3);
		} catch (NumberFormatException e) {
			ret = false;
		}

		if (ret == false) {
			throw new InputFaultException();
		}
		
		// gameNumList is raw, so the cast relies on the Integers added for each checked box.
		defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[] {} }));
		defSettingCalc.setOccurCount(numValueList.toArray(new Integer[0]));
		defSettingCalc.calc();
		
		final BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList, numValueList, tousenMap, tousen,
				tousenCategoryNameList);
		resultInfoCategoryNames = (String[]) tousenCategoryNameList
		.toArray(new String[0]);
	}

	/**
	 * The inherited helper reads the detail table and fills the game, rate, count and
	 * selected-name lists together, so their lengths are set there rather than in this method.
	 */
	private void calcMode3(Map<String, String> dataMap)
			throws InputFaultException {
		final List<Integer> gameNumList = new ArrayList<Integer>();
		final List<Double[]> keisuList = new ArrayList<Double[]>();
		final List<Integer> numberList = new ArrayList<Integer>();
		final String gameNumberStr = dataMap.get("gameNumber");
		
		// The rows match, in order, the kakuritu3 items for 単独BIG, 単独REG, ﾁｪﾘｰ+BIG, ﾁｪﾘｰ+REG and
		// ﾌﾞﾄﾞｳ.
		final Double[][] keisu = new Double[5][];
		keisu[0] = new Double[] { 410.0, 400.0, 400.0, 381.0, 381.0, 364.0 };
		keisu[1] = new Double[] { 630.0, 585.0, 455.0, 455.0, 381.0, 364.0 };
		keisu[2] = new Double[] { 964.0, 964.0, 964.0, 910.0, 910.0, 910.0 };
		keisu[3] = new Double[] { 1489.0, 1489.0, 1170.0, 1092.0, 910.0, 910.0 };
		keisu[4] = new Double[] { 6.3, 6.3, 6.3, 6.3, 6.3, 6.18 };

		boolean ret = true;

		// ResultInfoCalculator用マップ
		final Map tousenMap = new LinkedHashMap();
		// 結果表示用カテゴリ名リスト
		final List tousenCategoryNameList = new ArrayList();

		try {
			// 選択されたカテゴリ名（カテゴリ毎）
			final List selectedColumnList = new ArrayList();
			// The game count is passed as unparsed text; any NumberFormatException the helper
			// throws is caught below and becomes InputFaultException.
			setKeisuAndExecCountAndNumber(gameNumberStr, R.id.DetailTableLayout,
					dataMap, keisu, keisuList, numberList, gameNumList, null,
					inputInfoItemNames3[0], selectedColumnList);

			// チェックボックスで選択された取捨選択用キーが無ければ計算しない
			if (keisuList.size() == 0) {
				// An empty keisuList means nothing was selected, so the calculation is skipped and
				// the caller gets InputFaultException.
				ret = false;
			}

			// 取捨選択されたタイプ（行）の名前が無ければテーブル表示しない
			if (selectedColumnList.size() != 0) {
				// inputInfoItemNames3[0][0]を選択して
				// inputInfoItemNames3[0][1]から選択されたカテゴリ名に変換出来るように
				// 選択されたカテゴリ名のリストを登録する
				tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
				// 結果表示に使用する名前を設定
				tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
			}

		} catch (NumberFormatException e) {
			ret = false;
		}

		if (ret == false) {
			throw new InputFaultException();
		}

		// This step runs only after the lists passed the checks above.
		try {
			setRirekiBigRegData(gameNumList, numberList, tousenMap,
					tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 5);
		} catch (NumberFormatException e) {
			ret = false;
		}

		if (ret == false) {
			throw new InputFaultException();
		}

		// The toArray calls follow the same rules as in calcMode1.
		defSettingCalc.setExecCount(gameNumList
				.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[] {} }));

		defSettingCalc.setOccurCount(numberList
				.toArray(new Integer[0]));
		defSettingCalc.calc();
		// getTousen is read right after calc(), so it belongs to this run.
		final BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList, numberList, tousenMap, tousen,
				tousenCategoryNameList);
		resultInfoCategoryNames = (String[]) tousenCategoryNameList
				.toArray(new String[0]);
	}

	/**
	 * Dispatches on the stored mode. A null or unknown mode does nothing, leaving the calculator
	 * and resultInfoCategoryNames as the last run left them.
	 */
	public void calc(Map<String, String> dataMap) throws InputFaultException {
		final String mode = dataMap.get("mode");
		if (mode != null && mode.equals("1")) {
			calcMode1(dataMap);
		} else if (mode != null && mode.equals("2")) {
			calcMode2(dataMap);			
		} else if (mode != null && mode.equals("3")) {
			calcMode3(dataMap);			
		}
	}

	/**
	 * Returns the calculator's current result. A calcModeN that threw before reaching
	 * defSettingCalc.calc() leaves the previous result in place.
	 */
	public BigDecimal[] getResult() {
		return defSettingCalc.getResult();
	}
	

}
