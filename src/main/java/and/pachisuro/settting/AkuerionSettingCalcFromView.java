/*
 * Drives an input screen and its estimate in three input modes, "1" to "3", with growing numbers
 * of input items. The mode is read from a radio group and kept as "mode" in the dataMap that every
 * public method receives. initializeLayout wires listeners and shows the tables and game rows for
 * the stored mode. setDataToMap and setView copy values between those tables and dataMap. calc
 * reads dataMap and gathers, per counted item, a game count, a hit count and a six-column
 * coefficient row into three parallel lists, then runs one reused DefaultSettingCalculator on
 * them; getResult only reads that calculator.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AkuerionSettingCalcFromView extends AbstractSettingCalcFromView {

	//デフォルトの設定値の計算に使用
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

	//BigとRegの確率
	private Double[][] bigRegKeisu = new Double[][]{{ 400.0,392.0,386.0,379.0,366.0,354.0 },
			 { 596.0,580.0,565.0,551.0,524.0,500.0 }};

	//ゲーム数のテーブル行のIDを格納
	int[] gameRowIds = new int[]{
			R.id.GameNumTableRow, R.id.ARTGameNumTableRow,R.id.CzGameNumTableRow};
	//共通テーブルのIDを格納
	int commonTableId = R.id.CommonTableLayout;
	//Mode毎の入力項目のテーブルIDを格納
	int[] mode1TableIds = new int[]{R.id.NormalTableLayout};
	/**
	 * Index 0 is KoyakuTableLayout and index 1 is NormalTableLayout. NormalTableLayout is also the
	 * only table in mode1TableIds, so any code that hides one mode's tables and shows another's
	 * must do the showing last.
	 */
	int[] mode2TableIds = new int[]{R.id.KoyakuTableLayout,R.id.NormalTableLayout};
	/**
	 * Order matters: calcMode3 pairs index i with keisuListSepMode.get(i) and
	 * inputInfoItemNames3[i]. switchDetailMode3View shows index pos+1 for spinner positions above
	 * 0.
	 */
	int[] mode3TableIds = new int[]{R.id.KoyakuTableLayout,R.id.DetailBigRegTableLayout,
								R.id.ARTTableLayout,R.id.CzTableLayout};
	//入力項目名の配列を格納（先頭はカテゴリー名）
	String[][] inputInfoItemNames1 = new String[][]
							{new String[]{"通常時", "BIG", "REG"}};

	/**
	 * Each inner array starts with the category name, and the names after it must line up with the
	 * coefficient rows that calcMode2 passes beside them. The first two entries both carry 通常時,
	 * and calcMode2 merges them into one category.
	 */
	String[][] inputInfoItemNames2 = new String[][]
	{new String[]{"通常時", "共通ﾍﾞﾙ", "ﾁｬﾝｽ目"},
			new String[]{"通常時", "BIG", "REG"},
			new String[]{"ART中", "ﾊｽﾞﾚ"}, new String[]{"CZ中", "ﾊｽﾞﾚ"}};

	/**
	 * Index 1 lists seven items, matching the seven rows of keisu2 in calcMode3 and the 通常時 keys
	 * built in the constructor. Entries 2 and 3 are read against the ART and CZ game rows.
	 */
	String[][] inputInfoItemNames3 = new String[][]
			{new String[]{"通常時", "共通ﾍﾞﾙ", "ﾁｬﾝｽ目"},
					new String[]{"通常時", "赤BIG",
							"青BIG","緑BIG","青REG","緑REG",
							"ﾁｬﾝｽ目+ﾎﾞｰﾅｽ", "弱ｽｲｶ+REG"},
					new String[]{"ART中", "ﾊｽﾞﾚ"},
					new String[]{"CZ中", "ﾊｽﾞﾚ"}};

	//入力項目毎・カテゴリー毎の確率情報
	private Map kakuritu1 = new HashMap();
	/**
	 * Maps a category name to a map from item name to a KakurituItem of six values; getKakurituMap
	 * returns it for mode 2.
	 */
	private Map kakuritu2 = new HashMap();
	/**
	 * Its values repeat the coefficient arrays built inside calcMode3, so a change to one needs
	 * the same change in the other.
	 */
	private Map kakuritu3 = new HashMap();


	/**
	 * Fills the three per-mode maps once. In every mode the 開始前 category holds only BIG and REG,
	 * while the other categories use the item names of the input tables.
	 */
	public AkuerionSettingCalcFromView() {
		Map<String,KakurituItem> itemMap = new HashMap();
		itemMap.put("BIG",new KakurituItem(new Double[] {400.0,392.0,386.0,379.0,366.0,354.0},KakurituItem.NORMAL));
		itemMap.put("REG",new KakurituItem(new Double[] {596.0,580.0,565.0,551.0,524.0,500.0},KakurituItem.NORMAL));
		kakuritu1.put("通常時",itemMap);
		// The same itemMap object backs both keys, so a change made through one category also
		// shows under the other.
		kakuritu1.put("開始前",itemMap);

		Map<String,KakurituItem> itemMap1 = new HashMap();
		itemMap1.put("BIG",new KakurituItem(new Double[] {400.0,392.0,386.0,379.0,366.0,354.0},KakurituItem.NORMAL));
		itemMap1.put("REG",new KakurituItem(new Double[] {596.0,580.0,565.0,551.0,524.0,500.0},KakurituItem.NORMAL));
		kakuritu2.put("開始前",itemMap1);

		Map<String,KakurituItem> itemMap2 = new HashMap();
		itemMap2.put("共通ﾍﾞﾙ",new KakurituItem(new Double[] {182.0,173.0,165.0,156.0,146.0,137.0},KakurituItem.NORMAL));
		itemMap2.put("ﾁｬﾝｽ目",new KakurituItem(new Double[] {199.0,196.0,193.0,190.0,187.0,184.0},KakurituItem.NORMAL));
		itemMap2.put("BIG",new KakurituItem(new Double[] {400.0,392.0,386.0,379.0,366.0,354.0},KakurituItem.NORMAL));
		itemMap2.put("REG",new KakurituItem(new Double[] {596.0,580.0,565.0,551.0,524.0,500.0},KakurituItem.NORMAL));
		kakuritu2.put("通常時",itemMap2);

		Map<String,KakurituItem> itemMap3 = new HashMap();
		itemMap3.put("BIG",new KakurituItem(new Double[] {400.0,392.0,386.0,379.0,366.0,354.0},KakurituItem.NORMAL));
		itemMap3.put("REG",new KakurituItem(new Double[] {596.0,580.0,565.0,551.0,524.0,500.0},KakurituItem.NORMAL));
		kakuritu3.put("開始前",itemMap3);

		Map<String,KakurituItem> itemMap4 = new HashMap();
		itemMap4.put("共通ﾍﾞﾙ",new KakurituItem(new Double[] {182.0,173.0,165.0,156.0,146.0,137.0},KakurituItem.NORMAL));
		itemMap4.put("ﾁｬﾝｽ目",new KakurituItem(new Double[] {199.0,196.0,193.0,190.0,187.0,184.0},KakurituItem.NORMAL));
		itemMap4.put("赤BIG",new KakurituItem(new Double[] {1192.0,1170.0,1150.0,1130.0,1092.0,1057.0},KakurituItem.NORMAL));
		itemMap4.put("青BIG",new KakurituItem(new Double[] {1192.0,1170.0,1150.0,1130.0,1092.0,1057.0},KakurituItem.NORMAL));
		itemMap4.put("緑BIG",new KakurituItem(new Double[] {1311.0,1285.0,1260.0,1237.0,1192.0,1150.0},KakurituItem.NORMAL));
		// Unlike most rows, these values do not move in one direction across the six columns, so
		// no ordering by column may be assumed.
		itemMap4.put("青REG",new KakurituItem(new Double[] {1394.0,1040.0,1365.0,993.0,1311.0,1040.0},KakurituItem.NORMAL));
		itemMap4.put("緑REG",new KakurituItem(new Double[] {1040.0,1311.0,964.0,1237.0,874.0,964.0},KakurituItem.NORMAL));
		itemMap4.put("ﾁｬﾝｽ目+ﾎﾞｰﾅｽ",new KakurituItem(new Double[] {662.0,630.0,601.0,575.0,546.0,520.0},KakurituItem.NORMAL));
		itemMap4.put("弱ｽｲｶ+REG",new KakurituItem(new Double[] {32768.0,21845.0,16384.0,13107.0,9362.0,7282.0},KakurituItem.NORMAL));
		kakuritu3.put("通常時",itemMap4);

		Map<String,KakurituItem> itemMap5 = new HashMap();
		itemMap5.put("ﾊｽﾞﾚ",new KakurituItem(new Double[] {109.0,110.0,111.0,112.0,113.0,115.0},KakurituItem.NORMAL));
		kakuritu3.put("ART中",itemMap5);

		Map<String,KakurituItem> itemMap6 = new HashMap();
		itemMap6.put("ﾊｽﾞﾚ",new KakurituItem(new Double[] {630.0,596.0,565.0,449.0,400.0,282.0},KakurituItem.NORMAL));
		kakuritu3.put("CZ中",itemMap6);
	}

	@Override
	public Map getKakurituMap(Map dataMap){
		String mode = (String)dataMap.get("mode");
		// Any mode other than "1", "2" or "3" yields null, so callers must cope with a missing
		// map.
		return mode.equals("1")?kakuritu1:mode.equals("2")?kakuritu2:mode.equals("3")?kakuritu3:null;
	}

	@Override
	public Map setMode(View view,Map dataMap) {
		RadioGroup modeRadio = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);

		int checkedId = modeRadio.getCheckedRadioButtonId();

		// If no button or another button is checked, "mode" keeps whatever value dataMap already
		// held.
		if(checkedId == R.id.RadioButtonMode1) {
			dataMap.put("mode", "1");
		}else if(checkedId == R.id.RadioButtonMode2) {
			dataMap.put("mode", "2");
		}else if(checkedId == R.id.RadioButtonMode3){
			dataMap.put("mode", "3");
		}
		return dataMap;
	}

	/**
	 * Attaches the inherited plus listener to the common table and to the tables of the given mode
	 * only; a null or unknown mode wires just the common table.
	 */
	private void setPlusMinusListener(View view, String mode) {
		TableLayout tableLayout;
	    int i;

		//アクエリオンの共通のテーブル
		tableLayout = (TableLayout) view.findViewById(commonTableId);
		setPlusListener(tableLayout);

		if (mode != null && mode.equals("1")) {
			for (i = 0; i < mode1TableIds.length; i++) {
				tableLayout = (TableLayout) view.findViewById(mode1TableIds[i]);
				setPlusListener(tableLayout);
			}
		}
		if (mode != null && mode.equals("2")) {
			for (i = 0; i < mode2TableIds.length; i++) {
				tableLayout = (TableLayout) view.findViewById(mode2TableIds[i]);
				setPlusListener(tableLayout);
			}
		}

		if (mode != null && mode.equals("3")) {
			for (i = 0; i < mode3TableIds.length; i++) {
				tableLayout = (TableLayout) view.findViewById(mode3TableIds[i]);
				setPlusListener(tableLayout);
			}
		}
	}

	/* (非 Javadoc)
	 * @see
	 * and.pachisuro.settting.AbstractSettingCalcFromView#switchDetailModeView(android.view.View, int, java.util.Map)
	 */
	@Override
	public void switchDetailModeView(View rootView,int pos,Map dataMap){

		String mode = (String) dataMap.get("mode");

		// Only modes 2 and 3 have detail views; for mode 1 this does nothing.
		if(mode.equals("2")){
			switchDetailMode2View(rootView,pos);
		}
		else if(mode.equals("3")){
			switchDetailMode3View(rootView,pos);
		}

	}

	public void switchDetailMode2View(View rootView,int pos) {

		// Hides every mode's tables, shared ones included, before showing those for pos, so no
		// table from an earlier mode stays visible.
		setTableVisibility(rootView,mode1TableIds, View.GONE);
		setTableVisibility(rootView,mode2TableIds, View.GONE);
		setTableVisibility(rootView,mode3TableIds, View.GONE);

		// Position 0 shows both mode-2 tables; any other position shows index pos+1.
		if (pos == 0) {
			setTableVisibility(rootView,new int[]{mode2TableIds[pos], mode2TableIds[pos + 1]},
					View.VISIBLE);
		} else {
			setTableVisibility(rootView, new int[]{mode2TableIds[pos+1]}, View.VISIBLE);
		}

		// setGameTableRow gets pos together with all three game row ids, in the order calcMode3
		// reads them: normal, ART, then CZ.
		setGameTableRow(rootView,pos,gameRowIds);

	}

	public void switchDetailMode3View(View rootView,int pos) {

		setTableVisibility(rootView,mode1TableIds, View.GONE);
		setTableVisibility(rootView,mode2TableIds, View.GONE);
		setTableVisibility(rootView,mode3TableIds, View.GONE);

		// Position 0 shows KoyakuTableLayout with DetailBigRegTableLayout. Position 1 gives index
		// 2, ARTTableLayout, and position 2 gives index 3, CzTableLayout.
		if (pos == 0) {
			setTableVisibility(rootView,new int[]{mode3TableIds[pos], mode3TableIds[pos + 1]},
					View.VISIBLE);
		} else {
			setTableVisibility(rootView, new int[]{mode3TableIds[pos+1]}, View.VISIBLE);
		}

		setGameTableRow(rootView,pos,gameRowIds);

	}

	@Override
	public void initializeLayout(View view, Map dataMap) {

		String mode = (String) dataMap.get("mode");

		// Listeners are attached only to the common table and the current mode's tables, before
		// any visibility is set.
		setPlusMinusListener(view,mode);

		RadioGroup modeRadio = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);

		if (mode != null && mode.equals("1")) {
			// The mode-2 tables include NormalTableLayout, so mode 1 hides the other modes first
			// and shows its own table last.
			setTableVisibility(view,mode2TableIds, View.GONE);
			setTableVisibility(view,mode3TableIds, View.GONE);
			view.findViewById(R.id.modeSpinner).setVisibility(View.GONE);
			setTableVisibility(view,mode1TableIds, View.VISIBLE);
			setGameTableRow(view,0,gameRowIds);
			modeRadio.check(R.id.RadioButtonMode1);
		}else if (mode != null && mode.equals("2")) {
			setTableVisibility(view,mode3TableIds, View.GONE);
			view.findViewById(R.id.modeSpinner).setVisibility(View.GONE);
			// The mode-1 table is hidden before the mode-2 tables are shown; the reverse order
			// would hide the shared NormalTableLayout again.
			setTableVisibility(view,mode1TableIds, View.GONE);
			setTableVisibility(view,mode2TableIds, View.VISIBLE);
			setGameTableRow(view,0,gameRowIds);
			modeRadio.check(R.id.RadioButtonMode2);
		}else if (mode != null && mode.equals("3")) {
			// Only mode 3 fills and shows the spinner, using the AkuerionMode array resource;
			// modes 1 and 2 hide it.
			Spinner spinner = (Spinner) view.findViewById(R.id.modeSpinner);

			ArrayAdapter<CharSequence> adapter;
			adapter = ArrayAdapter.createFromResource(
					view.getContext(), R.array.AkuerionMode, R.layout.spinner_rowitem);
			spinner.setAdapter(adapter);
			int detailPos = 0;
			// A stored detailMode is parsed as an int and drives both the spinner selection and
			// the tables shown; a non-numeric value throws NumberFormatException from parseInt.
			if (dataMap.containsKey("detailMode")) {
				String str = (String) dataMap.get("detailMode");
				detailPos = Integer.parseInt(str);
				spinner.setSelection(detailPos);
			}else {
				//dataMapには明示的にデフォルトのスピナー選択項目を追加
				dataMap.put("detailMode", "0");
				spinner.setSelection(0);
			}
			spinner.setOnItemSelectedListener(detailSpinnerSelectedListener);

			view.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);
			// Shows the tables and game row for the restored or default spinner position.
			switchDetailMode3View(view,detailPos);

			modeRadio.check(R.id.RadioButtonMode3);
		}
	}
	@Override
	public void clearView(View view, Map dataMap) {

		TableLayout tableLayout;

		//アクエリオンの共通のテーブル
		tableLayout = (TableLayout) view.findViewById(R.id.CommonTableLayout);
		clearView(tableLayout);

		// Clears every mode's tables whatever the current mode is, so values typed in another mode
		// are wiped too. Tables shared between modes are simply cleared more than once.
		for (int i = 0; i < mode1TableIds.length; i++) {
			tableLayout = (TableLayout) view.findViewById(mode1TableIds[i]);
			clearView(tableLayout);
		}
		for (int i = 0; i < mode2TableIds.length; i++) {
			tableLayout = (TableLayout) view.findViewById(mode2TableIds[i]);
			clearView(tableLayout);
		}

		for (int i = 0; i < mode3TableIds.length; i++) {
			tableLayout = (TableLayout) view.findViewById(mode3TableIds[i]);
			clearView(tableLayout);
		}
	}

	@Override
	public Map<String, String> setDataToMap(View view, Map dataMap) {
		String mode = (String) dataMap.get("mode");

		//台番号設定
		TextView tView = (TextView) view.findViewById(R.id.daiNumberText);
		// Stored before the mode check, so the text is kept in every mode, even when empty.
		dataMap.put("daiNumber", tView.getText().toString());


		// Mode 1 saves only the normal game row, while modes 2 and 3 save all three game rows.
		if (mode != null && mode.equals("1")) {
			//ゲーム数の入力情報をDataMapにセット
			setGameDataToMap(view, new int[]{gameRowIds[0]}, dataMap);
			for(int i = 0;i < mode1TableIds.length; i++) {
				//NormalTable
			   setInputCheckDataToMap((TableLayout) view.findViewById(mode1TableIds[i]),
						dataMap);
			}
		}
		if (mode != null && mode.equals("2")) {
			//ゲーム数の入力情報をDataMapにセット
			setGameDataToMap(view, gameRowIds, dataMap);
			for (int i = 0; i < mode2TableIds.length; i++) {
				setInputCheckDataToMap(
						(TableLayout) view.findViewById(mode2TableIds[i]), dataMap);
			}
		}

		if (mode != null && mode.equals("3")) {
			//ゲーム数の入力情報をDataMapにセット
			setGameDataToMap(view,gameRowIds, dataMap);

			for (int i = 0; i < mode3TableIds.length; i++) {
				//Mode3時のテーブルIDに対して情報をDataMapにセット
				setInputCheckDataToMap(
						(TableLayout) view.findViewById(mode3TableIds[i]), dataMap);
			}
		}

		return dataMap;
	}

	@Override
	public void setView(View view, Map<String, String> dataMap) {
		String mode = dataMap.get("mode");

		//台番号設定
		TextView tView = (TextView) view.findViewById(R.id.daiNumberText);
		// The text field is written only when daiNumber is present; otherwise it keeps its current
		// text.
		if (dataMap.containsKey("daiNumber")) {
			String tempStr = dataMap.get("daiNumber");
			tView.setText(tempStr);
		}

		// Modes 1 and 2 restore only the normal game row; mode 3 restores all three.
		if (mode != null && mode.equals("1")) {
			//ゲーム数の入力情報をviewにセット
			setGameDataViewFromMap(view, new int[]{gameRowIds[0]}, dataMap);
			for (int i = 0; i < mode1TableIds.length; i++) {
				setInputCheckDataViewFromMap(
						(TableLayout) view.findViewById(mode1TableIds[i]), dataMap);
			}

		}
		if (mode != null && mode.equals("2")) {
			//ゲーム数の入力情報をviewにセット
			setGameDataViewFromMap(view, new int[]{gameRowIds[0]}, dataMap);
			for(int i = 0;i < mode2TableIds.length; i++) {
				setInputCheckDataViewFromMap(
						(TableLayout) view.findViewById(mode2TableIds[i]),dataMap);
			}

		}

		if (mode != null && mode.equals("3")) {
			//ゲーム数の入力情報をviewにセット
			setGameDataViewFromMap(view,gameRowIds, dataMap);

			for (int i = 0; i < mode3TableIds.length; i++) {

				setInputCheckDataViewFromMap(
						(TableLayout) view.findViewById(mode3TableIds[i]), dataMap);
			}
		}

	}

	private void calcMode1(Map<String, String> dataMap)
		throws InputFaultException {

		// Each index across these three lists describes one counted item: games played, hits and
		// its six-column coefficient row.
		List<Integer> gameNumList = new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();

		Double[][] keisu = bigRegKeisu;

		boolean ret = true;
		//カテゴリー毎の当選情報
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();

		try{
			List selectedColumnList = new ArrayList();
			// Reads the normal game row and NormalTableLayout, with bigRegKeisu and the item names
			// after the category name. The lists handed in are where the gathered entries and
			// selected columns end up.
			setKeisuAndExecCountAndNumber(gameRowIds[0], mode1TableIds[0], dataMap,
					keisu, keisuList, numberList, gameNumList,
					null, inputInfoItemNames1[0], selectedColumnList);

			// A category enters tousenMap and the name list only when at least one column was
			// selected.
			if(selectedColumnList.size() != 0){
				tousenMap.put(inputInfoItemNames1[0][0],selectedColumnList);
				tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			}

			// No gathered entry at all, or a non-numeric input, ends in InputFaultException before
			// the calculator is touched.
			if(keisuList.size() == 0) {
				ret = false;
			}
		}
		catch(NumberFormatException e){
			ret = false;
		}

		if(ret == false) {
			throw new InputFaultException();
		}

		//履歴のBIG・REGデータをセット
		try{
			// The literal 2 stands where modes 2 and 3 pass the number of entries gathered for the
			// 通常時 categories.
			setRirekiBigRegData(gameNumList,numberList,tousenMap,tousenCategoryNameList,keisuList,
					bigRegKeisu,dataMap,2);
		}
		catch(NumberFormatException e){
			ret = false;
		}
		if(ret == false) {
			throw new InputFaultException();
		}

		// The calculator is reused, so all three inputs are set again on every run. The
		// one-element array given to toArray is reused only when keisuList holds exactly one row,
		// and keisuList cannot be empty here because that case has already thrown.
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));

		defSettingCalc.calc();

		//計算結果からカテゴリー毎の当選情報を作成
		BigDecimal[] tousen = defSettingCalc.getTousen();
		// makeTousenMap combines the selected columns with the calculator's tousen values, and the
		// resulting name list is stored in the superclass's resultInfoCategoryNames.
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
		super.resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[]{});

	}

	private void calcMode2(Map<String, String> dataMap)
			throws InputFaultException {

		List<Integer> gameNumList = new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();

		// The rows of keisu1 follow the names in inputInfoItemNames2[0], and those of keisu2
		// follow inputInfoItemNames2[1]. The values repeat kakuritu2, so change both together.
		Double[][] keisu1 = new Double[2][];
		keisu1[0] = new Double[]{182.0,173.0,165.0,156.0,146.0,137.0};
		keisu1[1] = new Double[]{199.0,196.0,193.0,190.0,187.0,184.0};

		Double[][] keisu2 = new Double[2][];
		// keisu2 holds references to bigRegKeisu's own row arrays rather than copies.
		keisu2[0] = bigRegKeisu[0];
		keisu2[1] = bigRegKeisu[1];

		List<Double[][]> keisuListSepMode = new ArrayList<Double[][]>();
		keisuListSepMode.add(keisu1);
		keisuListSepMode.add(keisu2);

		boolean ret = true;

		int minusCount = 0;

		//カテゴリー毎の当選情報
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();

		try {
			// Both passes use the normal game row, and both categories are named 通常時, so their
			// selected columns are merged under one tousenMap key and the name is listed once. For
			// example, if pass 0 selects nothing and pass 1 selects something, the key is created
			// in pass 1.
			for (int i = 0; i < 2; i++) {
				List selectedColumnList = new ArrayList();

				if(i != 0 && i != 1){
					//ART中・CZ中はそれぞれのゲーム数を使用
					setKeisuAndExecCountAndNumber(gameRowIds[i-1], mode2TableIds[i],
							dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,
							null, inputInfoItemNames2[i],selectedColumnList);

					if(selectedColumnList.size() != 0){
						tousenMap.put(inputInfoItemNames2[i][0],selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames2[i][0]);
					}
				}
				else{

					setKeisuAndExecCountAndNumber(gameRowIds[0], mode2TableIds[i],
							dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,
							null, inputInfoItemNames2[i],selectedColumnList);

					if(tousenMap.containsKey(inputInfoItemNames2[0][0])){
						//既に通常時のキーがあれば選択列を追加
						List tempSelectedColumnList = (List)tousenMap.get(inputInfoItemNames2[0][0]);
						// The list already in tousenMap is extended in place; the put that follows
						// stores that same list again.
						tempSelectedColumnList.addAll(selectedColumnList);
						tousenMap.put(inputInfoItemNames2[0][0],tempSelectedColumnList);
					}
					else{
						//キーがなければ新規に追加
						if(selectedColumnList.size() != 0){
							tousenMap.put(inputInfoItemNames2[0][0],selectedColumnList);
							tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
						}
					}

				}


				//通常時までの項目数を保持
				if(i == 1){
					// Read after the last pass, so for mode 2 it counts every gathered entry, all
					// of them from 通常時 categories.
					minusCount = numberList.size();
				}
			}

			if(keisuList.size() == 0) {
				ret = false;
			}
		}
		catch(NumberFormatException e){
			ret = false;
		}

		if(ret == false) {
			throw new InputFaultException();
		}


		//履歴のBIG・REGデータをセット
		try{
			// Entries are appended in pass order, so the first minusCount entries in the three
			// lists are the 通常時 ones.
			setRirekiBigRegData(gameNumList,numberList,tousenMap,tousenCategoryNameList,keisuList,
					bigRegKeisu,dataMap,minusCount);
		}
		catch(NumberFormatException e){
			ret = false;
		}
		if(ret == false) {
			throw new InputFaultException();
		}

		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));

		defSettingCalc.calc();

		//計算結果からカテゴリー毎の当選情報を作成
        BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList, null,null);
        super.resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[]{});

    }

	private void calcMode3(Map<String, String> dataMap)
			throws InputFaultException {

		List<Integer> gameNumList = new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();

		Double[][] keisu1 = new Double[2][];
		keisu1[0] = new Double[]{182.0,173.0,165.0,156.0,146.0,137.0};
		keisu1[1] = new Double[]{199.0,196.0,193.0,190.0,187.0,184.0};

		// Seven rows, one per item of inputInfoItemNames3[1] in the same order.
		Double[][] keisu2 = new Double[7][];
		keisu2[0] = new Double[]{1192.0,1170.0,1150.0,1130.0,1092.0,1057.0};
		keisu2[1] = new Double[]{1192.0,1170.0,1150.0,1130.0,1092.0,1057.0};
		keisu2[2] = new Double[]{1311.0,1285.0,1260.0,1237.0,1192.0,1150.0};
		keisu2[3] = new Double[]{1394.0,1040.0,1365.0,993.0,1311.0,1040.0};
		keisu2[4] = new Double[]{1040.0,1311.0,964.0,1237.0,874.0,964.0};
		keisu2[5] = new Double[]{662.0,630.0,601.0,575.0,546.0,520.0};
		keisu2[6] = new Double[]{32768.0,21845.0,16384.0,13107.0,9362.0,7282.0};


		Double[][] keisu3 = new Double[1][];
		keisu3[0] = new Double[]{109.0,110.0,111.0,112.0,113.0,115.0};

		Double[][] keisu4 = new Double[1][];
		keisu4[0] = new Double[]{630.0,596.0,565.0,449.0,400.0,282.0,};

		List<Double[][]> keisuListSepMode = new ArrayList<Double[][]>();
		keisuListSepMode.add(keisu1);
		keisuListSepMode.add(keisu2);
		keisuListSepMode.add(keisu3);
		keisuListSepMode.add(keisu4);

		boolean ret = true;

		int minusCount = 0;

		//カテゴリー毎の当選情報
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();

		try {
			// Passes 0 and 1 read the normal game row and share the 通常時 key. Pass 2 reads
			// gameRowIds[1] with ARTTableLayout, and pass 3 reads gameRowIds[2] with
			// CzTableLayout, so i-1 picks the game row that goes with each table.
			for (int i = 0; i < 4; i++) {
				List selectedColumnList = new ArrayList();

				if(i != 0 && i != 1){
					//ART中・CZ中はそれぞれのゲーム数を使用
					setKeisuAndExecCountAndNumber(gameRowIds[i-1], mode3TableIds[i],
							dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,
							null, inputInfoItemNames3[i],selectedColumnList);

					// ART and CZ each have their own category name, so each is added only when it
					// has selected columns.
					if(selectedColumnList.size() != 0){
						tousenMap.put(inputInfoItemNames3[i][0],selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
					}
				}
				else{
					setKeisuAndExecCountAndNumber(gameRowIds[0], mode3TableIds[i],
							dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,
							null, inputInfoItemNames3[i],selectedColumnList);

					if(tousenMap.containsKey(inputInfoItemNames3[0][0])){
						//既に通常時のキーがあれば選択列を追加
						List tempSelectedColumnList = (List)tousenMap.get(inputInfoItemNames3[0][0]);
						tempSelectedColumnList.addAll(selectedColumnList);
						tousenMap.put(inputInfoItemNames3[0][0],tempSelectedColumnList);

					}
					else{
						//キーがなければ新規に追加
						if(selectedColumnList.size() != 0){
							tousenMap.put(inputInfoItemNames3[0][0],selectedColumnList);
							tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
						}
					}

				}

				//通常時までの項目数を保持
				if(i == 1){
					// Taken before the ART and CZ entries are appended. If the two normal passes
					// gave 2 and 7 entries, minusCount is 9 and the ART and CZ entries start at
					// index 9.
					minusCount = numberList.size();
				}
			}

			if(keisuList.size() == 0) {
				ret = false;
			}
		}
		catch(NumberFormatException e){
			ret = false;
		}

		if(ret == false) {
			throw new InputFaultException();
		}


		//履歴のBIG・REGデータをセット
		try{
			// bigRegKeisu is passed here, not keisu2, with minusCount marking how many leading
			// entries are 通常時 ones.
			setRirekiBigRegData(gameNumList,numberList,tousenMap,tousenCategoryNameList,keisuList,
					bigRegKeisu,dataMap,minusCount);
		}
		catch(NumberFormatException e){
			ret = false;
		}
		if(ret == false) {
			throw new InputFaultException();
		}

		// Entries reach the calculator in category order: 通常時 items first, then ART, then CZ.
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));

		defSettingCalc.calc();

		//計算結果からカテゴリー毎の当選情報を作成
        BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList, null,null);
        super.resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[]{});


    }


	@Override
	public void calc(Map<String, String> dataMap)
			throws InputFaultException {
		String mode = dataMap.get("mode");

		// A null or unknown mode does nothing and throws nothing, so defSettingCalc and
		// resultInfoCategoryNames keep what the previous run left.
		if (mode != null && mode.equals("1")) {
			this.calcMode1(dataMap);
		}else if (mode != null && mode.equals("2")) {
			this.calcMode2(dataMap);
		}else if (mode != null && mode.equals("3")) {
			this.calcMode3(dataMap);
		}

	}

	@Override
	public BigDecimal[] getResult(){
		// An InputFaultException is always thrown before the calculator is touched, so after a
		// failed calc this still returns the earlier run's result.
		return defSettingCalc.getResult();
	}
}
