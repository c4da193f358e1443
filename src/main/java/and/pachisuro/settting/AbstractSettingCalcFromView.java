/*
 * Shared base for the setting-calculation screens: it wires plus and minus counter buttons in
 * table rows, copies values between those rows and a per-page string map, and builds display lists
 * of counts and 1/x rates. Row values are stored under keys built from a table or row id, with
 * check and number columns kept as comma-joined strings that later feed the calculation lists.
 * When history input is on, game, BIG and REG counts entered before play are inserted as a leading
 * "開始前" category, and the game counts of existing entries are reduced by that amount. The display
 * builders leave their map in resultInfoMap for later queries, and subclasses supply the layout,
 * mode and calculation steps.
 */
package and.pachisuro.settting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractSettingCalcFromView implements SettingCalcFromView{
	//どんな入力情報を結果としてだしたか問い合わせに応じて返す
	protected String[] resultInfoCategoryNames;
	/**
	 * Set by each makeTousenMap overload to the category map it filled, and returned unchanged by
	 * getResultInputInfo.
	 */
	protected Map resultInfoMap;

	//詳細モード切替のスピナーに設定するリスナ

	protected AdapterView.OnItemSelectedListener detailSpinnerSelectedListener = new AdapterView.OnItemSelectedListener(){
		// Page numbers from Information are 1-based, so the current page's map is dataList[nowPage
		// - 1]; the chosen spinner position is saved there as "detailMode" before the view is
		// switched.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			//モード切替でビューフリッパーのページを変更させる
			int nowPage = Information.getInstance().getNowPage();
			List<Map<String, String>>dataList = Information.getInstance().getDataList();
			Map<String, String>dataMap = dataList.get(nowPage - 1);
			dataMap.put("detailMode", String.valueOf(position));
			//viewflipperのビューを取得
			ViewFlipper vf = (ViewFlipper) view.
					getRootView().findViewById(R.id.ViewFlipper01);
			// switchDetailModeView is empty in this class, so only subclasses that override it
			// change the visible views.
			switchDetailModeView(vf.getCurrentView(), position, dataMap);

		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	//プラスボタンの長押し用リスナ
	//数値を0にする
	protected View.OnLongClickListener plusLongClickListener = new View.OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
				// The EditText is found by its tag inside the button's parent, so the button and
				// its number field must share the same row container.
				EditText et = (EditText)((ViewGroup)v.getParent()).findViewWithTag("NumberEditText");
				et.setText("0");
			return true;
		}
	};

	//プラスボタンの通常押し用リスナ
	//カウント数を加算し、0〜9999の範囲に収める
	//未入力であればカウント数をセットする
	protected View.OnClickListener plusCountListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//カウント数取得
			int nowPage = Information.getInstance().getNowPage();
			List <Map<String, String>> dataList = Information.getInstance().getDataList();
			// The counter step comes from the current page's "countMode" value.
			String countMode = dataList.get(nowPage -1).get("countMode");
			Integer pcount;
			try{
				pcount = Integer.valueOf(countMode);
			}catch(NumberFormatException e){
				// If the whole value is not an integer, the first character is dropped and the
				// rest parsed; a failure there is not caught.
				pcount = Integer.valueOf(countMode.substring(1));
			}
			//同じ行の数値入力部品を取得する
			EditText et = (EditText)((ViewGroup)v.getParent()).findViewWithTag("NumberEditText");
			String str = et.getText().toString();
			// An empty field takes the step as its value only when the step is positive; with a
			// zero or negative step it stays empty.
			if(str == null || str.length() == 0){
				if (pcount > 0){
					et.setText(pcount.toString());
				}
			}else if((Integer.parseInt(str) + pcount) > 9999){
				et.setText("9999");
			}else if((Integer.parseInt(str) + pcount) < 1){
				et.setText("0");
			}
			else{
				str = String.valueOf(Integer.parseInt(str) + pcount);
				et.setText(str);
			}
		}
	};

	//マイナスボタンの通常押し用リスナ
	protected View.OnClickListener minusCountListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Steps down by one only; an empty field or a value of 0 is left as it is.
			EditText et = (EditText)((ViewGroup)v.getParent()).findViewWithTag("NumberEditText");
			String str = et.getText().toString();
			if(str == null || str.length() == 0){
			}else if(Integer.parseInt(str) == 0){
			}else{
				str = String.valueOf(Integer.parseInt(str) - 1);
				et.setText(str);
			}
		}
	};


	//どんな入力情報を結果としてだしたか問い合わせに応じて返す
	public String[] getResultInputInfoCategoryNames(){
		return resultInfoCategoryNames;
	}

	/**
	 * Turns each "1 in N" value into a percentage, 100 / N rounded half-even to two places, e.g.
	 * 250 gives 0.4; the result array always has six slots.
	 */
	private Double[] convertPersentKakuritu(Double[] kakuritu){
		Double[] tempKakuritu = new Double[6];
		for(int i = 0; i < kakuritu.length; i++){
			BigDecimal bc = new BigDecimal(100 / kakuritu[i]).setScale(2, BigDecimal.ROUND_HALF_EVEN);
			tempKakuritu[i] = bc.doubleValue();
		}
		return tempKakuritu;
	}
	public Map getResultInputInfo(){
		return resultInfoMap;
	}



	//既定では確率マップを持たないのでnullを返す
	public Map getKakurituMap(Map dataMap){
		return null;
	}




	// *******************
	// 抽象メソッド
	// *******************

	//メイン画面を初期化する。
	abstract public void initializeLayout(View view, Map dataMap);

	// モード設定を行う
	// つまり設定画面を再度表示、再設定することを言う
	abstract public Map setMode(View view, Map dataMap);

	//ビューをクリアする
	abstract public void clearView(View rootView, Map dataMap);

	//TableLayoutに登録してある全ての行のビューを取得して実数値を計算する。
	abstract public void calc(Map<String, String> dataMap) throws InputFaultException;

	abstract public BigDecimal[] getResult();

	//ビューの内容をマップへ設定する
	abstract public Map<String, String> setDataToMap(View view, Map dataMap);

	//マップの内容をビューへ設定する
	abstract public void setView(View view, Map<String, String> dataMap);


	// *******************
	// 履歴機能
	// *******************

	//履歴メニューの表示切替
	public void visibleRirekiWindow(View view){
		// The history menu text is shown or hidden (GONE, so it takes no space) by the next two
		// methods.
		TextView tv = (TextView)view.findViewById(R.id.rirekiMenuText);
		tv.setVisibility(View.VISIBLE);
	}
	public void inVisibleRirekiWindow(View view){
		TextView tv = (TextView)view.findViewById(R.id.rirekiMenuText);
		tv.setVisibility(View.GONE);
	}
	//BIG/REGの項目名で履歴データを各リストに設定する
	public void setRirekiBigRegData(List gameNumList, List occurNumList,
			Map tousenMap, List tousenCategoryNameList,
			List keisuList, Double[][] rirekikeisu, Map dataMap, int minusItemCount) {
		// Uses "BIG" and "REG" as the display names of the two history entries.
		String[] item = {"BIG", "REG"};
		setRirekiBigRegData(gameNumList, occurNumList, tousenMap, tousenCategoryNameList,
				keisuList, rirekikeisu, dataMap, minusItemCount, item);
	}
	//項目名を指定して履歴データを各リストに設定する
	public void setRirekiBigRegData(List gameNumList, List occurNumList,
			Map tousenMap, List tousenCategoryNameList,
			List keisuList, Double[][] rirekikeisu, Map dataMap, int minusItemCount,
			String[] itemNames) {
	String useRireki = (String)dataMap.get("useRireki");
		// When "useRireki" is missing or "0", no list or map is changed.
		if(useRireki == null || useRireki.equals("0")){
			return;
		}
		//履歴使う場合のリスト作成
		List itemList = new ArrayList();
		String gameNumStr = (String) dataMap.get("rirekiGameNum");
		// new Integer throws NumberFormatException when the stored game count is empty or not a
		// number.
		Integer gameNum = new Integer(gameNumStr);
		// The new category holds itemList itself, so the names added to itemList below show up in
		// tousenMap too.
		tousenMap.put("開始前", itemList);
		// Inserted at index 0 so this category comes first, matching the history entries inserted
		// at the front of the value lists.
		tousenCategoryNameList.add(0, "開始前");
		//既存の試行回数から履歴のゲーム数を差し引く
		int i;
		// Reduces the first minusItemCount game counts by the history games, or every entry when
		// minusItemCount is negative or not below the size; e.g. [1000, 1000] with 300 games and
		// minusItemCount 1 gives [700, 1000].
		for (i = 0; i < gameNumList.size() && i != minusItemCount; i++) {
			Integer tempGameNum = (Integer) gameNumList.get(i);
			gameNumList.set(i, tempGameNum - gameNum);
		}
		//指定がなければBIG/REGとも使う
		String isRirekiBig = "1";
		String isRirekiReg = "1";
		if (dataMap.containsKey("isRirekiBig")) {
			isRirekiBig = (String) dataMap.get("isRirekiBig");
		}
		if (dataMap.containsKey("isRirekiReg")) {
			isRirekiReg = (String) dataMap.get("isRirekiReg");
		}
		// i now serves as the insert position, so the REG entry lands at 0 when BIG is off and at
		// 1 when BIG is on.
		i = 0;
		if (isRirekiBig.equals("1")) {
			String bigNumStr = (String) dataMap.get("rirekiBigNum");
			Integer bigNum = new Integer(bigNumStr);
			// BIG always uses item name and coefficient row 0, and REG always uses index 1,
			// whatever the insert position.
			itemList.add(itemNames[i]);
			gameNumList.add(i, gameNum);
			occurNumList.add(i, bigNum);
			keisuList.add(i, rirekikeisu[i]);
			i++;
		}
		if (isRirekiReg.equals("1")) {
			String regNumStr = (String) dataMap.get("rirekiRegNum");
			Integer regNum = new Integer(regNumStr);
			itemList.add(itemNames[1]);
			gameNumList.add(i, gameNum);
			occurNumList.add(i, regNum);
			keisuList.add(i, rirekikeisu[1]);
			}
		return;
	}

		//レイアウトのビューとマップを相互に移し変える
		public Map setRirekiBigRegDataToMap(View view, Map dataMap){
			// The check boxes are looked up from the root view, but the text fields are looked up
			// from the given view, so that view must contain them.
			CheckBox rirekiViewCheck = (CheckBox)view.getRootView().
					findViewById(R.id.rirekiViewCheck);
			CheckBox useRirekiCheck = (CheckBox)view.getRootView().
					findViewById(R.id.useRirekiCheck);
			EditText rirekiGameNumberText = (EditText)view.
					findViewById(R.id.rirekiGameNumberText);
			EditText rirekiBigNumberText = (EditText)view.
					findViewById(R.id.rirekiBigNumberText);
			EditText rirekiRegNumberText = (EditText)view.
					findViewById(R.id.rirekiRegNumberText);
			//チェック状態をマップへ設定する
			if(rirekiViewCheck.isChecked()){
				dataMap.put("viewRireki", "1");
			}else{
				dataMap.put("viewRireki", "0");
			}
			if(useRirekiCheck.isChecked()){
				dataMap.put("useRireki", "1");
			}else{
				dataMap.put("useRireki", "0");
			}
			// The texts are stored as typed, empty strings included.
			dataMap.put("rirekiGameNum", rirekiGameNumberText.getText().toString());
			dataMap.put("rirekiBigNum", rirekiBigNumberText.getText().toString());
			dataMap.put("rirekiRegNum", rirekiRegNumberText.getText().toString());
			return dataMap;
		}
	public void setRirekiBigRegDataViewFromMap(View view, Map dataMap){
		//まず各チェックボックス読み取り用の部品を取得
		CheckBox rirekiViewCheck = (CheckBox)view.getRootView().
				findViewById(R.id.rirekiViewCheck);
		CheckBox useRirekiCheck = (CheckBox)view.getRootView().
				findViewById(R.id.useRirekiCheck);
		EditText rirekiGameNumberText = (EditText)view.
				findViewById(R.id.rirekiGameNumberText);
		EditText rirekiBigNumberText = (EditText)view.
				findViewById(R.id.rirekiBigNumberText);
		EditText rirekiRegNumberText = (EditText)view.
				findViewById(R.id.rirekiRegNumberText);
		//マップのチェック状態をビューへ設定する
		String viewRireki = (String) dataMap.get("viewRireki");
		String useRireki = (String) dataMap.get("useRireki");
		if (viewRireki != null && viewRireki.equals("1")) {
			// Whether the input area is visible follows "viewRireki" as well as the check box.
			view.findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.VISIBLE);
			rirekiViewCheck.setChecked(true);
		} else {
			view.findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.GONE);
			rirekiViewCheck.setChecked(false);
		}
		if (useRireki != null && useRireki.equals("1")) {
			useRirekiCheck.setChecked(true);
		} else {
			useRirekiCheck.setChecked(false);
		}
		//データがnullでないなら打ち込んでおく
		String rirekiGameNum = (String) dataMap.get("rirekiGameNum");
		String rirekiBigNum = (String) dataMap.get("rirekiBigNum");
		String rirekiRegNum = (String) dataMap.get("rirekiRegNum");
		// Keys that are missing leave whatever text the field already has.
		if (rirekiGameNum != null) {
			rirekiGameNumberText.setText(rirekiGameNum);
		}
		if (rirekiBigNum != null) {
			rirekiBigNumberText.setText(rirekiBigNum);
		}
		if (rirekiRegNum != null) {
			rirekiRegNumberText.setText(rirekiRegNum);
		}
	}
		//履歴ビューを初期化する
		public void clearRirekiBigRegView(View view){
			// The history window is hidden through the root view, while the input area and fields
			// are found under the given view.
			view.getRootView().findViewById(R.id.RirekiWindowLinearLayout).setVisibility(View.GONE);
			view.findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.GONE);
			EditText rirekiGameNumberText = (EditText)view.
					findViewById(R.id.rirekiGameNumberText);
			EditText rirekiBigNumberText = (EditText)view.
					findViewById(R.id.rirekiBigNumberText);
			EditText rirekiRegNumberText = (EditText)view.
					findViewById(R.id.rirekiRegNumberText);
			rirekiGameNumberText.setText("");
			rirekiBigNumberText.setText("");
			rirekiRegNumberText.setText("");
			CheckBox rirekiViewCheck = (CheckBox)view.getRootView().
					findViewById(R.id.rirekiViewCheck);
			CheckBox useRirekiCheck = (CheckBox)view.getRootView().
					findViewById(R.id.useRirekiCheck);
			rirekiViewCheck.setChecked(false);
			useRirekiCheck.setChecked(false);
		}

	// *******************
	// 計算用サブメソッド
	// *******************

	// チェックされた項目ごとに試行回数、係数、数値、列名を各リストに追加する。
	// 複数チェックされている場合は試行回数と係数に倍率をかける
	protected void setKeisuAndExecCountAndNumber(String gameCountStr, int tableLayoutId, Map dataMap,
			Double[][] keisu, List keisuList, List numberList, List gameNumList, Double[] kake, String[] allColumnNames,
			List selectedColumnList) throws NumberFormatException {
		// Reads the comma-joined strings that setInputCheckDataToMap stores under
		// "<tableId>_checked" and "<tableId>_number"; entry i of each belongs to table row i.
		String checkedStr = (String)
				dataMap.get(String.valueOf(tableLayoutId) + "_checked");
		String inputNumStr = (String)
				dataMap.get(String.valueOf(tableLayoutId) + "_number");
		// String.split drops trailing empty strings, so "true,false," yields two entries.
		String[] splitCheckedStr = checkedStr.split(",");
		String[] splitInputNumStr = inputNumStr.split(",");

		//チェックボックスがチェックされている数を数えて得ておく
		int checkCount = 0;
		int i;
		for (i = 0; i < splitCheckedStr.length; i++) {
			if (splitCheckedStr[i].equals("true")) {
				checkCount++;
			}
		}
		// Appends one entry per checked row to each of the four lists, so all of them stay
		// index-aligned for the calculation.
		for (i = 0; i < splitCheckedStr.length; i++) {
			if (splitCheckedStr[i].equals("true")) {
				Integer gameCount = new Integer(gameCountStr);
				int tempKake = 1;
				// kake is indexed by row, and a null kake means a multiplier of 1.
				if(kake != null){
					tempKake = kake[i].intValue();
				}
				// The multiplier applies only when more than one row is checked; e.g. two checked
				// rows with kake[i] = 2 and 1000 games record 2000 games, and that coefficient row
				// is doubled.
				if(checkCount > 1){
					gameCount *= tempKake;
					// kakeKeisu changes keisu[i] in place, so the caller's array keeps the
					// multiplied values.
					keisu[i] = kakeKeisu(keisu[i],tempKake);
				}
				gameNumList.add(gameCount);
				keisuList.add(keisu[i]);
				// A row stored as " " (no number field) makes new Integer throw
				// NumberFormatException here if that row is checked.
				numberList.add(new Integer(splitInputNumStr[i]));
				// Column names are offset by one: row i maps to allColumnNames[i + 1], and entry 0
				// is not used here.
				selectedColumnList.add(allColumnNames[i + 1]);
			}
		}
	}

	protected void makeTousenMap(List gameNumList, List numberList,Map tousenMap,BigDecimal[]tousen,List categoryNameList){
		// Passes no BIG/REG name maps, so no total category is added.
		makeTousenMap(gameNumList,numberList,tousenMap,tousen,categoryNameList,null,null);
	}
	//当選数表示用マップを作成する。
	//bigNameMapとregNameMapが指定されていれば、該当項目の合計を
	//「ﾄｰﾙBIG,REG」カテゴリとして追加する
	protected void makeTousenMap(List gameNumList, List numberList,
			Map tousenMap,BigDecimal[]tousen,List categoryNameList,
			Map bigNameMap,Map regNameMap){

		//BIG/REG合計用
		Integer bigRegTotalGameNumber = null;
		Integer bigTotalNumber = null;
		Integer regTotalNumber = null;

		// count and gameCount move together once per item, so both point at the same flat position
		// in the lists; categoryNameList order must match the order the items were appended.
		int count = 0;
		int gameCount = 0;
		//カテゴリの数だけ繰り返す

		for(int j = 0; j < categoryNameList.size(); j++){
			String key = (String)categoryNameList.get(j);
			//このキーの入っているアイテムリストの取り出し
			List list = (List)tousenMap.get(key);

			//当選数表示用リストを作成する。
			//先頭は試行回数
			List list2 = new ArrayList();
			// A category's game-count line uses the game count of its first item.
			list2.add("試行回数 : " + ((Integer)gameNumList.get(gameCount)).toString());

			//このカテゴリのBIG/REG項目名リスト
			List bigNameList = null;
			List regNameList = null;
			if(bigNameMap != null && bigNameMap.containsKey(key)){
				bigNameList = (List)bigNameMap.get(key);
			}
			if(regNameMap != null && regNameMap.containsKey(key)){
				regNameList = (List)regNameMap.get(key);
			}
			//そのアイテムリストの数だけ繰返す
			for(int i = 0; i < list.size(); i++){
				String value = (String)list.get(i);
				Integer number = (Integer)numberList.get(count);
				Integer gameNumber = (Integer)gameNumList.get(count);

				//---------------------------------------------------
				// BIG/REGのチェック
				//----------------------------------------------------
				if(bigNameList != null && regNameList != null){
					//各カテゴリの先頭項目の試行回数のみを累積する
					if(i == 0){
						// Only each category's first item adds its game count to the total, and
						// only for categories listed in both the BIG and REG name maps.
						if(bigRegTotalGameNumber == null){
							bigRegTotalGameNumber = new Integer(0);
						}
						bigRegTotalGameNumber += gameNumber;
					}
				}
				// BIG/REGの項目名に一致すれば当選数を加算する
				for(int k = 0; bigNameList != null && k < bigNameList.size(); k++){
					// An item adds its count to the BIG total at the first matching name, then
					// stops searching.
					String bigNameValue = (String)bigNameList.get(k);
					if(bigNameValue.equals(value)){
						if(bigTotalNumber == null){
							bigTotalNumber = new Integer(0);
						}
						bigTotalNumber += number.intValue();
						break;
					}
				}
				for(int k = 0; regNameList != null && k < regNameList.size(); k++){
					String regNameValue = (String)regNameList.get(k);
					if(regNameValue.equals(value)){
						if(regTotalNumber == null){
							regTotalNumber = new Integer(0);
						}
						regTotalNumber += number.intValue();
						break;
					}
				}
				//--------------------------------------------------

				//項目名に当選数と確率を付加する
				value += " : " + number.toString() + "(1/" + tousen[count] + ")";
				// Each line reads "name : count(1/rate)", where the rate comes from tousen at the
				// same flat position as the count.
				list2.add(value);
				count++;
				gameCount++;
			}
			//カテゴリの内容を表示用リストで置き換える
			tousenMap.put(key,list2);
		}
		//ゲーム数合計とBIG数合計、REG数の設定チェック+確率算出
		if(bigRegTotalGameNumber != null && bigTotalNumber != null
				&& regTotalNumber != null){
			// The total category is added only when a game total, a BIG total and a REG total were
			// all found.
			List bigRegTotalList = new ArrayList();
			// The rate is total games / BIG count to two places, e.g. 3000 games and 12 BIG give
			// 250.00; a zero count shows 0.
			BigDecimal bigKakuritu = bigTotalNumber != 0
					? new BigDecimal((double) bigRegTotalGameNumber / bigTotalNumber) : new BigDecimal(0.0);
			bigKakuritu = bigKakuritu.setScale(2, BigDecimal.ROUND_HALF_EVEN);
			BigDecimal regKakuritu = regTotalNumber != 0
					? new BigDecimal((double) bigRegTotalGameNumber / regTotalNumber) : new BigDecimal(0.0);
			regKakuritu = regKakuritu.setScale(2, BigDecimal.ROUND_HALF_EVEN);
			bigRegTotalList.add("ｹﾞｰﾑ数：" + bigRegTotalGameNumber);
			String tempValue = "BIG：" + bigTotalNumber + "(1/" + bigKakuritu.toString() + ")";
			bigRegTotalList.add(tempValue);
			tempValue = "REG：" + regTotalNumber + "(1/" + regKakuritu.toString() + ")";
			bigRegTotalList.add(tempValue);
			tousenMap.put("ﾄｰﾙBIG,REG", bigRegTotalList);
			// The total category is appended after all existing ones.
			categoryNameList.add("ﾄｰﾙBIG,REG");
		}
		System.out.println("bigRegTotalGameNumber:" + bigRegTotalGameNumber);
		System.out.println("bigTotalNumber:" + bigTotalNumber);
		System.out.println("regTotalNumber:" + regTotalNumber);
		// resultInfoMap now refers to the same map the caller passed in.
		resultInfoMap = tousenMap;
	}

	/**
	 * Variant that works out each rate itself, and divides the game count of the category named
	 * categoryName by kake before showing and using it.
	 */
	protected void makeTousenMap(List gameNumList, List numberList,
			Map tousenMap,String categoryName, int kake ,List categoryNameList){
		BigDecimal bc = new BigDecimal(0);
		int count = 0;
		int gameCount = 0;
		for(int j = 0; j < categoryNameList.size(); j++){
			String key = (String)categoryNameList.get(j);
			//このキーの入っているアイテムリストの取り出し
			List list = (List)tousenMap.get(key);

			//当選数表示用リストを作成する。
			//先頭は試行回数
			List list2 = new ArrayList();
			int tempKake = 1;
			if(key.equals(categoryName)){
				tempKake = kake;
			}
			// Integer division, e.g. 2000 games with kake 2 gives 1000; the first item's game
			// count is used for every item in the category.
			int dgameNum = ((Integer)gameNumList.get(gameCount)).intValue() / tempKake;
			list2.add("試行回数 : " + String.valueOf(dgameNum));

			//そのアイテムリストの数だけ繰返す
			for(int i = 0; i < list.size(); i++){
				BigDecimal tempTousen;
				String value = (String)list.get(i);
				Integer number = (Integer)numberList.get(count);

				//試行回数と当選数から確率を算出する
				if(number != 0){
					// e.g. 1000 games and 4 hits give a rate of 250.00; a count of 0 shows a rate
					// of 0.
					bc = new BigDecimal((double)dgameNum / number);
					bc = bc.setScale(2, BigDecimal.ROUND_HALF_EVEN);
					tempTousen = bc;
				}else{
					tempTousen = new BigDecimal(0);
				}
				value += " : " + number.toString() + "(1/" + tempTousen + ")";
				list2.add(value);
				count++;
				gameCount++;
			}
			tousenMap.put(key,list2);
		}
		resultInfoMap = tousenMap;
	}

	//ゲーム数の行IDからゲーム数を取得して処理する
	protected void setKeisuAndExecCountAndNumber(int gameRowId, int tableLayoutId, Map dataMap,
			Double[][] keisu, List keisuList, List numberList, List gameNumList, Double[] kake, String[] allColumnNames,
			List selectedColumnList) throws NumberFormatException {
		// The game count is stored under the row id itself, as written by setGameDataToMap.
		String gameCountStr = (String)
				dataMap.get(String.valueOf(gameRowId));
		setKeisuAndExecCountAndNumber(gameCountStr, tableLayoutId, dataMap, keisu, keisuList,
				numberList, gameNumList, kake, allColumnNames, selectedColumnList);
	}
	//係数に倍率をかけて返す。
	private Double[] kakeKeisu(Double[] keisu, int kake){
		// Always multiplies exactly six entries, in place, and returns the same array.
		for(int j = 0; j < 6; j++){
			keisu[j] = keisu[j] * kake;
		}
		return keisu;
	}




	// *******************
	//データをマップから設置する
	// *******************

	// 入力部品のうち、「チェック」「数値」ペアのデータをマップから設置する
	// 具体的にはstringをカンマで区切って各ビューに設置
	protected void setInputCheckDataViewFromMap(TableLayout table,Map dataMap){
		// Nothing is changed when the table has no saved entry.
		if(dataMap.containsKey(String.valueOf(table.getId())  + "_checked")){
			String checkStr = (String)dataMap.get(String.valueOf(table.getId()) + "_checked");
			String numberStr = (String)dataMap.get(String.valueOf(table.getId()) + "_number");
			String[] splitCheckStr = checkStr.split(",");
			String[] splitNumberStr = numberStr.split(",");

			// Row i takes entry i of each split string.
			int childCount = table.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View v = table.getChildAt(i);
				//NumberEditTextとNumberCheckを取得する
				View edit = v.findViewWithTag("NumberEditText");
				View check = v.findViewWithTag("NumberCheck");
				if (edit != null) {
					EditText numEdit = (EditText)edit;
					numEdit.setText(splitNumberStr[i]);
				}
				if (check != null) {
					CheckBox numCheck = (CheckBox)check;
					// parseBoolean gives true only for "true" (case-insensitive), so a placeholder
					// or any other value unchecks the box.
					numCheck.setChecked(Boolean.parseBoolean(splitCheckStr[i]));
				}
			}
		}
	}

	//ゲーム部品のデータを受け取ったマップから設置する。
	//マップにない行が出たところで終了する
	protected void setGameDataViewFromMap(View rootView, int[] gameRowIds, Map dataMap){
		// Rows are restored in order, and the loop stops at the first row id with no saved value,
		// leaving later rows untouched.
		for(int i = 0; i < gameRowIds.length; i++){
			if(dataMap.containsKey(String.valueOf(gameRowIds[i]))){
				TableRow row = (TableRow)rootView.findViewById(gameRowIds[i]);
				//ここにあるNumberEditTextを取得し、取得できなければ何もしない。
				// 空文字の場合は書き込まない
				View edit = row.findViewWithTag("NumberEditText");
				if(edit != null){
					EditText numEdit = (EditText)edit;
					String numberStr =
							(String)dataMap.get(String.valueOf(gameRowIds[i]));
					// An empty saved value leaves the field's current text as it is.
					if(numberStr.length() != 0){
						numEdit.setText(numberStr);
					}
				}
			}else{
				break;
			}
		}
	}

	// *******************
	//マップへデータを登録する
	// *******************

	//ゲーム部品のデータをマップへ設置する。
	protected void setGameDataToMap(View rootView, int[] gameRowIds, Map dataMap){
		for(int i = 0; i < gameRowIds.length; i++){
			TableRow row = (TableRow)rootView.findViewById(gameRowIds[i]);
			//ここにあるNumberEditTextを取得し、取得できなければ何もしない。
			View edit = row.findViewWithTag("NumberEditText");
			if(edit != null){
				EditText numEdit = (EditText)edit;
				// Every row with a number field is saved, even when its text is empty.
				dataMap.put(String.valueOf(gameRowIds[i]),numEdit.getText().toString());
			}
		}
	}

	//「チェック」「数値」ペアのデータをマップへ設置する
	//具体的には数値とチェック状態をカンマ区切りでマップに設置
	protected void setInputCheckDataToMap(TableLayout table,Map dataMap){
		String inputStr = "";
		String checkStr = "";
		int childCount = table.getChildCount();
		// e.g. rows [number "5", checked], [no number field, no check box], [empty number,
		// unchecked] give "5, ,0," and "true,true,false,", each with a trailing comma.
		for (int i = 0; i < childCount; i++) {
			//各行からチェックと数値の部品を取得する
			//数値部品がない行は" "、未入力は"0"、チェック部品がない行は"true"とする
			View v = table.getChildAt(i);
			View edit = v.findViewWithTag("NumberEditText");
			View check = v.findViewWithTag("NumberCheck");
			if (edit != null) {
				EditText numEdit = (EditText)edit;
				if(numEdit.getText().toString().length() == 0){
					inputStr += "0" + ",";
				}else{
					inputStr += numEdit.getText().toString() + ",";
				}
			}else{
				inputStr += " ,";
			}
			if (check != null) {
				CheckBox numCheck = (CheckBox)check;
				checkStr += String.valueOf(numCheck.isChecked()) + ",";
			} else {
				checkStr += "true,";
			}
		}
		dataMap.put(String.valueOf(table.getId())  + "_checked", checkStr);
		dataMap.put(String.valueOf(table.getId())  + "_number", inputStr);
	}

	// *******************
	//初期化メソッド
	// *******************

	// 入力部品のうち、「チェック」「数値」ペアのデータをクリアする
	//具体的にはチェックをとり、数値をリセットする。
	protected void clearView(TableLayout tableLayout){
		// テーブルを取得して各要素を取得する
		int childCount = tableLayout.getChildCount();
		// Only rows that have a tagged field or check box are changed; other children are skipped.
		for (int i = 0; i < childCount; i++) {
			View v = tableLayout.getChildAt(i);
			//NumberEditTextとNumberCheckを取得する
			View edit = v.findViewWithTag("NumberEditText");
			View check = v.findViewWithTag("NumberCheck");
			if (edit != null) {
				EditText numEdit = (EditText)edit;
				numEdit.setText("");
			}
			if (check != null) {
				CheckBox numCheck = (CheckBox)check;
				numCheck.setChecked(false);
			}
		}
		return;
	}

	protected void setTableVisibility(View rootView, int[] tableIds, int visibility){
		//table部品それぞれを取得してvisibilityを設定する
		for(int i = 0; i < tableIds.length; i++){
			View tab = rootView.findViewById(tableIds[i]);
			// Every id must exist under rootView, because the result is used without a null check.
			tab.setVisibility(visibility);
		}
	}

	//テーブル内のプラスボタンにリスナを設定する
	public void setPlusListener(TableLayout table){
		// テーブルを取得して各要素を取得する
		int childCount = table.getChildCount();
		// Every tagged plus button in the table shares the same two listener instances.
		for (int i = 0; i < childCount; i++) {
			View v = table.getChildAt(i);
			View button = v.findViewWithTag("PlusButton");
			if (button != null) {
				Button plusButton = (Button)button;
				plusButton.setOnClickListener(plusCountListener);
				plusButton.setOnLongClickListener(plusLongClickListener);
			}
		}
	}

	//ゲーム部品は選択された一行だけを表示する
	protected void setGameTableRow(View rootView,int pos, int[] gameRowIds){
		//すべての行を隠す
		for(int i = 0; i < gameRowIds.length; i++){
			rootView.findViewById(gameRowIds[i]).
					setVisibility(View.GONE);
		}
		// pos indexes gameRowIds, so it must be between 0 and gameRowIds.length - 1.
		View tableRow = rootView.findViewById(gameRowIds[pos]);
		tableRow.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing here; the detail spinner listener calls it, so subclasses override it to change
	 * views by mode.
	 */
	public void switchDetailModeView(View rootView, int pos, Map dataMap){
	}


}
