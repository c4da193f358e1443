/*
 * Supplies the probability tables, screen handling and calculation for one machine type in three
 * input modes: "1" (BIG/REG counts), "2" (BIG, REG and ﾌﾞﾄﾞｳ, each enabled by a checkbox) and "3"
 * (a detail table of five items). The mode string kept under "mode" in the shared dataMap picks
 * the branch in every method. setMode writes that string, and initializeLayout uses it to show the
 * matching table and wire the plus buttons. setDataToMap and setView copy text between the views
 * and dataMap. calc then builds parallel lists of game counts, occurrence counts and coefficient
 * rows, feeds them to the one DefaultSettingCalculator, and getResult reads that calculator's
 * output.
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
 * ジャグラーのＥエックス用
 *
 */
public class JaglarExSettingCalcFromView extends AbstractSettingCalcFromView {
	/** 各種係数 */
	private Double[][] bigRegKeisu = {
		{
			287.44,282.48,282.48,273.07,273.07,268.59
		},{
			455.11,442.81,348.6,321.25,268.59,268.59
		}
	};
	
	/** 計算用クラスのデフォルト設定用の計算更新オブジェクト */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();
	
	
	/** 実践モード用項目名 */
	String[][] inputInfoItemNames1 = {
			{"通常時", "BIG", "REG"}
	};
	/**通算モード用項目名 */
	String[][] inputInfoItemNames2 = {
			{"通常時","BIG","REG","ﾌﾞﾄﾞｳ"}
	};
	
	/** 通算詳細モード用項目名 */
	String[][] inputInfoItemNames3 = {
			{"通常時","単独BIG","単独REG","ﾁｪﾘｰ+BIG","ﾁｪﾘｰ+REG","ﾌﾞﾄﾞｳ"}	
	};
	
	/** キー＝モード の確率のマップ
	 *  値のMapは　キー＝項目 で　各項目ごとの確率を　KakurituItemを値としてマップ */
	private Map kakuritu1 = new HashMap();
	/**
	 * Mode "2" table: "開始前" holds the shared BIG/REG map, and "通常時" holds BIG, REG and ﾌﾞﾄﾞｳ
	 * items.
	 */
	private Map kakuritu2 = new HashMap();
	/**
	 * Mode "3" table: "開始前" holds the shared BIG/REG map, and "通常時" holds the five detail items
	 * keyed by inputInfoItemNames3[0][1..5].
	 */
	private Map kakuritu3 = new HashMap();
	
