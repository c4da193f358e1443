/*
 * Estimates a machine setting from play counts for one machine, with three input modes of
 * increasing detail. The code keeps a coefficient map for each mode, and it shows or hides groups
 * of input tables to match the chosen mode and detail position. It also copies table contents
 * between the views and a string map. setMode writes the "mode" key that every other method
 * branches on. initializeLayout and setView rebuild the screen from that map. calc dispatches to
 * calcMode1, calcMode2 or calcMode3, which gather the checked rows, throw InputFaultException on
 * bad input and feed the shared DefaultSettingCalculator. getResult then reads back the
 * calculator's output.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// エウレカ用
public class EurekaSevenSettingCalcFromView extends AbstractSettingCalcFromView {
	
	/**
	 * One calculator instance is reused by all three calcMode methods and read by getResult, so a
	 * result always reflects the last calc call that reached settingCalc.calc().
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();
	
	/**
	 * Each row has six values, and every coefficient row in this class uses the same six-column
	 * layout. These two row arrays are shared by reference in the kakuritu maps and the calc
	 * methods, so editing a value here changes every use at once.
	 */
	private Double[][] bigRegKeisu = {{252.0,247.0,243.0,236.0,226.0,213.0},{213.0,201.0,186.0,172.0,161.0,144.0}}; 	// BIG+REG, ART
	
	/**
	 * Index 0 is the game-count row for both normal-time tables. In modes 2 and 3, table index i
	 * from 2 up uses gameRowIds[i-1]; for example, the CZ table (i=3) reads CzGameNumTableRow.
	 */
	int[] gameRowIds = {R.id.GameNumTableRow, R.id.ARTNumTableRow, R.id.CzGameNumTableRow,
			R.id.Reg0ptGameNumTableRow, R.id.Reg1ptGameNumTableRow, R.id.Reg2ptGameNumTableRow};
	
	/**
	 * The common table is wired for plus/minus and cleared in every mode, independent of the mode
	 * groups below.
	 */
	int commonTableId = R.id.CommonTableLayout;
	
	int[] mode1TableIds = {R.id.NormalTableLayout};
	
	/**
	 * The seven entries line up by index with inputInfoItemNames2 and with the loop index in
	 * calcMode2. Indexes 0 and 1 are both normal-time tables.
	 */
	int[] mode2TableIds = {R.id.KoyakuTableLayout, R.id.NormalTableLayout, R.id.ARTTableLayout, R.id.CzTableLayout,
			R.id.Reg0ptTableLayout, R.id.Reg1ptTableLayout, R.id.Reg2ptTableLayout};
	
	/**
	 * This list matches the mode 2 list except that index 1 is the detailed BIG/REG table. It
	 * aligns by index with inputInfoItemNames3 and calcMode3.
	 */
	int[] mode3TableIds = {R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout, R.id.ARTTableLayout, R.id.CzTableLayout,
			R.id.Reg0ptTableLayout, R.id.Reg1ptTableLayout, R.id.Reg2ptTableLayout};
	
	/**
	 * Element 0 of each row is the category key, and the rest are item labels. The constructor and
	 * the calc methods use these exact strings as map keys, so changing a label also changes a
	 * key.
	 */
	String[][] inputInfoItemNames1 = {{"通常時","BIG+REG","ART"}};
	
	/**
	 * The row order matches mode2TableIds. For example, row 4 ({"REG中0pt","ART抽選"}) belongs to
	 * Reg0ptTableLayout.
	 */
	String[][] inputInfoItemNames2 = {{"通常時","弱ﾁｬﾝｽ目","強ﾁｬﾝｽ目"},{"通常時","BIG+REG","ART"},{"ART中","ﾊｽﾞﾚ"},{"CZ中","ﾊｽﾞﾚ"},{"REG中0pt","ART抽選"},{"REG中1pt","ART抽選"},{"REG中2pt","ART抽選"}};
	
	/**
	 * Row 1 has 18 entries: the category followed by 17 items. That matches the 17 coefficient
	 * rows built for it in the constructor and in calcMode3's keisu2.
	 */
	String[][] inputInfoItemNames3 = {{"通常時","弱ﾁｬﾝｽ目","強ﾁｬﾝｽ目"},{"通常時","赤BIG(単独)","白BIG(単独)","赤REG(単独)","白REG(単独)","強ﾁｬ目+赤BIG","強ﾁｬ目+白BIG","強ﾁｬ目+赤REG","強ﾁｬ目+白REG","弱ﾁｬ目+赤BIG","弱ﾁｬ目+白BIG","弱ﾁｬ目+赤REG","弱ﾁｬ目+白REG","弱ｽｲｶ+白BIG","弱ｽｲｶ+赤REG","弱ｽｲｶ+白REG","弱ﾁｪ+白BIG","ART"},{"ART中","ﾊｽﾞﾚ"},{"CZ中","ﾊｽﾞﾚ"},{"REG中0pt","ART抽選"},{"REG中1pt","ART抽選"},{"REG中2pt","ART抽選"}};
	
	/**
	 * Maps each category name to an inner map of item name to KakurituItem. getKakurituMap returns
	 * kakuritu1, kakuritu2 or kakuritu3 according to the mode.
	 */
	private Map kakuritu1 = new HashMap();
	private Map kakuritu2 = new HashMap();
	private Map kakuritu3 = new HashMap();
	
	// 設定値にかかわる主要データをmapに保持
	public EurekaSevenSettingCalcFromView() {
		
		// 通常時のBIG+REG,ART
		{
			// A single inner map for the mode 1 entries, reused under two keys below.
			Map itemMap = new HashMap();
			itemMap.put("BIG+REG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
			itemMap.put("ART", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
			
			kakuritu1.put("通常時", itemMap);
			// The same map object is stored under both keys, so a change through one key is seen
			// through the other.
			kakuritu1.put("開始前", itemMap);
		}
		
		// 開始前のBIG+REG,ART
		{
			// A separate map instance with the same two coefficient rows, stored only under "開始前"
			// for mode 2.
			Map itemMap = new HashMap();
			itemMap.put("BIG+REG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
			itemMap.put("ART", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
			
			kakuritu2.put("開始前", itemMap);
		}
				
		// 通常時のチャンス目とBIG+REG,ART
		{
			Map itemMap = new HashMap();
			// The keys come from inputInfoItemNames2 rather than literals, so they always equal
			// the labels that calcMode2 passes for the normal-time tables.
			itemMap.put(inputInfoItemNames2[0][1], new KakurituItem(new Double[]{161.0,160.0,159.0,158.0,156.0,155.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames2[0][2], new KakurituItem(new Double[]{262.0,259.0,259.0,256.0,254.0,239.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames2[1][1], new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames2[1][2], new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
			
			// The key is inputInfoItemNames2[1][0], which is "通常時". Both normal-time tables' items
			// therefore live in one category map.
			kakuritu2.put(inputInfoItemNames2[1][0], itemMap);
		}
				
		// ART中のハズレ
		{
			Map itemMap = new HashMap();
			// The coefficient rows for ART, CZ and the three REG categories are repeated in
			// calcMode2 and calcMode3. Change all copies together.
			itemMap.put(inputInfoItemNames2[2][1], new KakurituItem(new Double[]{114.17,111.08,101.45,93.09,86.46,76.56}, KakurituItem.NORMAL));
			
			kakuritu2.put(inputInfoItemNames2[2][0], itemMap);
		}
		
		// CZ中のハズレ
		{
			Map itemMap = new HashMap();
			itemMap.put(inputInfoItemNames2[3][1], new KakurituItem(new Double[]{697.0,697.0,489.0,372.0,306.0,221.0}, KakurituItem.NORMAL));
			
			kakuritu2.put(inputInfoItemNames2[3][0], itemMap);
		}
		
		// REG中0ptのART抽選
		{
			Map itemMap = new HashMap();
			itemMap.put(inputInfoItemNames2[4][1], new KakurituItem(new Double[]{256.0,256.0,256.0,256.0,256.0, 128.0}, KakurituItem.NORMAL));
			
			kakuritu2.put(inputInfoItemNames2[4][0], itemMap);
		}
		
		// REG中1ptのART抽選
		{
			Map itemMap = new HashMap();
			itemMap.put(inputInfoItemNames2[5][1], new KakurituItem(new Double[]{32.0,32.0,32.0,20.0,20.0, 10.0}, KakurituItem.NORMAL));
			
			kakuritu2.put(inputInfoItemNames2[5][0], itemMap);
		}
		
		// REG中2ptのART抽選
		{
			Map itemMap = new HashMap();
			itemMap.put(inputInfoItemNames2[6][1], new KakurituItem(new Double[]{6.67,6.67,6.67,5.0,5.0, 4.0}, KakurituItem.NORMAL));
			
			kakuritu2.put(inputInfoItemNames2[6][0], itemMap);
		}
		
		// 開始前のBIG+REG,ART
		{
			Map itemMap = new HashMap();
			itemMap.put("BIG+REG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
			itemMap.put("ART", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
			
			kakuritu3.put("開始前", itemMap);
		}
		
		// 通常時の詳細データ付きBIG,REG,ART
		{
			// This single map collects the two chance items and all 17 detailed items (16 BIG/REG
			// combinations plus ART) under the mode 3 "通常時" category.
			Map itemMap = new HashMap();
			itemMap.put(inputInfoItemNames3[0][1], new KakurituItem(new Double[]{161.0,160.0,159.0,158.0,156.0,155.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[0][2], new KakurituItem(new Double[]{262.0,259.0,259.0,256.0,254.0,239.0}, KakurituItem.NORMAL));
			
			// シングル, コンビ抽選
			itemMap.put(inputInfoItemNames3[1][1], new KakurituItem(new Double[]{
			16384.0,16384.0,16384.0,13107.0,13107.0,16384.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][2], new KakurituItem(new Double[]{
			16384.0,16384.0,16384.0,13107.0,9362.0,16384.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][3], new KakurituItem(new Double[]{
			21845.0,21845.0,21845.0,21845.0,16384.0,16384.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][4], new KakurituItem(new Double[]{
			21845.0,21845.0,21845.0,16384.0,16384.0,13107.0}, KakurituItem.NORMAL));		
			itemMap.put(inputInfoItemNames3[1][5], new KakurituItem(new Double[]{
			6554.0,6554.0,6554.0,6554.0,5958.0,5958.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][6], new KakurituItem(new Double[]{
			2521.0,2427.0,2427.0,2341.0,2341.0,1872.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][7], new KakurituItem(new Double[]{
			2621.0,5041.0,2521.0,4681.0,2341.0,2427.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][8], new KakurituItem(new Double[]{
			4681.0,2341.0,4369.0,2260.0,4096.0,2521.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][9], new KakurituItem(new Double[]{
			10923.0,10923.0,9362.0,9362.0,9362.0,9362.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][10], new KakurituItem(new Double[]{
			3277.0,3121.0,3121.0,2979.0,2849.0,2521.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][11], new KakurituItem(new Double[]{
			4369.0,8192.0,3855.0,7282.0,3277.0,4096.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][12], new KakurituItem(new Double[]{
			6554.0,3641.0,5958.0,3277.0,5461.0,3641.0}, KakurituItem.NORMAL));
			
			// 合成確率
			itemMap.put(inputInfoItemNames3[1][13], new KakurituItem(new Double[]{
			10923.0,10923.0,10923.0,10923.0, 9362.0,9362.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][14], new KakurituItem(new Double[]{
			13107.0,13107.0,10923.0,10923.0, 10923.0,10923.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][15], new KakurituItem(new Double[]{
			21845.0,21845.0,21845.0,21845.0, 16384.0,16384.0}, KakurituItem.NORMAL));
			itemMap.put(inputInfoItemNames3[1][16], new KakurituItem(new Double[]{
			6554.0,6554.0,5958.0,5958.0, 5461.0,5461.0}, KakurituItem.NORMAL));

			// ART reuses the shared bigRegKeisu row, just as mode 1 and mode 2 do.
			itemMap.put(inputInfoItemNames3[1][17], new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
						
			kakuritu3.put(inputInfoItemNames3[0][0], itemMap);
			
		}
		
		// ART中のハズレ
		{
			// This line stores kakuritu2's inner map object itself, not a copy. kakuritu2 must
			// therefore be filled before these lines, and the two modes share these five category
			// maps.
			kakuritu3.put(inputInfoItemNames3[2][0], kakuritu2.get(inputInfoItemNames3[2][0]));
		}
		
		// CZ中のハズレ
		{
			kakuritu3.put(inputInfoItemNames3[3][0], kakuritu2.get(inputInfoItemNames3[3][0]));
		}
		
		// REG中0ptのART抽選
		{
			kakuritu3.put(inputInfoItemNames3[4][0], kakuritu2.get(inputInfoItemNames3[4][0]));
		}
		
		// REG中1ptのART抽選
		{
			kakuritu3.put(inputInfoItemNames3[5][0], kakuritu2.get(inputInfoItemNames3[5][0]));
		}
		
		// REG中2ptのART抽選
		{
			kakuritu3.put(inputInfoItemNames3[6][0], kakuritu2.get(inputInfoItemNames3[6][0]));
		}
		
	}
	
	// 確率計算用のMapを返す
	@Override
	public Map getKakurituMap(Map dataMap) {
		
		// The map must already hold "mode", because a null value throws NullPointerException at
		// equals. Any value other than "1", "2" or "3" yields null.
		String mode = (String) dataMap.get("mode");
				
		if( mode.equals("1") ){
			return kakuritu1;
		}
		else if( mode.equals("2") ){
			return kakuritu2;
		}
		else if( mode.equals("3") ){
			return kakuritu3;
		}
		else{
			return null;
		}
	}
	
	// 選択されたモードをmapに保持
	@Override
	public Map setMode(View view, Map dataMap) {
		
		RadioGroup modeRadioGroup = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
		// Android returns -1 when no radio button is checked. No branch then matches, and dataMap
		// keeps its previous "mode".
		int checkId = modeRadioGroup.getCheckedRadioButtonId();
		
		if( checkId == R.id.RadioButtonMode1 ){
			dataMap.put("mode", "1");
		}
		else if( checkId == R.id.RadioButtonMode2 ){
			dataMap.put("mode", "2");
		}
		else if( checkId == R.id.RadioButtonMode3 ){
			dataMap.put("mode", "3");
		}
		return dataMap;
		
	}
	
	// 各モードごとに指定の外枠に対してプラス、マイナス入力にリスナーを設定
	private void setPlusMinusListener(View rootView, String mode){
	
		// 全てのモードで共通
		TableLayout tableLayout = (TableLayout) rootView.findViewById(commonTableId);
		// The common table is always wired. With a null or unknown mode, it is the only table that
		// gets listeners.
		setPlusListener(tableLayout);
		
		// モード1のテーブル
		if( mode != null && mode.equals("1")){
			for(int i = 0; i < mode1TableIds.length; i++)
			{
				tableLayout = (TableLayout) rootView.findViewById(mode1TableIds[i]);
				setPlusListener(tableLayout);
			}
		}
		
		// モード2のテーブル
		if( mode != null && mode.equals("2")){
			for(int i = 0; i < mode2TableIds.length; i++)
			{
				tableLayout = (TableLayout) rootView.findViewById(mode2TableIds[i]);
				setPlusListener(tableLayout);
			}
		}
		
		// モード3のテーブル
		if( mode != null && mode.equals("3")){
			for(int i = 0; i < mode3TableIds.length; i++)
			{
				tableLayout = (TableLayout) rootView.findViewById(mode3TableIds[i]);
				setPlusListener(tableLayout);
			}
		}
		
	}
	
	// 詳細設定スピナーの状態に応じた表示の切替え
	@Override
	public void switchDetailModeView(View rootView, int pos, Map dataMap) {
		
		// This method acts only in modes 2 and 3, since mode 1 has no detail spinner. A missing
		// "mode" throws NullPointerException.
		String mode = (String)dataMap.get("mode");
		
		if( mode.equals("2") ){
			switchDetailMode2View(rootView, pos);
		}
		else if( mode.equals("3") ){
			switchDetailMode3View(rootView, pos);
		}
		
	}
	
	// 選択された詳細設定に応じてモード2の表示切替え
	public void switchDetailMode2View(View rootView, int pos){
		
		// 最初に全部を不可視にしてから選択されたモードの該当個所のみ可視にする
		
		setTableVisibility(rootView, mode1TableIds, View.GONE);
		// The groups share tables: Normal is in modes 1 and 2, and Koyaku, ART, CZ and REG are in
		// modes 2 and 3. All three groups are hidden first so that nothing from an earlier
		// selection stays visible.
		setTableVisibility(rootView, mode2TableIds, View.GONE);
		setTableVisibility(rootView, mode3TableIds, View.GONE);
		
		// Position 0 shows index 0 (Koyaku) and index 1 (Normal). Any other position n shows only
		// index n+1; for example, pos 1 shows ARTTableLayout and pos 5 shows Reg2ptTableLayout.
		// Because mode2TableIds has seven entries, pos must be 0 to 5.
		if( pos == 0 ){
			int[] selectedModeTableIds = {mode2TableIds[pos], mode2TableIds[pos+1]};
			setTableVisibility(rootView, selectedModeTableIds, View.VISIBLE);
		}
		else{
			int[] selectedModeTableIds = {mode2TableIds[pos+1]};
			setTableVisibility(rootView, selectedModeTableIds, View.VISIBLE);
		}
		
		// ゲーム数の行関連で切り替える
		setGameTableRow(rootView, pos, gameRowIds);		
		
	}
	
	// 選択された詳細設定に応じてモード3の表示切替え
	public void switchDetailMode3View(View rootView, int pos){
		
		setTableVisibility(rootView, mode1TableIds, View.GONE);
		setTableVisibility(rootView, mode2TableIds, View.GONE);
		setTableVisibility(rootView, mode3TableIds, View.GONE);
		
		if( pos == 0 ){
			// Same mapping as mode 2, except that position 0 shows Koyaku together with
			// DetailBigRegTableLayout.
			int[] selectedModeTableIds = {mode3TableIds[pos], mode3TableIds[pos+1]};
			setTableVisibility(rootView, selectedModeTableIds, View.VISIBLE);
		}
		else{
			int[] selectedModeTableIds = {mode3TableIds[pos+1]};
			setTableVisibility(rootView, selectedModeTableIds, View.VISIBLE);
		}
		
		// ゲーム数の行関連で切り替える
		setGameTableRow(rootView, pos, gameRowIds);	
	}
	
	// 初期化処理
	@Override
	public void initializeLayout(View rootView, Map dataMap) {
		
		// "mode" may be null here. Listeners are still set on the common table, but no branch
		// below runs.
		String mode = (String)dataMap.get("mode");
		
		// 指定table枠に対してプラス、マイナスのリスナー設定
		setPlusMinusListener(rootView, mode);
		
		// エウレカ用
		ViewFlipper viewFlipper = (ViewFlipper)rootView.getRootView().findViewById(R.id.ViewFlipper01);
		View view = viewFlipper.getCurrentView();
		TextView rirekiBigText = (TextView)view.findViewById(R.id.RirekiBigText);
		TextView rirekiRegText = (TextView)view.findViewById(R.id.RirekiRegText);
		rirekiBigText.setText("開始前BIG+REG");
		rirekiRegText.setText("開始前ART");
		
		RadioGroup modeRadioGroup = (RadioGroup)rootView.findViewById(R.id.ModeRadioGroup);
		
		if( mode != null && mode.equals("1") ){
			
			// Only the mode 2 and mode 3 groups are hidden. The Normal table, which mode 1 shares
			// with mode 2, is shown again right after.
			setTableVisibility(rootView, mode2TableIds, View.GONE);
			setTableVisibility(rootView, mode3TableIds, View.GONE);
			
			// スピナーを非表示
			rootView.findViewById(R.id.modeSpinner).setVisibility(View.GONE);
			
			// 選択されたモードの該当個所のみ可視にする
			setTableVisibility(rootView, mode1TableIds, View.VISIBLE);
			
			// ゲーム数の行関連で切り替える
			setGameTableRow(rootView, 0, gameRowIds);
			
			// The radio button is checked last, so the visible selection matches the mode already
			// stored in dataMap.
			modeRadioGroup.check(R.id.RadioButtonMode1);
		}
		// モードの詳細選択スピナー復活処理
		else if( mode != null && mode.equals("2") ){
			
			Spinner detailModeSpinner = (Spinner) rootView.findViewById(R.id.modeSpinner);
	    	
			ArrayAdapter<CharSequence> adapter =
	    		ArrayAdapter.createFromResource(rootView.getContext(), R.array.EurekaMode,
	    			R.layout.spinner_rowitem);
	    	
			detailModeSpinner.setAdapter(adapter);
	    	
			// キーが無ければ初期値を保持
			int pos = 0;
	    	if( dataMap.containsKey("detailMode") ){
	    		// detailMode is stored as a String. Integer.parseInt throws NumberFormatException
	    		// if the value is not numeric. For example, "3" selects position 3, and
	    		// switchDetailMode2View then shows CzTableLayout.
	    		pos = Integer.parseInt((String)dataMap.get("detailMode"));
	    		detailModeSpinner.setSelection(pos);
	    	}
	    	else{
	    		// The default is written back so that later reads of "detailMode" always find the
	    		// key.
	    		dataMap.put("detailMode", "0");
	    		detailModeSpinner.setSelection(0);
	    	}
			detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);
			
			// スピナーを表示
			rootView.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);
			
			// The same pos used for the spinner selection drives the table visibility, so the
			// spinner and the tables agree on first display.
			switchDetailMode2View(rootView, pos);		
			
			modeRadioGroup.check(R.id.RadioButtonMode2);
		}
		// モードの詳細選択スピナー復活処理
		else if( mode != null && mode.equals("3") ){

			Spinner detailModeSpinner = (Spinner) rootView.findViewById(R.id.modeSpinner);
	    	
			ArrayAdapter<CharSequence> adapter =
	    		ArrayAdapter.createFromResource(rootView.getContext(), R.array.EurekaMode,
	    			R.layout.spinner_rowitem);
	    	
			detailModeSpinner.setAdapter(adapter);
			
			// キーが無ければ初期値を保持
			int pos = 0;
	    	if( dataMap.containsKey("detailMode") ){
	    		// This follows the same restore rule as mode 2. The stored position must stay
	    		// within 0 to 5 for switchDetailMode3View.
	    		pos = Integer.parseInt((String)dataMap.get("detailMode"));
	    		detailModeSpinner.setSelection(pos);
	    	}
	    	else{
	    		dataMap.put("detailMode", "0");
	    		detailModeSpinner.setSelection(0);
	    	}
			detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);
			
			// スピナーを表示
			rootView.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);
			
			switchDetailMode3View(rootView, pos);
			
			modeRadioGroup.check(R.id.RadioButtonMode3);
			
		}
		

	}
	
	// 入出力枠クリア
	@Override
	public void clearView(View rootView, Map dataMap) {
		
		// All tables in every group are cleared whatever the current mode, so hidden tables are
		// emptied as well. Tables listed in several groups are cleared once per group.
		TableLayout inputTable = (TableLayout)rootView.findViewById(R.id.CommonTableLayout);
		
		// 共通のクリア処理
		clearView(inputTable);
				
		for(int i=0; i<mode1TableIds.length; i++){
			inputTable = (TableLayout)rootView.findViewById(mode1TableIds[i]);
			clearView(inputTable);
		}
		for(int i=0; i<mode2TableIds.length; i++){
			inputTable = (TableLayout)rootView.findViewById(mode2TableIds[i]);			
			clearView(inputTable);
		}
		for(int i=0; i<mode3TableIds.length; i++){
			inputTable = (TableLayout)rootView.findViewById(mode3TableIds[i]);
			clearView(inputTable);
		}
		
	}
	
	@Override
	public Map<String, String> setDataToMap( View rootView, Map dataMap) {
				
		// The "daiNumber" field is copied in every mode, and table data is copied only for modes
		// 1, 2 and 3.
		String mode = (String)dataMap.get("mode");
		
		// 台設定の外枠の値をmapに保持
		{
			TextView daiNumberText = (TextView)rootView.findViewById(R.id.daiNumberText);
			dataMap.put("daiNumber", daiNumberText.getText().toString());
		}
		
		// 遊技数が記録されている分データをコピー
		if( mode != null && mode.equals("1")){
			
			// 各行のゲーム数部分の取得
			{
				// Mode 1 has only the normal-time table, so only the first game-count row is
				// saved.
				int[] gameRowIdList = {gameRowIds[0]};
				setGameDataToMap(rootView,gameRowIdList,dataMap);
			}

			for(int i=0; i<mode1TableIds.length; i++){
				TableLayout inputTable = (TableLayout)rootView.findViewById(mode1TableIds[i]);
				setInputCheckDataToMap( inputTable, dataMap);
			}
		}
		
		// 遊技数が記録されている分データをコピー
		if( mode != null && mode.equals("2")){
			
			// 各行のゲーム数部分の取得
			{
				// Modes 2 and 3 save all six game-count rows, including rows whose tables are
				// currently hidden.
				setGameDataToMap(rootView,gameRowIds,dataMap);
			}

			for(int i=0; i<mode2TableIds.length; i++){
				TableLayout inputTable = (TableLayout)rootView.findViewById(mode2TableIds[i]);
				setInputCheckDataToMap( inputTable, dataMap);
			}
		}
		
		// 遊技数が記録されている分データをコピー
		if( mode != null && mode.equals("3")){
			
			// 各行のゲーム数部分の取得
			{
				setGameDataToMap(rootView,gameRowIds,dataMap);
			}

			for(int i=0; i<mode3TableIds.length; i++){
				TableLayout inputTable = (TableLayout)rootView.findViewById(mode3TableIds[i]);
				setInputCheckDataToMap( inputTable, dataMap);
			}
		}
		
		return dataMap;
	}
	
	@Override
	public void setView(View view, Map<String,String> dataMap) {
		
		// This mirrors setDataToMap: the same rows and tables are filled back for each mode. The
		// daiNumber text is left unchanged when the map lacks that key.
		String mode = dataMap.get("mode");
		
		TextView daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		if( dataMap.containsKey("daiNumber") ){
			String tempStr = dataMap.get("daiNumber");
			daiNumberText.setText(tempStr);
		}		
		
		if( mode != null && mode.equals("1")){
			// 各行のゲーム数部分のセット
			{
				int[] gameRowIdList = {gameRowIds[0]};
				setGameDataViewFromMap(view, gameRowIdList, dataMap);
			}
			
			// テーブル内のデータセット
			for(int i=0; i<mode1TableIds.length; i++){
				TableLayout inputTable = (TableLayout)view.findViewById(mode1TableIds[i]);
				setInputCheckDataViewFromMap(inputTable,dataMap);
			}
		}
		if( mode != null && mode.equals("2")){
			// 各行のゲーム数部分のセット
			{
				setGameDataViewFromMap(view, gameRowIds, dataMap);
			}
			
			// テーブル内のデータセット
			for(int i=0; i<mode2TableIds.length; i++){
				TableLayout inputTable = (TableLayout)view.findViewById(mode2TableIds[i]);
				setInputCheckDataViewFromMap(inputTable,dataMap);
			}
		}
		if( mode != null && mode.equals("3")){
			// 各行のゲーム数部分のセット
			{
				setGameDataViewFromMap(view, gameRowIds, dataMap);
			}
			
			// テーブル内のデータセット
			for(int i=0; i<mode3TableIds.length; i++){
				TableLayout inputTable = (TableLayout)view.findViewById(mode3TableIds[i]);
				setInputCheckDataViewFromMap(inputTable,dataMap);
			}
		}
		
	}
	
	// エウレカ用
	// modeに応じて入力値を使い設定計算を実行し台分をまとめる
	private void calcMode1(Map<String,String> dataMap) throws InputFaultException{
		
		// The method collects the checked items from the single normal-time table and validates
		// them. It stores history data, runs the calculator, then publishes the result map and
		// category order.
		boolean inputOk = true;
		
		// 引数のリスト準備
		List<Integer> gameNumList = new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		// There are two coefficient rows, in the same order as inputInfoItemNames1[0][1] and
		// [0][2].
		Double[][] keisu = {bigRegKeisu[0], bigRegKeisu[1]};
		
		// チェックの付いていた入力項目のみに問題がないか判断する
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		
		// 通常時のチェックタブ確認、遊技数、ｋ乗値に分ける
		{
			try{					
					List selectedColumnList = new ArrayList();
					
					// These calls fill keisuList, numberList and gameNumList in parallel for the
					// checked items. They also record the checked columns in selectedColumnList; a
					// bad number surfaces as NumberFormatException.
					setKeisuAndExecCountAndNumber(gameRowIds[0],mode1TableIds[0], dataMap, keisu
							, keisuList, numberList, gameNumList, null, inputInfoItemNames1[0], selectedColumnList);
					// A category is recorded only when at least one of its columns was checked.
					// tousenMap is a LinkedHashMap, so categories keep their insertion order.
					if( selectedColumnList.size() != 0 ){
						tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
						// 選択情報カテゴリ名をリストに詰める
						tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
					}
				
				// When no item is checked, there is nothing to calculate, and the call fails with
				// InputFaultException.
				if(keisuList.size() == 0){
					inputOk = false;
				}
			}
			
			catch (NumberFormatException e)
			{
				inputOk = false;
			}
			
		}
		
		if( !inputOk ){
			throw new InputFaultException();
		}
		
		// Mode 1 passes a fixed 2 as the count, while modes 2 and 3 pass the number of entries
		// from their normal-time tables. In all three modes the two labels are the mode 1 BIG+REG
		// and ART names.
		try{
			// 履歴結果の保持
			setRirekiBigRegData( gameNumList, numberList, tousenMap
					, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 2, new String[]{inputInfoItemNames1[0][1], inputInfoItemNames1[0][2]});
		}
		
		catch (NumberFormatException e)
		{
			inputOk = false;
		}
		
		if( !inputOk ){
			throw new InputFaultException();
		}
		else{
	
			// 設定計算実行, 引数のリストを配列に変換、Mapに入っている該当の選択行のみ計算する
			DefaultSettingCalculator settingCalc = defSettingCalc;

			// The three arrays are passed in the same order as they were filled, so element k of
			// each describes the same item.
			settingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
			// keisuList holds at least one row here. toArray reuses the one-element array when
			// there is exactly one row and allocates a new array otherwise.
			settingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
			settingCalc.setOccurCount(numberList.toArray(new Integer[0]));

			settingCalc.calc();
			BigDecimal[] tousen = settingCalc.getTousen();
			
			this.makeTousenMap(gameNumList, numberList,
					tousenMap, tousen, tousenCategoryNameList);
			// resultInfoCategoryNames records the display order of the categories that actually
			// had checked items.
			this.resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
		}
		
	}
	
	private void calcMode2(Map<String,String> dataMap) throws InputFaultException{
		
		boolean inputOk = true;
		
		// 引数のリスト準備
		List<Integer> gameNumList = new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		
		// These copy the constructor's kakuritu2 rows. keisuListSepMode.get(i) must stay aligned
		// with mode2TableIds[i] and inputInfoItemNames2[i].
		Double[][] keisu1 = {{161.0,160.0,159.0,158.0,156.0,155.0},{262.0,259.0,259.0,256.0,254.0,239.0}};
		Double[][] keisu2 = {bigRegKeisu[0], bigRegKeisu[1]};
		Double[][] keisu3 = {{114.17,111.08,101.45,93.09,86.46,76.56}};
		Double[][] keisu4 = {{697.0,697.0,489.0,372.0,306.0,221.0}};
		Double[][] keisu5 = {{256.0,256.0,256.0,256.0,256.0, 128.0}};
		Double[][] keisu6 = {{32.0,32.0,32.0,20.0,20.0, 10.0}};
		Double[][] keisu7 = {{6.67,6.67,6.67,5.0,5.0, 4.0}};
		List<Double[][]> keisuListSepMode = new ArrayList<Double[][]>();
		keisuListSepMode.add(keisu1);
		keisuListSepMode.add(keisu2);
		keisuListSepMode.add(keisu3);
		keisuListSepMode.add(keisu4);
		keisuListSepMode.add(keisu5);
		keisuListSepMode.add(keisu6);
		keisuListSepMode.add(keisu7);
		
		// チェックの付いていた入力項目のみに問題がないか判断する
		Map tousenMap = new LinkedHashMap();
		
		List tousenCategoryNameList = new ArrayList();
		
		// 開始ゲーム数を引くためのカウンタ
		int numRemoveCount = 0;
		
		// The loop runs over all seven mode 2 tables, including tables that are hidden but still
		// hold checked values.
		for(int i=0; i<7; i++){
			
			// 通常時のみ別処理でListに入れる
			try{
				
				List selectedColumnList = new ArrayList();
				
				// Both normal-time tables read the same game-count row, gameRowIds[0], because
				// they measure the same span of play.
				if(i == 0 || i == 1){
					setKeisuAndExecCountAndNumber(gameRowIds[0],mode2TableIds[i], dataMap, keisuListSepMode.get(i)
							, keisuList, numberList, gameNumList, null, inputInfoItemNames2[i], selectedColumnList);
					// The second normal-time table appends its columns to the list that the first
					// one created, so "通常時" appears only once in tousenCategoryNameList. For
					// example, if table 0 checks one chance item and table 1 checks ART, one
					// category holds both columns.
					if(tousenMap.containsKey(inputInfoItemNames2[0][0])){
						List tempSelectedColumnList = (List)tousenMap.get(inputInfoItemNames2[0][0]);
						tempSelectedColumnList.addAll(selectedColumnList);
						tousenMap.put(inputInfoItemNames2[0][0], tempSelectedColumnList);
					}
					else if( selectedColumnList.size() != 0){
						tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
					}
				}
				else{
					
					// For i ≥ 2 the game row is gameRowIds[i-1]. For example, i=2 (ART) uses
					// ARTNumTableRow and i=6 (REG 2pt) uses Reg2ptGameNumTableRow.
					setKeisuAndExecCountAndNumber(gameRowIds[i-1],mode2TableIds[i], dataMap, keisuListSepMode.get(i)
							, keisuList, numberList, gameNumList, null, inputInfoItemNames2[i], selectedColumnList);
					if( selectedColumnList.size() != 0){
						tousenMap.put(inputInfoItemNames2[i][0], selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames2[i][0]);
					}
				}
				
				// 通常時の件数を保持
				if(i == 1){
					// After both normal-time tables, numberList.size() is the number of entries
					// they contributed. That count is passed on as numRemoveCount.
					numRemoveCount = numberList.size();
				}
				
			}
			catch (NumberFormatException e)
			{
				// The first unparsable number stops the loop, leaving the lists partly filled. The
				// exception is thrown before they are used.
				inputOk = false;
				break;
			}
		}
		
		// inputOk is tested first so that the failure from the break path is kept. An
		// all-unchecked form also fails here.
		if(inputOk && keisuList.size() == 0){
			inputOk = false;
		}
		if( !inputOk ){
			throw new InputFaultException();
		}
		
		try{
			// 履歴結果の保持
			setRirekiBigRegData( gameNumList, numberList, tousenMap
					, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, numRemoveCount, new String[]{inputInfoItemNames1[0][1], inputInfoItemNames1[0][2]});
		}
		
		catch (NumberFormatException e)
		{
			inputOk = false;
		}
		
		if( !inputOk ){
			throw new InputFaultException();
		}
		else{
	
			// 設定計算実行, 引数のリストを配列に変換、Mapに入っている該当の選択行のみ計算する
			DefaultSettingCalculator settingCalc = defSettingCalc;

			settingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
			settingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
			settingCalc.setOccurCount(numberList.toArray(new Integer[0]));

			settingCalc.calc();
			BigDecimal[] tousen = settingCalc.getTousen();
			
			this.makeTousenMap(gameNumList, numberList,
					tousenMap, tousen, tousenCategoryNameList);
			// The category order matches tousenMap's keys, because names are added to the list
			// only when a key is first inserted.
			this.resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
		}

	}
	
	private void calcMode3(Map<String,String> dataMap) throws InputFaultException{
		
		boolean inputOk = true;
		
		// 引数のリスト準備
		List<Integer> gameNumList = new ArrayList<Integer>();
		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numberList = new ArrayList<Integer>();
		
		Double[][] keisu1 = {{161.0,160.0,159.0,158.0,156.0,155.0},{262.0,259.0,259.0,256.0,254.0,239.0}};	
		// There are 17 rows in the same order as inputInfoItemNames3[1][1..17] and the
		// constructor's detailed entries. The last row is the shared ART row.
		Double[][] keisu2 = {
				{16384.0,16384.0,16384.0,13107.0,13107.0,16384.0},
				{16384.0,16384.0,16384.0,13107.0,9362.0,16384.0},
				{21845.0,21845.0,21845.0,21845.0,16384.0,16384.0},
				{21845.0,21845.0,21845.0,16384.0,16384.0,13107.0},
				{6554.0,6554.0,6554.0,6554.0,5958.0,5958.0},
				{2521.0,2427.0,2427.0,2341.0,2341.0,1872.0},
				{2621.0,5041.0,2521.0,4681.0,2341.0,2427.0},
				{4681.0,2341.0,4369.0,2260.0,4096.0,2521.0},
				{10923.0,10923.0,9362.0,9362.0,9362.0,9362.0},
				{3277.0,3121.0,3121.0,2979.0,2849.0,2521.0},
				{4369.0,8192.0,3855.0,7282.0,3277.0,4096.0},
				{6554.0,3641.0,5958.0,3277.0,5461.0,3641.0},
				{10923.0,10923.0,10923.0,10923.0, 9362.0,9362.0},
				{13107.0,13107.0,10923.0,10923.0, 10923.0,10923.0},
				{21845.0,21845.0,21845.0,21845.0, 16384.0,16384.0},
				{6554.0,6554.0,5958.0,5958.0, 5461.0,5461.0},
				bigRegKeisu[1],
				};
		
		Double[][] keisu3 = {{114.17,111.08,101.45,93.09,86.46,76.56}};
		Double[][] keisu4 = {{697.0,697.0,489.0,372.0,306.0,221.0}};
		Double[][] keisu5 = {{256.0,256.0,256.0,256.0,256.0, 128.0}};
		Double[][] keisu6 = {{32.0,32.0,32.0,20.0,20.0, 10.0}};
		Double[][] keisu7 = {{6.67,6.67,6.67,5.0,5.0, 4.0}};
		List<Double[][]> keisuListSepMode = new ArrayList<Double[][]>();
		keisuListSepMode.add(keisu1);
		keisuListSepMode.add(keisu2);
		keisuListSepMode.add(keisu3);
		keisuListSepMode.add(keisu4);
		keisuListSepMode.add(keisu5);
		keisuListSepMode.add(keisu6);
		keisuListSepMode.add(keisu7);
		
		// チェックの付いていた入力項目のみに問題がないか判断する
		Map tousenMap = new LinkedHashMap();
		
		List tousenCategoryNameList = new ArrayList();
		
		// 履歴での開始ゲーム数消去用カウンタ
		int numRemoveCount = 0;
		
		// This loop follows the same rules as calcMode2, with mode3TableIds and
		// inputInfoItemNames3 in place of the mode 2 arrays.
		for(int i=0; i<7; i++){
			
			// 通常時のみ別処理でListに入れる
			try{
				
				List selectedColumnList = new ArrayList();
				
				if(i == 0 || i == 1){
					setKeisuAndExecCountAndNumber(gameRowIds[0],mode3TableIds[i], dataMap, keisuListSepMode.get(i)
							, keisuList, numberList, gameNumList, null, inputInfoItemNames3[i], selectedColumnList);				
					if(tousenMap.containsKey(inputInfoItemNames3[0][0])){
						List tempSelectedColumnList = (List)tousenMap.get(inputInfoItemNames3[0][0]);
						tempSelectedColumnList.addAll(selectedColumnList);
						tousenMap.put(inputInfoItemNames3[0][0], tempSelectedColumnList);
					}
					else if( selectedColumnList.size() != 0){
						tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
					}
				}
				else{
					
					setKeisuAndExecCountAndNumber(gameRowIds[i-1],mode3TableIds[i], dataMap, keisuListSepMode.get(i)
							, keisuList, numberList, gameNumList, null, inputInfoItemNames3[i], selectedColumnList);
				
					if( selectedColumnList.size() != 0){
						tousenMap.put(inputInfoItemNames3[i][0], selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
					}
				}
				
				// 通常時の件数を保持
				if(i == 1){
					// Unlike mode 1's fixed 2, this count depends on how many items were checked
					// across both normal-time tables.
					numRemoveCount = numberList.size();
				}
			}
			catch (NumberFormatException e)
			{
				inputOk = false;
				break;
			}
		}
		
		if(inputOk && keisuList.size() == 0){
			inputOk = false;
		}
		if( !inputOk ){
			throw new InputFaultException();
		}
		try{
			// 履歴結果の保持
			setRirekiBigRegData( gameNumList, numberList, tousenMap
					, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, numRemoveCount, new String[]{inputInfoItemNames1[0][1], inputInfoItemNames1[0][2]});
		}
		
		catch (NumberFormatException e)
		{
			inputOk = false;
		}
		
		if( !inputOk ){
			throw new InputFaultException();
		}
		else{
	
			// 設定計算実行, 引数のリストを配列に変換、Mapに入っている該当の選択行のみ計算する
			DefaultSettingCalculator settingCalc = defSettingCalc;

			settingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
			settingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
			settingCalc.setOccurCount(numberList.toArray(new Integer[0]));

			settingCalc.calc();
			BigDecimal[] tousen = settingCalc.getTousen();
			
			this.makeTousenMap(gameNumList, numberList,
					tousenMap, tousen, tousenCategoryNameList);
			
			this.resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
		}
		
	}
	
	// 入力テーブルをチェック、モードに応じて設定計算を行う
	@Override
	public void calc(Map<String,String> dataMap) throws InputFaultException{
		// Any mode other than "1", "2" or "3", including null, makes this call a no-op. No
		// exception is thrown, and the previous result stays in defSettingCalc.
		String mode = dataMap.get("mode");
		
		if( mode != null && mode.equals("1") ){
			calcMode1( dataMap );
		}
		else if( mode != null && mode.equals("2") ){
			calcMode2( dataMap );
		}
		else if( mode != null && mode.equals("3") ){
			calcMode3( dataMap );
		}
		
	}

	/**
	 * @return the results
	 */
	@Override
	public BigDecimal[] getResult() {
		// The values are read from the shared calculator, so this call is meaningful only after
		// calc has run a mode successfully.
		return defSettingCalc.getResult();
	}
	
}
