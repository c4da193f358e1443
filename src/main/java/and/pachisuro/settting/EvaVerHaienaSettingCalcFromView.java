/*
 * Drives a three-mode input screen and feeds its counts into a DefaultSettingCalculator. setMode
 * stores "1", "2" or "3" under the "mode" key of a shared dataMap, and most methods branch on that
 * key: initializeLayout shows the chosen mode's tables, setDataToMap and setView copy values
 * between those tables and the map, and calc dispatches to calcMode1, calcMode2 or calcMode3. Each
 * calcModeN gathers counts and six-column coefficient rows, passes them through
 * setRirekiBigRegData, runs the shared calculator and records result category names. getResult
 * then reads that same calculator, so it reflects the latest calc.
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

/**
 * Every coefficient row in this class has six columns, and the row order of each coefficient array
 * matches the item order of the inputInfoItemNames row used with it.
 */
public class EvaVerHaienaSettingCalcFromView extends AbstractSettingCalcFromView {
	/**
	 * One calculator instance is reused by every calc call. Each calcModeN overwrites its exec
	 * counts, coefficients and occur counts before running it, and getResult reads whatever the
	 * last run left.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();
	/**
	 * Row 0 is stored under the "BIG" key and row 1 under "REG" in the constructor. The same array
	 * goes to setRirekiBigRegData in every mode. Row 1 equals the last row of calcMode2's keisu.
	 */
	private Double[][] bigRegKeisu = new Double[][]{{370.26,360.09,344.93,329.33,318.14,291.27},
												    {744.73,720.18,697.19,661.98,630.15,579.96}};
	
	/**
	 * Element 0 of each row is the category name, used as the tousenMap key and in
	 * resultInfoCategoryNames; the remaining elements are item names in the order of calcMode1's
	 * keisu rows.
	 */
	String[][] inputInfoItemNames1 = new String[][]{{"通常時","BIG","REG"}};
	String[][] inputInfoItemNames2 = new String[][]{{"通常時","赤BIG","青BIG","黄BIG","異色BIG","REG"}};
	/**
	 * Row i belongs to mode3TableIds[i] and gameRowIds[i]. Row 0 has 20 items after its category
	 * name, matching keisu1's 20 rows and the twenty 1.0 multipliers in calcMode3. Rows 1 and 2
	 * have 2 and 3 items, matching keisu2 and keisu3. Row 3 has 3 items, matching the three 100.0
	 * multipliers.
	 */
	String[][] inputInfoItemNames3 = new String[][]{{"通常時","ベル（単独）","チェリー（単独）","弱スイカ（単独）","赤BIG(単独)","青BIG(単独)","黄BIG(単独)","異色BIG(単独)","REG(単独)","覚醒ﾘﾌﾟ+青BIG","ﾁｪﾘｰ+赤BIG","ﾁｪﾘｰ+青BIG","ﾁｪﾘｰ+黄BIG","ﾁｪﾘｰ+異色BIG","ﾁｪﾘｰ+REG","弱ｽｲｶ+赤BIG","弱ｽｲｶ+青BIG","弱ｽｲｶ+異色BIG","弱ｽｲｶ+REG","強ｽｲｶ+赤BIG","強ｽｲｶ+黄BIG"},
													     {"BIG中","チェリー","弱スイカ"},
													     {"REG中","チェリー","弱スイカ","強スイカ"},
													     {"BAR揃い時","リリス","ﾘﾘｽ+ﾐｻﾄ","第3新東京市"}};
	