	/**
	 * Fills the three mode tables once per instance. Each KakurituItem wraps a six-entry Double
	 * row, the same length as the rows in bigRegKeisu.
	 */
	public JaglarExSettingCalcFromView(){
		// 実践用
		Map bigRegMap = new HashMap();
			// This one map instance is shared by kakuritu1 "通常時" and the "開始前" of kakuritu1,
			// kakuritu2 and kakuritu3. A change made through any of them shows in all three.
			bigRegMap.put(
				"BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
			// BIG and REG reuse the bigRegKeisu rows themselves, so these items and the
			// calculations in calcMode1 and calcMode3 read the same arrays.
			bigRegMap.put(
					"REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
			// 通常時用　とりあえず　BIGとREGの確率を入れるだけにする
			
			kakuritu1.put("通常時", bigRegMap);
			// kakuritu1 keeps the same map object under both keys, so mode "1" has no separate 通常時
			// table.
			kakuritu1.put("開始前", bigRegMap);
			
			// 開始前用
			kakuritu2.put("開始前", bigRegMap);
			
			// 通算モード用
			Map tsusanModeMap = new HashMap();
			// Keys are taken from inputInfoItemNames2 rather than literals. Renaming an item there
			// also renames its key here.
			tsusanModeMap.put(inputInfoItemNames2[0][1]
				,new KakurituItem(bigRegKeisu[0],KakurituItem.NORMAL));
			tsusanModeMap.put(inputInfoItemNames2[0][2]
					,new KakurituItem(bigRegKeisu[1],KakurituItem.NORMAL));
			// The ﾌﾞﾄﾞｳ row holds the same six values that calcMode2 builds as keisu[2].
			tsusanModeMap.put(inputInfoItemNames2[0][3]
					,new KakurituItem(new Double[]{
							6.488,6.488,6.488,6.488,
							6.488,6.182
					},KakurituItem.NORMAL)); // 通常ブドウの確率
			// Only mode "2" gets a 通常時 table that includes ﾌﾞﾄﾞｳ.
			kakuritu2.put("通常時", tsusanModeMap);
	
			// 開始前用
			kakuritu3.put("開始前", bigRegMap);
			
			// The five rows below use the same values, in the same order, as the keisu array built
			// in calcMode3.
			Map detailTsusanMap = new HashMap();
			// Index 1 through 5 of inputInfoItemNames3[0] are the item keys; index 0 ("通常時") is
			// the category, not an item.
			detailTsusanMap.put(inputInfoItemNames3[0][1],
					new KakurituItem(
							new Double[]{
				410.0,400.0,400.0,
				390.0,390.0,381.0
			},KakurituItem.NORMAL));
			detailTsusanMap.put(inputInfoItemNames3[0][2],
					new KakurituItem(
							new Double[]{
							655.0,630.0,
							496.0,455.0,
							381.0,381.0	
							},KakurituItem.NORMAL));
			detailTsusanMap.put(inputInfoItemNames3[0][3],
					new KakurituItem(
							new Double[]{
							964.0,964.0,964.0,
							910.0,910.0,910.0
							},KakurituItem.NORMAL));
			detailTsusanMap.put(inputInfoItemNames3[0][4],
					new KakurituItem(
							new Double[]{
							1489.0,1489.0,1170.0,
							1092.0,910.0,910.0
							},KakurituItem.NORMAL));
			detailTsusanMap.put(inputInfoItemNames3[0][5],
					new KakurituItem(
							new Double[]{
							6.488,6.488,6.488,6.488,
							6.488,6.182
							},KakurituItem.NORMAL));
			// After this line every table holds both "開始前" and "通常時".
			kakuritu3.put("通常時", detailTsusanMap);
	}
	
	/**
	 * Returns the table for the mode in dataMap, or null when the mode is a string other than "1",
	 * "2" or "3".
	 */
	@Override
	public Map getKakurituMap(Map dataMap) {
		// The mode is set earlier by setMode or by whatever filled dataMap.
		String mode = (String)dataMap.get("mode");
		return mode.equals("1") ? kakuritu1
				:mode.equals("2") ? kakuritu2
				:mode.equals("3") ? kakuritu3:null;
	}

	@Override
	public Map setMode(View view, Map dataMap) {
		// Reads which mode radio button is checked and records it as the mode string used by every
		// other method.
		RadioGroup modeRadioGroup = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
		// RadioGroup returns -1 when nothing is checked. That matches no branch below, so dataMap
		// keeps its previous "mode".
		int id = modeRadioGroup.getCheckedRadioButtonId();
		
		if (id == R.id.RadioButtonMode1){
			dataMap.put("mode","1");
		}else if(id == R.id.RadioButtonMode2){
			dataMap.put("mode","2");
		}else if (id == R.id.RadioButtonMode3){
			dataMap.put("mode","3");
		}
			
		// Returns the same map it was given, now changed in place.
		return dataMap;
	}
	
	/**
	 * プラスとマイナスのボタンにリスナーを設定<br>
	 * @param view
	 * @param mode　モード
	 */
	private void setPlusMinusListener(
			View view,String mode){
		
		// ゲーム数のプラスボタン
		Button gameNumPlusBtn = 
			(Button)view.findViewById(R.id.gameNumPlusBtn);
		
		// The game-count button is wired in every mode, including a null or unknown mode. The
		// listeners are fields of the parent class.
		gameNumPlusBtn.setOnClickListener(plusCountListener);
		gameNumPlusBtn.setOnLongClickListener(plusLongClickListener);
		
		
		
		// Mode "1" uses its own BIG/REG button ids, separate from the mode "2" ids below, because
		// each mode has its own table.
		if (mode!=null && mode.equals("1")){
			
			Button bigPlusBtn = 
				(Button)view.findViewById(R.id.bigPlusBtn);
			Button regPlusBtn = 
				(Button)view.findViewById(R.id.regPlusBtn);
			
			bigPlusBtn.setOnClickListener(plusCountListener);
			regPlusBtn.setOnClickListener(plusCountListener);
			
			bigPlusBtn.setOnLongClickListener(plusLongClickListener);
			regPlusBtn.setOnLongClickListener(plusLongClickListener);
			
		}else if(mode!=null && mode.equals("2")){
			Button bigPlusBtn = 
				(Button)view.findViewById(R.id.bigMode2PlusBtn);
			Button regPlusBtn = 
				(Button)view.findViewById(R.id.regMode2PlusBtn);
			Button budouPlusBtn = 
				(Button)view.findViewById(R.id.budouPlusBtn);
			
			// Each button shares the same listener objects, which therefore have to work out which
			// button was pressed.
			bigPlusBtn.setOnClickListener(plusCountListener);
			regPlusBtn.setOnClickListener(plusCountListener);
			budouPlusBtn.setOnClickListener(plusCountListener);
			
			bigPlusBtn.setOnLongClickListener(plusLongClickListener);
			regPlusBtn.setOnLongClickListener(plusLongClickListener);
			budouPlusBtn.setOnLongClickListener(plusLongClickListener);
			
		}else if(mode!=null && mode.equals("3")){
			TableLayout detailTableLayout = 
				(TableLayout)view.findViewById(R.id.DetailTableLayout);
			// Mode "3" buttons are inside the detail table, so the parent helper is given the
			// table rather than single button ids.
			setPlusListener(detailTableLayout);
			
		}
	}
	
	@Override
	public void initializeLayout(View view,Map dataMap) {
		String mode = (String)dataMap.get("mode");
		// Listeners are attached before the visibility change, so buttons in the hidden tables get
		// listeners too when mode matches.
		setPlusMinusListener(view,mode);
		
		RadioGroup modeRadioGroup = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
		
		if (mode!=null && mode.equals("1")){
			view.findViewById(R.id.NormalTableLayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
			// Checking the radio button here keeps the RadioGroup in step with the mode read from
			// dataMap, so a later setMode returns the same value.
			modeRadioGroup.check(R.id.RadioButtonMode1);
		}else if (mode!=null && mode.equals("2")){
			view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.VISIBLE);
			modeRadioGroup.check(R.id.RadioButtonMode2);
		}else if (mode!=null && mode.equals("3")){
			view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.GONE);
			view.findViewById(R.id.DetailTableLayout).setVisibility(View.VISIBLE);
			modeRadioGroup.check(R.id.RadioButtonMode3);
		}
	}
	
	

	
	
	@Override
	public void clearView(View view,Map dataMap) {
		
		TextView daiNumberText = 
			(TextView)view.findViewById(R.id.daiNumberText);
		daiNumberText.setText("");
		
		TextView gameNumberText = 
			(TextView)view.findViewById(R.id.gameNumberText);
		gameNumberText.setText("");
		
		String mode = (String)dataMap.get("mode");
		if(mode!=null && mode.equals("1")){
			
			TextView bigNumberText = 
				(TextView)view.findViewById(R.id.bigNumberText);
			TextView regNumberText = 
				(TextView)view.findViewById(R.id.regNumberText);
			
			bigNumberText.setText("");
			regNumberText.setText("");
			
		}else if(mode!=null && mode.equals("2")){
			
			TextView bigNumberText = 
				(TextView)view.findViewById(R.id.bigMode2NumberText);
			TextView regNumberText = 
				(TextView)view.findViewById(R.id.regMode2NumberText);
			TextView budouNumberText = 
				(TextView)view.findViewById(R.id.budouNumberText);
			
			bigNumberText.setText("");
			regNumberText.setText("");
			budouNumberText.setText("");
			
			CheckBox bigCheck = 
				(CheckBox)view.findViewById(R.id.bigMode2NumCheck);
			CheckBox regCheck = 
				(CheckBox)view.findViewById(R.id.regMode2NumCheck);
			CheckBox budouCheck = 
				(CheckBox)view.findViewById(R.id.budouNumCheck);

			// Unchecking the boxes means calcMode2 will reject the input until at least one item
			// is checked again.
			bigCheck.setChecked(false);
			regCheck.setChecked(false);
			budouCheck.setChecked(false);
			
		}else if(mode!=null && mode.equals("3")){
			TableLayout detailTableLayout =
				(TableLayout)view.findViewById(R.id.DetailTableLayout);
			
			// Mode "3" delegates to the parent's table-wide clear.
			clearView(detailTableLayout);
			
		}
	}

	@Override
	public Map<String,String> setDataToMap(View view,Map dataMap) {
		String mode = (String)dataMap.get("mode");
		
		TextView daiNumberText = 
			(TextView)view.findViewById(R.id.daiNumberText);
		TextView gameNumberText = 
			(TextView)view.findViewById(R.id.gameNumberText);
		dataMap.put("daiNumber", daiNumberText.getText().toString());
		// These two keys are written in every mode; the keys below depend on the mode.
		dataMap.put("gameNumber", gameNumberText.getText().toString());
		if (mode!=null && mode.equals("1")){
			TextView bigNumberText = 
				(TextView)view.findViewById(R.id.bigNumberText);
			TextView regNumberText = 
				(TextView)view.findViewById(R.id.regNumberText);

			// Mode "1" uses the keys bigNumber/regNumber, and mode "2" uses
			// bigMode2Number/regMode2Number, so values entered in one mode are not read by the
			// other.
			dataMap.put("bigNumber", bigNumberText.getText().toString());
			dataMap.put("regNumber", regNumberText.getText().toString());
		}
		
		if (mode!=null && mode.equals("2")){
			
			TextView budouNumberText = 
				(TextView)view.findViewById(R.id.budouNumberText);
			TextView bigNumberText = 
				(TextView)view.findViewById(R.id.bigMode2NumberText);
			TextView regNumberText = 
				(TextView)view.findViewById(R.id.regMode2NumberText);
			
			dataMap.put("bigMode2Number", bigNumberText.getText().toString());
			dataMap.put("regMode2Number", regNumberText.getText().toString());
			dataMap.put("budouNumber",budouNumberText.getText().toString());
			
			CheckBox bigNumCheck = (CheckBox)view.findViewById(R.id.bigMode2NumCheck);
			CheckBox regNumCheck = (CheckBox)view.findViewById(R.id.regMode2NumCheck);
			CheckBox budouNumCheck = (CheckBox)view.findViewById(R.id.budouNumCheck);
			
			// String.valueOf stores "true" or "false". calcMode2 compares with equals("true"), and
			// setView reads the value back with Boolean.parseBoolean.
			dataMap.put("bigMode2Checked", String.valueOf(bigNumCheck.isChecked()));
			dataMap.put("regMode2Checked", String.valueOf(regNumCheck.isChecked()));
			dataMap.put("budouChecked", String.valueOf(budouNumCheck.isChecked()));
		}
		
		if (mode!=null && mode.equals("3")){
			TableLayout detailTableLayout = 
				(TableLayout)view.findViewById(R.id.DetailTableLayout);
			
			// The parent helper stores the detail table's texts and checks under its own keys,
			// which calcMode3 later reads via setKeisuAndExecCountAndNumber.
			setInputCheckDataToMap(detailTableLayout, dataMap);
		}
	
		return dataMap;
	}
	
	@Override
	public void setView(View view,Map<String,String> dataMap) {
		
		String mode = dataMap.get("mode");
		
		TextView daiNumberText = 
			(TextView)view.findViewById(R.id.daiNumberText);
		TextView gameNumberText = 
			(TextView)view.findViewById(R.id.gameNumberText);
		
		if (dataMap.containsKey("daiNumber")){
			String daiNumberStr = dataMap.get("daiNumber");
			daiNumberText.setText(daiNumberStr);
		}
		if (dataMap.containsKey("gameNumber")){
			String gameNumberStr = dataMap.get("gameNumber");
			gameNumberText.setText(gameNumberStr);
		}
		
		
		if (mode!=null && mode.equals("1")){
			
			TextView bigNumberText = 
				(TextView)view.findViewById(R.id.bigNumberText);
			TextView regNumberText = 
				(TextView)view.findViewById(R.id.regNumberText);
			
			if (dataMap.containsKey("regNumber")){
				String regNumberStr = dataMap.get("regNumber");
				regNumberText.setText(regNumberStr);
			}
			
			if (dataMap.containsKey("bigNumber")){
				String bigNumberStr = dataMap.get("bigNumber");
				bigNumberText.setText(bigNumberStr);
			}
			
		}
		
		if (mode!=null && mode.equals("2")){
			
			TextView bigNumberText = 
				(TextView)view.findViewById(R.id.bigMode2NumberText);
			TextView regNumberText = 
				(TextView)view.findViewById(R.id.regMode2NumberText);
			TextView budouNumberText = 
				(TextView)view.findViewById(R.id.budouNumberText);
			
			if (dataMap.containsKey("budouNumber")){
				String budouNumberStr = dataMap.get("budouNumber");
				budouNumberText.setText(budouNumberStr);
			}
			
			if (dataMap.containsKey("regMode2Number")){
				String regNumberStr = dataMap.get("regMode2Number");
				regNumberText.setText(regNumberStr);
			}
			
			if (dataMap.containsKey("bigMode2Number")){
				String bigNumberStr = dataMap.get("bigMode2Number");
				bigNumberText.setText(bigNumberStr);
			}
			
			CheckBox bigNumCheck = (CheckBox)view.findViewById(R.id.bigMode2NumCheck);
			CheckBox regNumCheck = (CheckBox)view.findViewById(R.id.regMode2NumCheck);
			CheckBox budouNumCheck = (CheckBox)view.findViewById(R.id.budouNumCheck);
			
			// Boolean.parseBoolean gives false for a missing key or any value other than "true"
			// (ignoring case), so absent entries uncheck the box.
			bigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("bigMode2Checked")));
			regNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("regMode2Checked")));
			budouNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("budouChecked")));
			
		}
		
		if (mode!=null && mode.equals("3")){
			TableLayout detailTableLayout = 
				(TableLayout)view.findViewById(R.id.DetailTableLayout);
			
			// Mode "3" restores the detail table through the parent helper, which is paired with
			// setInputCheckDataToMap.
			setInputCheckDataViewFromMap(detailTableLayout, dataMap);
		}
	}
	
	
	/**
	 * モード１のときの計算をする
	 * @param dataMap
	 * @throws InputFaultException
	 */
	private void calcMode1(Map<String, String> dataMap) throws InputFaultException {
		// ret collects any parse failure so that a single InputFaultException is thrown after the
		// try block.
		boolean ret = true;
		
		// ゲーム数
		String gameNumberStr = dataMap.get("gameNumber");
		// REG回数
		String regNumberStr = dataMap.get("regNumber");
		// BIG回数
		String bigNumberStr = dataMap.get("bigNumber");

		// 当選の情報
		Map tousenMap = new LinkedHashMap();
		// 当選ごとのデータ名のリスト
		List tousenCategoryNameList = new ArrayList();
		
		// gameNumList, numberList and keisuList are parallel: index i in each belongs to the same
		// item.
		List gameNumList = new ArrayList();
		List numberList = new ArrayList();
		// 係数
		List<Double[]> keisuList = new ArrayList<Double[]>();
		
		try{
			// Any count that is not a valid int makes parseInt throw NumberFormatException, which
			// becomes InputFaultException below.
			int gameNumber = Integer.parseInt(gameNumberStr);
			int regNumber = Integer.parseInt(regNumberStr);
			int bigNumber = Integer.parseInt(bigNumberStr);
			
			
			List selectedColumnList = new ArrayList();
			// Both BIG and REG are always selected in mode "1"; there are no checkboxes.
			selectedColumnList.add(inputInfoItemNames1[0][1]);
			selectedColumnList.add(inputInfoItemNames1[0][2]);
		
			tousenMap.put(inputInfoItemNames1[0][0],selectedColumnList);
			tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			gameNumList.add(new Integer(gameNumber));
			gameNumList.add(new Integer(gameNumber));
			numberList.add(new Integer(bigNumber));
			numberList.add(new Integer(regNumber));
			

			
		}catch(NumberFormatException e){
			// 入力エラー
			ret = false;
		}
		
		if (!ret){
			throw new InputFaultException();
		}
		
		// The coefficient rows are added in the same BIG-then-REG order as numberList.
		keisuList.add(bigRegKeisu[0]);
		keisuList.add(bigRegKeisu[1]);
		
		
		// 履歴からBIG数、REG数のデータをマップに設定
		// 履歴からBIG数、REG数のデータをリストに設定
		try{
			// Parent helper that adds history data to the same lists and maps. The last argument,
			// 2, equals the number of item names after "通常時" in inputInfoItemNames1; modes "2" and
			// "3" pass 3 and 5 in the same way.
			setRirekiBigRegData(gameNumList,numberList,
					tousenMap, tousenCategoryNameList,keisuList, bigRegKeisu,dataMap, 2);
		}catch(NumberFormatException e){
			// 入力エラー
			ret = false;
		}		
		
		
		if(!ret){
			throw new InputFaultException();
		}
		
		// All three setters must be called before calc(). Their arrays are read by index, so they
		// must have equal length.
		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[0]));
		// The one-element seed array is replaced by a new array of the list's size, because the
		// list holds at least two rows here.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount((Integer[])numberList.toArray(new Integer[0]));
		
		// 計算する
		defSettingCalc.calc();
		// 発生率アイテムごとの当選の配列
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 当選の情報のマップを作成する
		makeTousenMap(gameNumList,numberList,
									tousenMap, tousen, tousenCategoryNameList);
		
		// Sets the parent's category-name field so the result display lists the categories in the
		// order they were added.
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * モード2のときの計算をする
	 */
	private void calcMode2(Map<String, String> dataMap) throws InputFaultException{
		// ゲーム数
		String gameNumberStr = dataMap.get("gameNumber");
		// REG回数
		String regNumberStr = dataMap.get("regMode2Number");
		// BIG回数
		String bigNumberStr = dataMap.get("bigMode2Number");
		//ブドウ回数
		String budouNumberStr = dataMap.get("budouNumber");
		
		// These are the "true"/"false" strings written by setDataToMap.
		String bigChecked = dataMap.get("bigMode2Checked");
		String regChecked = dataMap.get("regMode2Checked");
		String budouChecked = dataMap.get("budouChecked");
	
		// The rows hold the same values as bigRegKeisu[0], bigRegKeisu[1] and the ﾌﾞﾄﾞｳ row in
		// kakuritu2, in item order BIG, REG, ﾌﾞﾄﾞｳ.
		Double[][] keisu = new Double[3][];
		keisu[0] = new Double[]{287.44,282.48,282.48,273.07,273.07,268.59};
		keisu[1] = new Double[]{455.11,442.81,348.6,321.25,268.59,268.59};
		keisu[2] = new Double[]{6.488,6.488,6.488,6.488,
				6.488,6.182};

		
		// 係数
		List<Double[]> keisuList = new ArrayList<Double[]>();
		// 発生数
		List<Integer> numValueList = new ArrayList<Integer>();
		
		boolean ret = true;
		
		// 当選の情報
		Map tousenMap = new LinkedHashMap();
		// 当選ごとのデータ名のリスト
		List tousenCategoryNameList = new ArrayList();
		
		List gameNumList = new ArrayList();
		
		try{
			// Validates the game count only; the value is parsed again for each selected item
			// below.
			Integer.parseInt(gameNumberStr);
			
			List selectedColumnList = new ArrayList();
			
			// Only checked items are parsed and added, so an unchecked item may have empty text.
			// Example: BIG and ﾌﾞﾄﾞｳ checked, REG not, gives keisuList [keisu[0], keisu[2]], a
			// count list [BIG, ﾌﾞﾄﾞｳ] and two game-count entries.
			if (bigChecked.equals("true")){
				keisuList.add(keisu[0]);
				numValueList.add(Integer.valueOf(bigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][1]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (regChecked.equals("true")){
				keisuList.add(keisu[1]);
				numValueList.add(Integer.valueOf(regNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][2]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (budouChecked.equals("true")){
				keisuList.add(keisu[2]);
				numValueList.add(Integer.valueOf(budouNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][3]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			// The category is recorded before the size check, but an empty selection throws just
			// after, so it is never used.
			tousenMap.put(inputInfoItemNames2[0][0],selectedColumnList);
			tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
			
			// With no item checked there is nothing to calculate, which is treated as an input
			// error.
			if (keisuList.size() == 0){
				ret = false;
			}
			
		}catch(NumberFormatException nfe){
			ret = false;
		}
		
		if (!ret){
			throw new InputFaultException();
		}
		
		// 履歴からBIG数、REG数のデータをマップに設定
		// 履歴からBIG数、REG数のデータをリストに設定
		try{
			// Same history step as mode "1", with 3 passed for the three mode "2" items.
			setRirekiBigRegData(gameNumList,numValueList,
					tousenMap, tousenCategoryNameList,keisuList, bigRegKeisu,dataMap, 3);
		}catch(NumberFormatException e){
			// 入力エラー
			ret = false;
		}		
		
		
		if(!ret){
			throw new InputFaultException();
		}
		

		// Same setter order as in calcMode1; every list holds one entry per checked item.
		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount(numValueList.toArray(new Integer[0]));

		// 計算する
		defSettingCalc.calc();
		// 発生率アイテムごとの当選の配列
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 当選の情報のマップを作成する
		makeTousenMap(gameNumList,numValueList,
									tousenMap, tousen, tousenCategoryNameList);
		
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * Mode "3" calculation: the detail table's selected items choose which keisu rows and counts
	 * are used, then the calculation runs as in the other modes.
	 */
	private void calcMode3(Map<String, String> dataMap) throws InputFaultException {
		// ゲーム数
		List<Integer> gameNumList = new ArrayList<Integer>();
		// 係数
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		String gameNumberStr = dataMap.get("gameNumber");
		
		// Row order matches inputInfoItemNames3[0][1..5], that is 単独BIG, 単独REG, ﾁｪﾘｰ+BIG, ﾁｪﾘｰ+REG
		// and ﾌﾞﾄﾞｳ.
		Double[][] keisu = {
			{
				410.0,400.0,400.0,390.0,390.0,381.0	
			},{
				655.0,630.0,496.0,455.0,381.0,381.0	
			},{
				964.0,964.0,964.0,910.0,910.0,910.0
			},{
				1489.0,1489.0,1170.0,1092.0,910.0,910.0
			},{
				6.488,6.488,6.488,6.488,6.488,6.182
			}
		};
		
		boolean ret = true;
		
		// 当選の情報
		Map tousenMap = new LinkedHashMap();
		// 当選ごとのデータ名のリスト
		List tousenCategoryNameList = new ArrayList();
	
		
		try{
		
			List selectedColumnList = new ArrayList();
			// The parent helper receives the empty lists and selectedColumnList to fill from
			// dataMap. The null argument is passed as it stands.
			setKeisuAndExecCountAndNumber(
					gameNumberStr, R.id.DetailTableLayout, dataMap,
					keisu, keisuList, numberList,gameNumList,
					null,
					inputInfoItemNames3[0],
					selectedColumnList);
			
			// The category is added only when at least one column was selected, unlike mode "2",
			// which adds it always.
			if (selectedColumnList.size()!=0){
				tousenMap.put(inputInfoItemNames3[0][0],selectedColumnList);
				tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
			}
			
			// An empty coefficient list after the helper means no item was chosen, which is
			// reported as InputFaultException.
			if (keisuList.size() == 0){
				ret = false;
			}
		}catch(NumberFormatException nfe){
			ret = false;
		}
		
		if (!ret){
			throw new InputFaultException();
		}
		
		// 履歴からBIG数、REG数のデータをマップに設定
		// 履歴からBIG数、REG数のデータをリストに設定
		try{
			// History step with 5, the number of detail items.
			setRirekiBigRegData(gameNumList,numberList,
					tousenMap, tousenCategoryNameList,keisuList, bigRegKeisu,dataMap, 5);
		}catch(NumberFormatException e){
			// 入力エラー
			ret = false;
		}		
		
		
		if(!ret){
			throw new InputFaultException();
		}
		
		// The lists are typed here, so no casts are needed before toArray, unlike in calcMode1.
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
		
		// 計算する
		defSettingCalc.calc();
		// 発生率アイテムごとの当選の配列
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 当選の情報のマップを作成する
		makeTousenMap(gameNumList,numberList,
									tousenMap, tousen, tousenCategoryNameList);
		
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}

	/**
	 * Dispatches on dataMap "mode". For any other value nothing is computed, and getResult keeps
	 * returning the output of the last calculation run on this instance.
	 */
	@Override
	public void calc(Map<String, String> dataMap) throws InputFaultException {
		
		String mode = dataMap.get("mode");
		
		if (mode!=null && mode.equals("1")){
			
			calcMode1(dataMap);
			
			
		}else if(mode!=null && mode.equals("2")){
			calcMode2(dataMap);
			
		}else if(mode!=null && mode.equals("3")){
			calcMode3(dataMap);
		}
	}



	@Override
	public BigDecimal[] getResult() {
		// defSettingCalc is a single instance reused by every calcModeN, so the result always
		// belongs to the most recent calc() call.
		return defSettingCalc.getResult();
	}

}