	/**
	 * Each map goes from a category name to an inner map of item name to KakurituItem. They are
	 * filled once in the constructor and getKakurituMap hands out these same instances, so a
	 * change made by a caller stays visible to later calls.
	 */
	private Map kakuritu1 = new HashMap();
	private Map kakuritu2 = new HashMap();
	private Map kakuritu3 = new HashMap();
	/**
	 * Index 0 is the game row read in every mode. Modes 1 and 2 read only that entry, while mode 3
	 * reads all four, and index i pairs with mode3TableIds[i].
	 */
	int[] gameRowIds = {R.id.GameNumTableRow,R.id.BigGameNumTableRow,R.id.RegGameNumTableRow,R.id.BarGameNumTableRow};
	int commonTableId = R.id.CommonTableLayout;
	int[] mode1TableIds = {R.id.NormalTableLayout};
	int[] mode2TableIds = {R.id.AllBigRegTableLayout};
	/**
	 * The order must match the inputInfoItemNames3 rows and keisuListSepMode in calcMode3. A
	 * detail spinner position is used directly as an index here, so only positions 0 to 3 are
	 * valid.
	 */
	int[] mode3TableIds = {R.id.DetailNormalTableLayout, R.id.DetailBigTableLayout, R.id.DetailRegTableLayout, R.id.DetailBarTableLayout};	
	
	
	/**
	 * bigRegMap is a single instance. It is stored under "通常時" and "開始前" in kakuritu1 and under
	 * "開始前" in kakuritu2 and kakuritu3, so all of those keys see the same BIG and REG items.
	 */
	public EvaVerHaienaSettingCalcFromView(){
		//確率データMap作成
		Map bigRegMap = new HashMap();
		bigRegMap.put("BIG", new KakurituItem(bigRegKeisu[0],KakurituItem.NORMAL));
		bigRegMap.put("REG", new KakurituItem(bigRegKeisu[1],KakurituItem.NORMAL));
		Map itemMap;
		
		kakuritu1.put("通常時",bigRegMap);
		kakuritu1.put("開始前",bigRegMap);
		kakuritu2.put("開始前",bigRegMap);
		
		itemMap = new HashMap();
		// Keys come from inputInfoItemNames2 instead of repeated literals, so item names and map
		// keys cannot drift apart. The five rows equal calcMode2's keisu rows in the same order.
		itemMap.put(inputInfoItemNames2[0][1],new KakurituItem(new Double[]{1820.44,2849.39,1724.63,2849.39,1638.40,1724.63},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][2],new KakurituItem(new Double[]{2621.44,2520.62,2184.53,2048.00,1872.46,1771.24},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][3],new KakurituItem(new Double[]{2114.06,1456.36,2114.06,1365.33,2184.53,1638.40},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][4],new KakurituItem(new Double[]{771.01,744.73,720.18,682.67,648.87,595.78},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][5],new KakurituItem(new Double[]{744.73,720.18,697.19,661.98,630.15,579.96},KakurituItem.NORMAL));
		kakuritu2.put("通常時",itemMap);
		
		kakuritu3.put("開始前",bigRegMap);
		
		itemMap = new HashMap();
		// Items 1 to 20 of inputInfoItemNames3 row 0 are stored here, each with the same six
		// values as keisu1[0] to keisu1[19] in calcMode3.
		itemMap.put(inputInfoItemNames3[0][1],new KakurituItem(new Double[]{8.402,8.244,8.041,7.802,7.62,7.43},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][2],new KakurituItem(new Double[]{81.92,78.02,74.47,71.23,68.27,65.54},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][3],new KakurituItem(new Double[]{81.92,77.10,72.82,68.99,65.54,62.42},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][4],new KakurituItem(new Double[]{9362.29,16384.00,8192.00,13107.20,9362.29,10922.67},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][5],new KakurituItem(new Double[]{16384.00,16384.00,10922.67,9362.29,9362.29,8192.00},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][6],new KakurituItem(new Double[]{10922.67,6553.60,10922.67,5957.82,13107.20,6553.60},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][7],new KakurituItem(new Double[]{3855.06,3855.06,3855.06,3449.26,3120.76,2427.26},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][8],new KakurituItem(new Double[]{3640.89,3640.89,3640.89,3276.80,2978.91,2340.57},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][9],new KakurituItem(new Double[]{0.00,0.00,0.00,0.00,65536.00,65536.00},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][10],new KakurituItem(new Double[]{6553.60,13107.20,6553.60,21845.33,5461.33,4096.00},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][11],new KakurituItem(new Double[]{13107.20,10922.67,9362.29,8192.00,7281.78,6553.60},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][12],new KakurituItem(new Double[]{13107.20,6553.60,13107.20,5461.33,13107.20,13107.20},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][13],new KakurituItem(new Double[]{1638.40,1560.38,1489.45,1424.70,1365.33,1310.72},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][14],new KakurituItem(new Double[]{1638.40,1560.38,1489.45,1424.70,1365.33,1310.72},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][15],new KakurituItem(new Double[]{21845.33,21845.33,16384.00,16384.00,13107.20,13107.20},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][16],new KakurituItem(new Double[]{21845.33,21845.33,16384.00,16384.00,13107.20,13107.20},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][17],new KakurituItem(new Double[]{5461.33,5041.23,4681.14,4369.07,4096.00,3855.06},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][18],new KakurituItem(new Double[]{8192.00,7281.78,6553.60,5957.82,5461.33,5041.23},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][19],new KakurituItem(new Double[]{6553.60,13107.20,6553.60,13107.20,6553.60,13107.20},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][20],new KakurituItem(new Double[]{6553.60,4369.07,6553.60,4369.07,6553.60,4369.07},KakurituItem.NORMAL));
		kakuritu3.put("通常時",itemMap);
		
		itemMap = new HashMap();
		// The first two items of BIG中 and REG中 carry equal rows. REG中 adds a third row for its
		// third item, matching keisu2 and keisu3 in calcMode3.
		itemMap.put(inputInfoItemNames3[1][1],new KakurituItem(new Double[]{59.58,59.58,54.61,50.41,43.69,32.77},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[1][2],new KakurituItem(new Double[]{59.58,59.58,54.61,50.41,46.81,43.69},KakurituItem.NORMAL));
		kakuritu3.put("BIG中",itemMap);
		
		itemMap = new HashMap();
		itemMap.put(inputInfoItemNames3[2][1],new KakurituItem(new Double[]{59.58,59.58,54.61,50.41,43.69,32.77},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[2][2],new KakurituItem(new Double[]{59.58,59.58,54.61,50.41,46.81,43.69},KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[2][3],new KakurituItem(new Double[]{72.82,62.42,50.41,45.20,40.96,36.41},KakurituItem.NORMAL));
		kakuritu3.put("REG中",itemMap);
		
		itemMap = new HashMap();
		// BAR items are built with type PERSENT where all other items use NORMAL. keisu6 in
		// calcMode3 holds 100 divided by these values, e.g. 100 / 22.61 ≈ 4.4228.
		itemMap.put(inputInfoItemNames3[3][1],new KakurituItem(new Double[]{22.61,27.64,32.66,40.20,45.23,50.25},KakurituItem.PERSENT));
		itemMap.put(inputInfoItemNames3[3][2],new KakurituItem(new Double[]{17.59,22.61,27.64,27.64,32.66,37.69},KakurituItem.PERSENT));
		itemMap.put(inputInfoItemNames3[3][3],new KakurituItem(new Double[]{59.58,49.75,39.70,32.16,22.11,12.06},KakurituItem.PERSENT));
		kakuritu3.put("BAR揃い時",itemMap);
	}
	
	/**
	 * Inputフォームに設定され、保存されたデータに従ってMap<種別名,Map<項目名,確率データList>>を返す
	 */
	@Override
	public Map getKakurituMap(Map dataMap){
		// dataMap must contain "mode", since equals is called on it directly. Any value other than
		// "1", "2" or "3" makes this method return null.
		String mode =(String)dataMap.get("mode");
		if(mode.equals("1"))return kakuritu1;
		else if(mode.equals("2"))return kakuritu2;
		else if(mode.equals("3"))return kakuritu3;
		return null;
	}
	
	/**
	 *	選択されたRadioButtonからモードを設定し、DataMapに反映
	 */
	@Override
	public Map setMode(View view, Map dataMap){
		RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
		int id = radioGroup.getCheckedRadioButtonId();
		// If no button is checked, or a button other than these three is checked, the previous
		// "mode" entry stays as it was. The same map instance is returned after being modified.
		if(id == R.id.RadioButtonMode1)dataMap.put("mode","1");
		else if(id == R.id.RadioButtonMode2)dataMap.put("mode","2");
		else if(id == R.id.RadioButtonMode3)dataMap.put("mode","3");
		return dataMap;
	}
	
	/**
	 * 共通および現在のモードの各TableLayoutにPlusボタンのリスナをセット
	 */
	private void setPlusMinusListener(View view, String mode){
		// The common table always gets its listeners. With a null or unrecognised mode, no other
		// branch matches and only this table is wired.
		setPlusListener((TableLayout)view.findViewById(commonTableId));
		
		if(mode!=null && mode.equals("1")){
			for(int i=0;i<mode1TableIds.length;i++){
				setPlusListener((TableLayout)view.findViewById(mode1TableIds[i]));
			}
		}
		if(mode!=null && mode.equals("2")){
			for(int i=0;i<mode2TableIds.length;i++){
				setPlusListener((TableLayout)view.findViewById(mode2TableIds[i]));
			}
		}
		if(mode!=null && mode.equals("3")){
			for(int i=0;i<mode3TableIds.length;i++){
				 setPlusListener((TableLayout)view.findViewById(mode3TableIds[i]));
			}
			return;
		}
	}
	
	/**
	 * detailModeに対応した詳細入力画面に切り替える
	 * pos : 選択された項目位置
	 * dataMap:設定値保持Map
	 */
	@Override
	public void switchDetailModeView(View rootView, int pos, Map dataMap){
		//全てのTableLayoutを非表示
		setTableVisibility(rootView,mode1TableIds,View.GONE);
		// Mode 1 and mode 2 tables are hidden along with every detail table, so the call also
		// works when switching from another mode. pos then indexes mode3TableIds, so a value
		// outside 0 to 3 makes the array access throw.
		setTableVisibility(rootView,mode2TableIds,View.GONE);
		setTableVisibility(rootView,mode3TableIds,View.GONE);
		//detailModeSpinnerの選択項目に対応したの、詳細入力画面表示
		setTableVisibility(rootView,new int[]{mode3TableIds[pos]},View.VISIBLE);
		//詳細入力画面に対応したGameTableRowを表示
		setGameTableRow(rootView, pos, gameRowIds);
	}

	/**
	 * 画面初期化
	 */
	@Override
	public void initializeLayout(View view, Map dataMap){
		// If mode is null or not "1", "2" or "3", only the common listeners are set; table
		// visibility and the radio selection stay untouched.
		String mode =(String)dataMap.get("mode");
		
		setPlusMinusListener(view,mode);
			
		RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
		
		//通常モードのレイアウトに切替え(通常モード選択時)。非表示にするレイアウトの初期化漏れに注意
		if(mode!=null && mode.equals("1")){
			// Modes 1 and 2 also hide the detail spinner and pass 0 to setGameTableRow, so only
			// the first game row is handled, which is the same row their setDataToMap reads.
			setTableVisibility(view,mode1TableIds,View.VISIBLE);
			setTableVisibility(view,mode2TableIds,View.GONE);
			setTableVisibility(view,mode3TableIds,View.GONE);
			view.findViewById(R.id.detailModeSpinner).setVisibility(View.GONE);
			setGameTableRow(view, 0, gameRowIds);
			radioGroup.check(R.id.RadioButtonMode1);
		}
		
		// BIG、REGモード
		else if(mode!=null && mode.equals("2")){
			setTableVisibility(view,mode1TableIds,View.GONE);
			setTableVisibility(view,mode2TableIds,View.VISIBLE);
			setTableVisibility(view,mode3TableIds,View.GONE);
			view.findViewById(R.id.detailModeSpinner).setVisibility(View.GONE);
			setGameTableRow(view, 0, gameRowIds);
			radioGroup.check(R.id.RadioButtonMode2);
		}
		
		// 詳細モード
		else if(mode!=null && mode.equals("3")){
			Spinner detailModeSpinner = (Spinner)view.findViewById(R.id.detailModeSpinner);
		    // Spinner entries come from an array resource. The selected position is later used as
		    // a mode3TableIds index, so only positions 0 to 3 map to a table.
		    ArrayAdapter<CharSequence> adapter 
		    = ArrayAdapter.createFromResource(view.getContext(), R.array.EvaDetailMode,R.layout.spinner_rowitem);
		    detailModeSpinner.setAdapter(adapter);
		    view.findViewById(R.id.detailModeSpinner).setVisibility(View.VISIBLE);
			int pos = 0;
		    // detailMode is stored as a string, and a stored value that is not a number makes
		    // parseInt throw NumberFormatException. When the key is missing, "0" is written so
		    // later reads find it.
		    if(dataMap.containsKey("detailMode")){
		    	pos = Integer.parseInt((String)dataMap.get("detailMode"));
				detailModeSpinner.setSelection(pos);
			}
		    else {
		    	dataMap.put("detailMode","0");
				detailModeSpinner.setSelection(0);
			}
		    // After the listener is attached, switchDetailModeView is called directly with the
		    // resolved pos, so the matching table is shown without waiting for a selection event.
		    detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);
		    //選択中の詳細入力画面に切替え。非表示にするレイアウトの初期化漏れに注意
		    switchDetailModeView(view, pos, null);
			
		    radioGroup.check(R.id.RadioButtonMode3); //ラジオボタンをセット
		}
	}
	
	/**
	 * 入力内容をクリアするメソッド
	 */
	@Override
	public void clearView(View view, Map dataMap){
		// The common table and every mode's tables are cleared whatever the current mode is, so
		// values in hidden tables are cleared too. dataMap itself is not changed.
		clearView((TableLayout)view.findViewById(R.id.CommonTableLayout));
		for(int i=0;i<mode1TableIds.length;i++){
			clearView((TableLayout)view.findViewById(mode1TableIds[i]));
		}
		for(int i=0;i<mode2TableIds.length;i++){
			clearView((TableLayout)view.findViewById(mode2TableIds[i]));
		}
		for(int i=0;i<mode3TableIds.length;i++){
			clearView((TableLayout)view.findViewById(mode3TableIds[i]));
		}
	}
	
	/**
	 * 入力フォームに設定されたデータを取得し、Mapに格納
	 */
	@Override
	public Map<String, String> setDataToMap(View view, Map dataMap){
		String mode =(String)dataMap.get("mode");
		
		// The daiNumberText value is stored under "daiNumber" before the mode check, so it is
		// saved even when mode is null or unknown.
		dataMap.put("daiNumber" , ((TextView)view.findViewById(R.id.daiNumberText)).getText().toString() );

		// 通常モード
		if(mode!=null && mode.equals("1")){
			//ゲーム数は最初のレイアウトを取得
			int[] temp=new int[]{gameRowIds[0]};
			// Only gameRowIds[0] is passed, so modes 1 and 2 never read the extra game rows that
			// mode 3 uses.
			setGameDataToMap(view,temp,dataMap);
			for(int i=0;i<mode1TableIds.length;i++){
				setInputCheckDataToMap((TableLayout)view.findViewById(mode1TableIds[i]),dataMap);
			}
		}
				
		// BIG、REGモード
		if(mode!=null && mode.equals("2")){
			int[] temp=new int[]{gameRowIds[0]};
			setGameDataToMap(view,temp,dataMap);
			for(int i=0;i<mode2TableIds.length;i++){
				setInputCheckDataToMap((TableLayout)view.findViewById(mode2TableIds[i]),dataMap);
			}
		}

		// 詳細モード
		if(mode!=null && mode.equals("3")){
			// Mode 3 reads all four game rows and all four detail tables, including those hidden
			// by the spinner, so values entered under other detail positions are kept as well.
			setGameDataToMap(view,gameRowIds,dataMap);
			for(int i=0;i<mode3TableIds.length;i++){
				setInputCheckDataToMap((TableLayout)view.findViewById(mode3TableIds[i]),dataMap);
			}
			return dataMap;
		}
		
		return dataMap;
	}

	
	/**
	 * Mapに格納されたデータを入力フォームに設定
	 */
	@Override
	public void setView(View view, Map<String,String> dataMap){
		String mode =dataMap.get("mode");
		 
		TextView daiNumberText =(TextView)view.findViewById(R.id.daiNumberText);
		// The text is set only when the key exists, so a missing "daiNumber" leaves the field's
		// current text.
		if(dataMap.containsKey("daiNumber")){
			String tempStr = dataMap.get("daiNumber");
			daiNumberText.setText(tempStr);
		}
		
		//通常モード
		if(mode!=null && mode.equals("1")){
			//ゲーム数は最初のレイアウトを取得
			int[] temp=new int[]{gameRowIds[0]};
			setGameDataViewFromMap(view,temp,dataMap);
			for(int i=0;i<mode1TableIds.length;i++){
				setInputCheckDataViewFromMap((TableLayout)view.findViewById(mode1TableIds[i]),dataMap);
			}
		}
		
		//BIG、REGモード
		if(mode!=null && mode.equals("2")){
			int[] temp=new int[]{gameRowIds[0]};
			setGameDataViewFromMap(view,temp,dataMap);
			for(int i=0;i<mode2TableIds.length;i++){
				setInputCheckDataViewFromMap((TableLayout)view.findViewById(mode2TableIds[i]),dataMap);
			}
		}
		
		//詳細モード
		if(mode!=null && mode.equals("3")){
			//ゲーム数の入力項目を設定
			setGameDataViewFromMap(view,gameRowIds,dataMap);
			// All four detail tables are filled, not only the visible one, so a later spinner
			// change shows values that were already restored.
			for(int i=0;i<mode3TableIds.length;i++){
				setInputCheckDataViewFromMap((TableLayout)view.findViewById(mode3TableIds[i]),dataMap);
			}
			return;
		}
	}
	
	// used for通常モード
	private void calcMode1(Map<String,String> dataMap)throws InputFaultException
	{
		// These three lists are filled by the helper calls below and then handed, in this order,
		// to setExecCount, setKeisu and setOccurCount.
		List<Integer> gameNumList= new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		String[] inputItemNames;
		// These are the same two rows as bigRegKeisu, in the order of BIG and REG in
		// inputInfoItemNames1[0].
		Double[][] keisu = new Double[][]{{370.26,360.09,344.93,329.33,318.14,291.27},
									      {744.73,720.18,697.19,661.98,630.15,579.96}};
		//実行項目確認
		boolean ret = true; //結果が問題なければtrueのまま
		//当選Map. key:項目名  value:選択列List
		Map tousenMap = new LinkedHashMap();
		//戻り先のList; value: tousen時の項目確認用
		List tousenCategoryNameList = new ArrayList();
		// minusCount records numberList.size() right after the input table is read, before the
		// lists are passed to setRirekiBigRegData.
		int minusCount=0;
		
		/* ***if START*******  試行回数、当選回数を取得 **********************/
		try{
			inputItemNames = inputInfoItemNames1[0];
			List selectedColumnList = new ArrayList();
			// This reads game row 0 and the single mode-1 table. selectedColumnList is filled by
			// the call, and only a non-empty list registers the 通常時 category, so a category with
			// nothing selected never reaches tousenMap or resultInfoCategoryNames.
			setKeisuAndExecCountAndNumber(gameRowIds[0],mode1TableIds[0], dataMap, keisu, keisuList, numberList, gameNumList, null, inputItemNames, selectedColumnList);
			if(selectedColumnList.size()!=0){
				tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
				tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			}
			// An empty keisuList means no row was collected, and that is treated as an input
			// fault. A NumberFormatException from the input is turned into the same
			// InputFaultException.
			if(keisuList.size()==0)ret=false;
			minusCount = numberList.size();
			
			
		}catch(NumberFormatException e){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		/* ***if START*******  履歴のBIG、REGデータ取得 ************************/
		try{
			// This runs only after the first step succeeded. A NumberFormatException here also
			// becomes InputFaultException, and it is thrown before defSettingCalc is touched.
			setRirekiBigRegData(
					gameNumList,
					numberList,
					tousenMap,
					tousenCategoryNameList,
					keisuList,
					bigRegKeisu,
					dataMap,
					minusCount);
		}catch(NumberFormatException e){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		
		/* ***if START*******  設定判別計算 **************************************
		 */	
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		// keisuList is known to be non-empty here. So toArray either fills the one-slot prototype,
		// when there is exactly one row, or allocates a new array; either way the result has
		// exactly keisuList.size() rows.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
		
		defSettingCalc.calc();
		// The tousen array is read only after calc and is combined with the per-category
		// selections in makeTousenMap.
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 当選設定出力項目確認用
		makeTousenMap(gameNumList, numberList,tousenMap, tousen, tousenCategoryNameList);
		//*  ****if END*******************************************************/
		
		// 解析結果情報出力項目名の設定
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * used for詳細モード
	 */
	private void calcMode3(Map<String,String> dataMap)throws InputFaultException
	{
		List<Integer> gameNumList= new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		// The twenty rows follow the item order of inputInfoItemNames3[0] and carry the same
		// values as kakuritu3's 通常時 map. keisu2 and keisu3 likewise match BIG中 and REG中.
		Double[][] keisu1 = new Double[20][];
		keisu1[0] = new Double[]{8.402,8.244,8.041,7.802,7.62,7.43};
		keisu1[1] = new Double[]{81.92,78.02,74.47,71.23,68.27,65.54};
		keisu1[2] = new Double[]{81.92,77.10,72.82,68.99,65.54,62.42};
		keisu1[3] = new Double[]{9362.29,16384.00,8192.00,13107.20,9362.29,10922.67};
		keisu1[4] = new Double[]{16384.00,16384.00,10922.67,9362.29,9362.29,8192.00};
		keisu1[5] = new Double[]{10922.67,6553.60,10922.67,5957.82,13107.20,6553.60};
		keisu1[6] = new Double[]{3855.06,3855.06,3855.06,3449.26,3120.76,2427.26};
		keisu1[7] = new Double[]{3640.89,3640.89,3640.89,3276.80,2978.91,2340.57};
		keisu1[8] = new Double[]{0.00,0.00,0.00,0.00,65536.00,65536.00};
		keisu1[9] = new Double[]{6553.60,13107.20,6553.60,21845.33,5461.33,4096.00};
		keisu1[10] = new Double[]{13107.20,10922.67,9362.29,8192.00,7281.78,6553.60};
		keisu1[11] = new Double[]{13107.20,6553.60,13107.20,5461.33,13107.20,13107.20};
		keisu1[12] = new Double[]{1638.40,1560.38,1489.45,1424.70,1365.33,1310.72};
		keisu1[13] = new Double[]{1638.40,1560.38,1489.45,1424.70,1365.33,1310.72};
		keisu1[14] = new Double[]{21845.33,21845.33,16384.00,16384.00,13107.20,13107.20};
		keisu1[15] = new Double[]{21845.33,21845.33,16384.00,16384.00,13107.20,13107.20};
		keisu1[16] = new Double[]{5461.33,5041.23,4681.14,4369.07,4096.00,3855.06};
		keisu1[17] = new Double[]{8192.00,7281.78,6553.60,5957.82,5461.33,5041.23};
		keisu1[18] = new Double[]{6553.60,13107.20,6553.60,13107.20,6553.60,13107.20};
		keisu1[19] = new Double[]{6553.60,4369.07,6553.60,4369.07,6553.60,4369.07};
		
		Double[][] keisu2 = new Double[2][];
		keisu2[0] = new Double[]{59.58,59.58,54.61,50.41,43.69,32.77};
		keisu2[1] = new Double[]{59.58,59.58,54.61,50.41,46.81,43.69};
		
		Double[][] keisu3 = new Double[3][];
		keisu3[0] = new Double[]{59.58,59.58,54.61,50.41,43.69,32.77};
		keisu3[1] = new Double[]{59.58,59.58,54.61,50.41,46.81,43.69};
		keisu3[2] = new Double[]{72.82,62.42,50.41,45.20,40.96,36.41};
		
		// The rows follow the three BAR items. For example, keisu6[2][5] = 100 / 12.06 ≈ 8.2919,
		// taken from the third item's last column.
		Double[][] keisu6 = new Double[3][];
		keisu6[0] = new Double[]{4.42282176028306,3.61794500723589,3.0618493570116354,2.487562189054726,2.210921954455008,1.9900497512437811};
		keisu6[1] = new Double[]{5.6850483229107445,4.42282176028306,3.61794500723589,3.61794500723589,3.0618493570116354,2.6532236667551077};
		keisu6[2] = new Double[]{1.6784155756965424,2.0100502512562812,2.5188916876574305,3.109452736318408,4.522840343735866,8.291873963515755};
		
		// The list order keisu1, keisu2, keisu3, keisu6 must follow mode3TableIds, because the
		// loop passes keisuListSepMode.get(i) together with mode3TableIds[i].
		List<Double[][]> keisuListSepMode =new ArrayList<Double[][]>();
		keisuListSepMode.add(keisu1);
		keisuListSepMode.add(keisu2);
		keisuListSepMode.add(keisu3);
		keisuListSepMode.add(keisu6);
		
		//実行項目確認
		boolean ret = true; //結果が問題なければtrueのまま
		//当選Map. key:項目名  value:選択列List
		Map tousenMap = new LinkedHashMap();
		//戻り先のList; value: tousen時の項目確認用
		List tousenCategoryNameList = new ArrayList();
		int minusCount=0;
		
		/* ***if START*******  試行回数、当選回数を取得 **********************/
		try{
			//セット項目数分繰り返す
			for(int i=0;i<mode3TableIds.length;i++){
				// A fresh selectedColumnList for each table keeps each category's selections
				// separate in tousenMap.
				List selectedColumnList = new ArrayList();
				// The BAR table passes 100 for each of its three items, which multiplies the count
				// only when two or more BAR rows are ticked; makeTousenMap divides by 100 only then.
				if(mode3TableIds[i] == R.id.DetailBarTableLayout){ 
					//BAR揃い画面では、各項目の値に100を指定
					setKeisuAndExecCountAndNumber(gameRowIds[i],mode3TableIds[i], dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,new Double[]{100.0,100.0,100.0},inputInfoItemNames3[i],selectedColumnList);
				}
				//通常時画面では、各項目の値に1を指定
				else if(mode3TableIds[i] == R.id.DetailNormalTableLayout){
					// The normal table passes twenty 1.0 values, one for each item of
					// inputInfoItemNames3[0].
					setKeisuAndExecCountAndNumber(gameRowIds[i],mode3TableIds[i], dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,new Double[]{1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0},inputInfoItemNames3[i],selectedColumnList);
				}
				else{
					// The BIG中 and REG中 tables pass null multipliers, as modes 1 and 2 do.
					setKeisuAndExecCountAndNumber(gameRowIds[i],mode3TableIds[i], dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList,null,inputInfoItemNames3[i],selectedColumnList);
				}
				if(selectedColumnList.size()!=0){
					tousenMap.put(inputInfoItemNames3[i][0], selectedColumnList);
					tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
				}
				// 最初のセット項目で、当選回数の考慮を行う。
				if(i==0){
					// minusCount is taken only after the first, normal table. Rows from the later
					// detail tables add to numberList but are not counted in minusCount.
					minusCount = numberList.size();
				}
			}
			// The empty check runs once, after all four tables, so a collected row in any one
			// table is enough to proceed.
			if(keisuList.size()==0)ret=false;
		}catch(NumberFormatException e){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		/* ***if START*******  履歴のBIG、REGデータ取得 ************************/
		try{
			// This receives the same bigRegKeisu rows as modes 1 and 2, whichever detail tables
			// were filled.
			setRirekiBigRegData(
					gameNumList,
					numberList,
					tousenMap,
					tousenCategoryNameList,
					keisuList,
					bigRegKeisu,
					dataMap,
					minusCount);
		}catch(NumberFormatException e){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		
		/* ***if START*******  設定判別計算 **************************************
		 */	
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
		
		// Unlike modes 1 and 2, getTousen is not read here; makeTousenMap gets the BAR category
		// name and a divisor instead. With two or three BAR rows selected the divisor is 100; with
		// one, or with no "BAR揃い時" key at all, it is 1.
		defSettingCalc.calc();

		// 当選設定出力項目確認用
		makeTousenMap(gameNumList, numberList,tousenMap, "BAR揃い時", tousenMap.containsKey("BAR揃い時") && ((List)tousenMap.get("BAR揃い時")).size() > 1 ? 100 : 1, tousenCategoryNameList);
		
		//*  ****if END*******************************************************/
		
		// 解析結果情報出力項目名の設定
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * モードに応じた計算を実行
	 */
	@Override
	public  void calc(Map<String,String> dataMap)throws InputFaultException
	{
		// A null or unknown mode runs nothing and throws nothing, so defSettingCalc keeps the
		// result of the previous calc.
		String mode =dataMap.get("mode");
		if(mode!=null && mode.equals("1")){
			calcMode1(dataMap);	
		}
		else if(mode!=null && mode.equals("2")){
			calcMode2(dataMap);
		}
		else if(mode!=null && mode.equals("3")){
			calcMode3(dataMap);
		}
	}
	
	/**
	 * used for BIG、REGモード
	 */
	private void calcMode2(Map<String,String> dataMap)throws InputFaultException
	{
		List<Integer> gameNumList= new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		String[] inputItemNames;
		// The five rows follow items 1 to 5 of inputInfoItemNames2[0]. The last row equals
		// bigRegKeisu[1].
		Double[][] keisu = new Double[][]{{1820.44,2849.39,1724.63,2849.39,1638.40,1724.63},
									      {2621.44,2520.62,2184.53,2048.00,1872.46,1771.24},
									      {2114.06,1456.36,2114.06,1365.33,2184.53,1638.40},
									      {771.01,744.73,720.18,682.67,648.87,595.78},
									      {744.73,720.18,697.19,661.98,630.15,579.96}
									      };
		//実行項目確認
		boolean ret = true; //結果が問題なければtrueのまま
		//当選Map. key:項目名  value:選択列List
		Map tousenMap = new LinkedHashMap();
		//戻り先のList; value: tousen時の項目確認用
		List tousenCategoryNameList = new ArrayList();
		int minusCount=0;
		
		/* ***if START*******  試行回数、当選回数を取得 **********************/
		try{
			inputItemNames = inputInfoItemNames2[0];
			List selectedColumnList = new ArrayList();
			setKeisuAndExecCountAndNumber(gameRowIds[0],mode2TableIds[0], dataMap, keisu, keisuList, numberList, gameNumList,null, inputItemNames, selectedColumnList);
			if(selectedColumnList.size()!=0){
				tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
				tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
			}
			if(keisuList.size()==0)ret=false;
			// As in calcMode1, minusCount is the number of occur counts read from the input table
			// before setRirekiBigRegData runs.
			minusCount = numberList.size();
			
			
		}catch(NumberFormatException e){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		/* ***if START*******  履歴のBIG、REGデータ取得 ************************/
		try{
			setRirekiBigRegData(
					gameNumList,
					numberList,
					tousenMap,
					tousenCategoryNameList,
					keisuList,
					bigRegKeisu,
					dataMap,
					minusCount);
		}catch(NumberFormatException e){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		
		/* ***if START*******  設定判別計算 **************************************
		 */	
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
		
		defSettingCalc.calc();
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 当選設定出力項目確認用
		makeTousenMap(gameNumList, numberList,tousenMap, tousen, tousenCategoryNameList);
		//*  ****if END*******************************************************/
		
		// 解析結果情報出力項目名の設定
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * This returns whatever the shared calculator holds from the most recent calcModeN run.
	 */
	@Override
	public BigDecimal[] getResult(){
		return defSettingCalc.getResult();
	}
}
