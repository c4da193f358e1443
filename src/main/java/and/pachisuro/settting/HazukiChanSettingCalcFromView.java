/*
 * Backs a settings-estimate screen with three input modes. It wires the counter buttons and shows
 * the table layouts for the chosen mode. It copies counter texts and check-box states between the
 * views and a string map, then turns those strings into parallel arrays for a shared
 * DefaultSettingCalculator. The map passed between methods carries all state: setMode writes its
 * "mode" key from the radio group, and initializeLayout, clearView, setDataToMap, setView,
 * getKakurituMap and calc each branch on that key. setDataToMap has to run before calc, because
 * each calcModeN parses only keys it writes, and getResult reports the calculator's state after
 * the last calc.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The members plusCountListener, plusLongClickListener, setRirekiBigRegData, makeTousenMap and
 * resultInfoCategoryNames used below are not declared in this class, so they are inherited.
 */
public class HazukiChanSettingCalcFromView extends AbstractSettingCalcFromView {

	/**
	 * One calculator is reused by every calc call. Each calcModeN overwrites its exec counts,
	 * coefficients and occurrence counts before running it. Every InputFaultException is thrown
	 * before those setters, so a rejected input leaves the previous result in place.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

	//大小役の確率係数
	private Double[][] bigRegKeisu = new Double[][]{
			{299.25, 284.94, 269.70, 256.00, 240.06, 219.92},	// BIG
			{431.16, 385.51, 344.93, 299.25, 256.00, 219.92}	// REG
	};
	
	//入力情報の項目名
	String[][] inputInfoItemNames1 = new String[][]{
			{"通常時","BIG","REG"}	//モード1
	};
	/**
	 * Element [0][0] is the top-level category key. Elements [0][1] to [0][5] name the count items
	 * in the same order as calcMode2's keisu rows 0 to 4, so keisu[i] pairs with [0][i+1].
	 */
	String[][] inputInfoItemNames2 = new String[][]{
			{"通常時","葉月うちわBIG","葉月張り扇BIG","赤七BIG","葉月REG","赤七REG"}	//モード2
	};
	/**
	 * Same layout for mode 3 with seven items, so calcMode3's keisu[0] pairs with [0][1] and
	 * keisu[6] with [0][7]. The last five names repeat mode 2's names in the same order.
	 */
	String[][] inputInfoItemNames3 = new String[][]{
			{"通常時","ﾍﾞﾙ","チャンスリプ","葉月うちわBIG","葉月張り扇BIG","赤七BIG","葉月REG","赤七REG"}	//モード3
	};
	
	//確率係数のデータ（マップをモードの数だけ用意）
	private Map kakuritu1 = new HashMap();
	/**
	 * Each kakurituN maps a top-level key such as "通常時" to an inner map from item name to
	 * KakurituItem. getKakurituMap hands out these instances themselves, so anything a caller puts
	 * into them persists for later calls.
	 */
	private Map kakuritu2 = new HashMap();
	/**
	 * Built once in the constructor; its "通常時" entry holds seven items against mode 2's five.
	 */
	private Map kakuritu3 = new HashMap();
	
	//コンストラクタ
	public HazukiChanSettingCalcFromView(){
		
		// Scratch variable: each block assigns a new KakurituItem and stores it before the next
		// assignment, so every map entry gets its own instance.
		KakurituItem inputItem;
		// This one map becomes the "通常時" and "開始前" entries of mode 1 and the "開始前" entry of modes 2 and 3, so
		// all three maps hold the same instance. A change made to it through one mode's map shows
		// up in the other two.
		Map kaku = new HashMap();
		{
			
			// モード1の確率係数のマップを作成
			{
				{
					// Both items are built from rows of bigRegKeisu, the same table each calcModeN
					// passes to setRirekiBigRegData.
					kaku.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
					kaku.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
				}
				// Entries go into a temporary map and are then copied with putAll; the effect on
				// kakuritu1 is the same as putting them directly.
				Map subKakuritu1 = new HashMap();
				subKakuritu1.put(inputInfoItemNames1[0][0], kaku);	// 1段目キーは"通常時"
				subKakuritu1.put("開始前", kaku);
				kakuritu1.putAll(subKakuritu1);
			}
			
			// モード2の確率係数のマップを作成
			{
				kakuritu2.put("開始前", kaku);	// 1段目キーは"開始前"（BIG/REGのマップ）
			}
			Map kaku2 = new HashMap();
			{
				// These five coefficient rows reappear value for value in kaku3 below and in the
				// keisu arrays of calcMode2 and calcMode3. A change to one row has to be repeated
				// in all four places, or the tables from getKakurituMap and the figures used by
				// calc will differ.
				inputItem = new KakurituItem(new Double[]{851.12, 771.01, 728.18, 675.63, 630.15, 574.88}, KakurituItem.NORMAL);
				// The key is the item name "葉月うちわBIG". calcMode2 adds this same string to
				// selectedColumnList when that item is ticked.
				kaku2.put(inputInfoItemNames2[0][1], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{762.05, 753.29, 720.18, 697.19, 661.98, 618.26}, KakurituItem.NORMAL);
				kaku2.put(inputInfoItemNames2[0][2], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{1170.29, 1129.93, 1057.03, 1008.25, 936.23, 840.21}, KakurituItem.NORMAL);
				kaku2.put(inputInfoItemNames2[0][3], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{963.76, 851.12, 753.29, 689.85, 569.88, 485.45}, KakurituItem.NORMAL);
				kaku2.put(inputInfoItemNames2[0][4], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{780.19, 704.69, 636.27, 528.52, 464.79, 402.06}, KakurituItem.NORMAL);
				kaku2.put(inputInfoItemNames2[0][5], inputItem);
			}
			{
				Map subKakuritu2 = new HashMap();
				// After this, kakuritu2 holds "開始前" mapped to the shared BIG/REG map and "通常時"
				// mapped to kaku2's five items.
				subKakuritu2.put(inputInfoItemNames2[0][0], kaku2);	// 1段目キーは"通常時"
				kakuritu2.putAll(subKakuritu2);
			}

			// モード3の確率係数のマップを作成
			{
				kakuritu3.put("開始前", kaku);	// 1段目キーは"開始前"（BIG/REGのマップ）
			}
			Map kaku3 = new HashMap();
			{
				// Mode 3 puts two rows keyed ベル and チャンスリプ ahead of mode 2's five. The same two
				// rows appear as keisu[0] and keisu[1] in calcMode3.
				inputItem = new KakurituItem(new Double[]{10.519, 10.35, 10.191, 10.041, 9.88, 9.71}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][1], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{73.8, 72.82, 71.39, 69.35, 67.42, 64.95}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][2], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{851.12, 771.01, 728.18, 675.63, 630.15, 574.88}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][3], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{762.05, 753.29, 720.18, 697.19, 661.98, 618.26}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][4], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{1170.29, 1129.93, 1057.03, 1008.25, 936.23, 840.21}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][5], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{963.76, 851.12, 753.29, 689.85, 569.88, 485.45}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][6], inputItem);
			}
			{
				inputItem = new KakurituItem(new Double[]{780.19, 704.69, 636.27, 528.52, 464.79, 402.06}, KakurituItem.NORMAL);
				kaku3.put(inputInfoItemNames3[0][7], inputItem);
			}
			{
				Map subKakuritu3 = new HashMap();
				// kakuritu3 ends with the same two top-level keys as kakuritu2, its "通常時" inner
				// map holding seven items.
				subKakuritu3.put(inputInfoItemNames3[0][0], kaku3);	// 1段目キーは"通常時"
				kakuritu3.putAll(subKakuritu3);
			}
		}
	}
	
	// モードごとの確率値を取得する
	// 複数のモードを受け付けるようになっているので、2次元のマップで表す
	@Override
	public Map getKakurituMap(Map dataMap){
		// Stays null, and is returned as null, when mode is anything other than "1", "2" or "3".
		Map map = null;
		// Precondition: dataMap already holds a non-null "mode" string, as written by setMode;
		// otherwise the equals call below throws NullPointerException.
		String mode = (String)dataMap.get("mode");
		if(mode.equals("1")){
			map = kakuritu1;
		}else if(mode.equals("2")){
			map = kakuritu2;
		}else if(mode.equals("3")){
			map = kakuritu3;
		}
		// Returns the field itself, so the caller shares it with every later call.
		return map;
	}
	
	/**
	 * Records "1", "2" or "3" under "mode" from the checked radio button. getCheckedRadioButtonId
	 * returns -1 when nothing is checked, and then no branch matches and the map keeps the mode it
	 * already had. The same map is returned.
	 */
	@Override
	public Map setMode(View layout, Map dataMap){
		RadioGroup grp = (RadioGroup)layout.findViewById(R.id.ModeRadioGroup);
		int selectedId = grp.getCheckedRadioButtonId();
		if(selectedId == R.id.RadioButtonMode1){
			dataMap.put("mode", "1");
		}else if(selectedId == R.id.RadioButtonMode2){
			dataMap.put("mode", "2");
		}else if(selectedId == R.id.RadioButtonMode3){
			dataMap.put("mode", "3");
		}

		return dataMap;
	}

	/**
	 * The game-count plus button is always wired; the other buttons are added by mode. With a null
	 * or unknown mode only the game button is wired. Every button gets the same click and
	 * long-click listeners.
	 */
	private void setPlusMinusListener(View layout, String mode){
		{
			Button plusBtn = (Button)layout.findViewById(R.id.gameNumPlusBtn);
			plusBtn.setOnClickListener(plusCountListener);
			plusBtn.setOnLongClickListener(plusLongClickListener);
		}

		if(mode != null && mode.equals("1")){
			Button bigPlusBtn = (Button)layout.findViewById(R.id.bigPlusBtn);
			Button regPlusBtn = (Button)layout.findViewById(R.id.regPlusBtn);
			bigPlusBtn.setOnClickListener(plusCountListener);
			regPlusBtn.setOnClickListener(plusCountListener);
			
			bigPlusBtn.setOnLongClickListener(plusLongClickListener);
			regPlusBtn.setOnLongClickListener(plusLongClickListener);
		}

		// True for both "2" and "3", so mode 3 gets the five BIG/REG buttons here and the ベル and
		// チャンスリプ buttons in the next block.
		if(mode != null && (mode.equals("2") || mode.equals("3"))){
			Button huBigPlusBtn = (Button)layout.findViewById(R.id.huBigPlusBtn);
			Button hoBigPlusBtn = (Button)layout.findViewById(R.id.hoBigPlusBtn);
			Button rBigPlusBtn = (Button)layout.findViewById(R.id.rBigPlusBtn);
			Button hRegPlusBtn = (Button)layout.findViewById(R.id.hRegPlusBtn);
			Button rRegPlusBtn = (Button)layout.findViewById(R.id.rRegPlusBtn);
			huBigPlusBtn.setOnClickListener(plusCountListener);
			hoBigPlusBtn.setOnClickListener(plusCountListener);
			rBigPlusBtn.setOnClickListener(plusCountListener);
			hRegPlusBtn.setOnClickListener(plusCountListener);
			rRegPlusBtn.setOnClickListener(plusCountListener);
			
			huBigPlusBtn.setOnLongClickListener(plusLongClickListener);
			hoBigPlusBtn.setOnLongClickListener(plusLongClickListener);
			rBigPlusBtn.setOnLongClickListener(plusLongClickListener);
			hRegPlusBtn.setOnLongClickListener(plusLongClickListener);
			rRegPlusBtn.setOnLongClickListener(plusLongClickListener);
		}

		if(mode != null && mode.equals("3")){
			Button bellPlusBtn = (Button)layout.findViewById(R.id.bellPlusBtn);
			Button chanceRepPlusBtn = (Button)layout.findViewById(R.id.chanceRepPlusBtn);
			bellPlusBtn.setOnClickListener(plusCountListener);
			chanceRepPlusBtn.setOnClickListener(plusCountListener);
			
			bellPlusBtn.setOnLongClickListener(plusLongClickListener);
			chanceRepPlusBtn.setOnLongClickListener(plusLongClickListener);
		}
	}
	
	/**
	 * Mode 1 shows only NormalTableLayout, mode 2 only AllBigRegTableLayout, and mode 3 both
	 * KoyakuTableLayout and AllBigRegTableLayout. grp.check then matches the radio selection to
	 * the stored mode. For a null or other mode, visibility and selection are left as they were.
	 */
	@Override
	public void initializeLayout(View layout, Map dataMap){
		
		String mode = (String)dataMap.get("mode");

		// Runs on every initialize; setting a listener again on an Android view replaces the
		// earlier one, so repeated calls do not stack listeners.
		setPlusMinusListener(layout, mode);
		
		RadioGroup grp = (RadioGroup)layout.findViewById(R.id.ModeRadioGroup);
		
		if(mode != null && mode.equals("1")){
			layout.findViewById(R.id.NormalTableLayout).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.KoyakuTableLayout).setVisibility(View.GONE);
			layout.findViewById(R.id.AllBigRegTableLayout).setVisibility(View.GONE);
			
			grp.check(R.id.RadioButtonMode1);
		}else if(mode != null && mode.equals("2")){
			layout.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			layout.findViewById(R.id.KoyakuTableLayout).setVisibility(View.GONE);
			layout.findViewById(R.id.AllBigRegTableLayout).setVisibility(View.VISIBLE);
			
			grp.check(R.id.RadioButtonMode2);
		}else if(mode != null && mode.equals("3")){
			layout.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			layout.findViewById(R.id.KoyakuTableLayout).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.AllBigRegTableLayout).setVisibility(View.VISIBLE);

			grp.check(R.id.RadioButtonMode3);
		}
	}

	/**
	 * Empties counters and unticks check boxes only for the views the current mode uses.
	 * daiNumberText and gameNumberText are emptied inside each mode branch, so a null or unknown
	 * mode clears nothing. The counters are left as "", which Integer.parseInt rejects, so calc
	 * straight after clearView ends in InputFaultException until values are entered again.
	 */
	@Override
	public void clearView(View layout, Map dataMap){

		String mode = (String)dataMap.get("mode");

		TextView daiNumberText = (TextView)layout.findViewById(R.id.daiNumberText);
		TextView gameNumberText = (TextView)layout.findViewById(R.id.gameNumberText);
		
		// モード2ならすべての出目カウンタを初期化する
		if(mode != null && mode.equals("2")){
			// Mode 2 and mode 3 use the same huBig/hoBig/rBig/hReg/rReg view ids, so both modes
			// work on the same counter widgets.
			TextView huBigNumberText = (TextView)layout.findViewById(R.id.huBigNumberText);
			TextView hoBigNumberText = (TextView)layout.findViewById(R.id.hoBigNumberText);
			TextView rBigNumberText = (TextView)layout.findViewById(R.id.rBigNumberText);
			TextView hRegNumberText = (TextView)layout.findViewById(R.id.hRegNumberText);
			TextView rRegNumberText = (TextView)layout.findViewById(R.id.rRegNumberText);

			daiNumberText.setText("");
			gameNumberText.setText("");
			huBigNumberText.setText("");
			hoBigNumberText.setText("");
			rBigNumberText.setText("");
			hRegNumberText.setText("");
			rRegNumberText.setText("");
            
	        CheckBox hoBigNumCheck = (CheckBox)layout.findViewById(R.id.hoBigNumCheck);
	        CheckBox huBigNumCheck = (CheckBox)layout.findViewById(R.id.huBigNumCheck);
	        CheckBox rBigNumCheck = (CheckBox)layout.findViewById(R.id.rBigNumCheck);
	        CheckBox rRegNumCheck = (CheckBox)layout.findViewById(R.id.rRegNumCheck);
	        CheckBox hRegNumCheck = (CheckBox)layout.findViewById(R.id.hRegNumCheck);
	        hoBigNumCheck.setChecked(false);
	        huBigNumCheck.setChecked(false);
	        rBigNumCheck.setChecked(false);
	        rRegNumCheck.setChecked(false);
	        hRegNumCheck.setChecked(false);

		}
		
		if(mode != null && mode.equals("3")){
			TextView huBigNumberText = (TextView)layout.findViewById(R.id.huBigNumberText);
			TextView hoBigNumberText = (TextView)layout.findViewById(R.id.hoBigNumberText);
			TextView rBigNumberText = (TextView)layout.findViewById(R.id.rBigNumberText);
			TextView hRegNumberText = (TextView)layout.findViewById(R.id.hRegNumberText);
			TextView rRegNumberText = (TextView)layout.findViewById(R.id.rRegNumberText);
			TextView bellNumberText = (TextView)layout.findViewById(R.id.bellNumberText);
			TextView chanceRepNumberText = (TextView)layout.findViewById(R.id.chanceRepNumberText);

			daiNumberText.setText("");
			gameNumberText.setText("");
			huBigNumberText.setText("");
			hoBigNumberText.setText("");
			rBigNumberText.setText("");
			hRegNumberText.setText("");
			rRegNumberText.setText("");
			bellNumberText.setText("");
			chanceRepNumberText.setText("");
			
	        CheckBox bellNumCheck = (CheckBox)layout.findViewById(R.id.bellNumCheck);
	        CheckBox chanceRepNumCheck = (CheckBox)layout.findViewById(R.id.chanceRepNumCheck);
	        CheckBox hoBigNumCheck = (CheckBox)layout.findViewById(R.id.hoBigNumCheck);
	        CheckBox huBigNumCheck = (CheckBox)layout.findViewById(R.id.huBigNumCheck);
	        CheckBox rBigNumCheck = (CheckBox)layout.findViewById(R.id.rBigNumCheck);
	        CheckBox rRegNumCheck = (CheckBox)layout.findViewById(R.id.rRegNumCheck);
	        CheckBox hRegNumCheck = (CheckBox)layout.findViewById(R.id.hRegNumCheck);
	        bellNumCheck.setChecked(false);
	        chanceRepNumCheck.setChecked(false);
	        hoBigNumCheck.setChecked(false);
	        huBigNumCheck.setChecked(false);
	        rBigNumCheck.setChecked(false);
	        rRegNumCheck.setChecked(false);
	        hRegNumCheck.setChecked(false);
		}
		
		if(mode != null && mode.equals("1")){
			// Mode 1 keeps its BIG and REG counts in separate bigMode1/regMode1 views, not in the
			// views the other modes use.
			TextView bigNumberText = (TextView)layout.findViewById(R.id.bigMode1NumberText);
			TextView regNumberText = (TextView)layout.findViewById(R.id.regMode1NumberText);
			
			daiNumberText.setText("");
			gameNumberText.setText("");
			bigNumberText.setText("");
			regNumberText.setText("");
		}
	}

	/**
	 * Copies view text into dataMap under fixed keys, and check states as "true" or "false"
	 * through String.valueOf; calcModeN and setView read exactly these keys back. Only the current
	 * mode's keys are written, so keys left from another mode stay in the map. Example: in mode 2
	 * with only 葉月REG ticked and showing 4, the map gains "hRegNumber"="4" and
	 * "hRegChecked"="true", with "false" for the other four checks.
	 */
	@Override
	public Map<String,String> setDataToMap(View layout, Map dataMap){
		
		String mode = (String)dataMap.get("mode");
		
		TextView daiNumberText = (TextView)layout.findViewById(R.id.daiNumberText);
		TextView gameNumberText = (TextView)layout.findViewById(R.id.gameNumberText);
		
		// モード2なら、すべての出目データをマップに格納する
		if(mode != null && mode.equals("2")){
			TextView huBigNumberText = (TextView)layout.findViewById(R.id.huBigNumberText);
			TextView hoBigNumberText = (TextView)layout.findViewById(R.id.hoBigNumberText);
			TextView rBigNumberText = (TextView)layout.findViewById(R.id.rBigNumberText);
			TextView hRegNumberText = (TextView)layout.findViewById(R.id.hRegNumberText);
			TextView rRegNumberText = (TextView)layout.findViewById(R.id.rRegNumberText);

			dataMap.put("daiNumber", daiNumberText.getText().toString());
			dataMap.put("gameNumber", gameNumberText.getText().toString());
			dataMap.put("huBigNumber", huBigNumberText.getText().toString());
			dataMap.put("hoBigNumber", hoBigNumberText.getText().toString());
			dataMap.put("rBigNumber", rBigNumberText.getText().toString());
			dataMap.put("hRegNumber", hRegNumberText.getText().toString());
			dataMap.put("rRegNumber", rRegNumberText.getText().toString());

	        CheckBox hoBigNumCheck = (CheckBox)layout.findViewById(R.id.hoBigNumCheck);
	        CheckBox huBigNumCheck = (CheckBox)layout.findViewById(R.id.huBigNumCheck);
	        CheckBox rBigNumCheck = (CheckBox)layout.findViewById(R.id.rBigNumCheck);
	        CheckBox rRegNumCheck = (CheckBox)layout.findViewById(R.id.rRegNumCheck);
	        CheckBox hRegNumCheck = (CheckBox)layout.findViewById(R.id.hRegNumCheck);
	        
			dataMap.put("hoBigChecked", String.valueOf(hoBigNumCheck.isChecked()));
			dataMap.put("huBigChecked", String.valueOf(huBigNumCheck.isChecked()));
			dataMap.put("rBigChecked", String.valueOf(rBigNumCheck.isChecked()));
			dataMap.put("rRegChecked", String.valueOf(rRegNumCheck.isChecked()));
			dataMap.put("hRegChecked", String.valueOf(hRegNumCheck.isChecked()));
			
		}

		if(mode != null && mode.equals("3")){
			TextView huBigNumberText = (TextView)layout.findViewById(R.id.huBigNumberText);
			TextView hoBigNumberText = (TextView)layout.findViewById(R.id.hoBigNumberText);
			TextView rBigNumberText = (TextView)layout.findViewById(R.id.rBigNumberText);
			TextView hRegNumberText = (TextView)layout.findViewById(R.id.hRegNumberText);
			TextView rRegNumberText = (TextView)layout.findViewById(R.id.rRegNumberText);
			TextView bellNumberText = (TextView)layout.findViewById(R.id.bellNumberText);
			TextView chanceRepNumberText = (TextView)layout.findViewById(R.id.chanceRepNumberText);

			dataMap.put("daiNumber", daiNumberText.getText().toString());
			dataMap.put("gameNumber", gameNumberText.getText().toString());
			dataMap.put("huBigNumber", huBigNumberText.getText().toString());
			dataMap.put("hoBigNumber", hoBigNumberText.getText().toString());
			dataMap.put("rBigNumber", rBigNumberText.getText().toString());
			dataMap.put("hRegNumber", hRegNumberText.getText().toString());
			dataMap.put("rRegNumber", rRegNumberText.getText().toString());
			dataMap.put("bellNumber", bellNumberText.getText().toString());
			dataMap.put("chanceRepNumber", chanceRepNumberText.getText().toString());

	        CheckBox bellNumCheck = (CheckBox)layout.findViewById(R.id.bellNumCheck);
	        CheckBox chanceRepNumCheck = (CheckBox)layout.findViewById(R.id.chanceRepNumCheck);
	        CheckBox hoBigNumCheck = (CheckBox)layout.findViewById(R.id.hoBigNumCheck);
	        CheckBox huBigNumCheck = (CheckBox)layout.findViewById(R.id.huBigNumCheck);
	        CheckBox rBigNumCheck = (CheckBox)layout.findViewById(R.id.rBigNumCheck);
	        CheckBox rRegNumCheck = (CheckBox)layout.findViewById(R.id.rRegNumCheck);
	        CheckBox hRegNumCheck = (CheckBox)layout.findViewById(R.id.hRegNumCheck);
	        
			dataMap.put("bellChecked", String.valueOf(bellNumCheck.isChecked()));
			dataMap.put("chanceRepChecked", String.valueOf(chanceRepNumCheck.isChecked()));
			dataMap.put("hoBigChecked", String.valueOf(hoBigNumCheck.isChecked()));
			dataMap.put("huBigChecked", String.valueOf(huBigNumCheck.isChecked()));
			dataMap.put("rBigChecked", String.valueOf(rBigNumCheck.isChecked()));
			dataMap.put("rRegChecked", String.valueOf(rRegNumCheck.isChecked()));
			dataMap.put("hRegChecked", String.valueOf(hRegNumCheck.isChecked()));
		}
		
		if(mode != null && mode.equals("1")){
			TextView bigNumberText = (TextView)layout.findViewById(R.id.bigMode1NumberText);
			TextView regNumberText = (TextView)layout.findViewById(R.id.regMode1NumberText);

			dataMap.put("daiNumber", daiNumberText.getText().toString());
			dataMap.put("gameNumber", gameNumberText.getText().toString());
			dataMap.put("bigMode1Number", bigNumberText.getText().toString());
			dataMap.put("regMode1Number", regNumberText.getText().toString());
		}

		return dataMap;
	}
	
	/**
	 * Reverses setDataToMap. The dai and game numbers are restored for any mode, and a counter
	 * view is set only when its key exists, otherwise left untouched. Check boxes are always set:
	 * Boolean.parseBoolean returns false for null or any text other than "true" (ignoring case),
	 * so a missing check key unticks its box.
	 */
	@Override
	public void setView(View layout, Map<String,String> dataMap){
		
		String mode = dataMap.get("mode");

		TextView daiNumberText = (TextView)layout.findViewById(R.id.daiNumberText);
		TextView gameNumberText = (TextView)layout.findViewById(R.id.gameNumberText);

		String tempStr;
		if(dataMap.containsKey("daiNumber")){
			tempStr = dataMap.get("daiNumber");
			daiNumberText.setText(tempStr);
		}
		if(dataMap.containsKey("gameNumber")){
			tempStr = dataMap.get("gameNumber");
			gameNumberText.setText(tempStr);
		}

		// モード2なら全ての出目カウンタを設定する
		if(mode != null && mode.equals("2")){
			TextView huBigNumberText = (TextView)layout.findViewById(R.id.huBigNumberText);
			TextView hoBigNumberText = (TextView)layout.findViewById(R.id.hoBigNumberText);
			TextView rBigNumberText = (TextView)layout.findViewById(R.id.rBigNumberText);
			TextView hRegNumberText = (TextView)layout.findViewById(R.id.hRegNumberText);
			TextView rRegNumberText = (TextView)layout.findViewById(R.id.rRegNumberText);

			if(dataMap.containsKey("huBigNumber")){
				tempStr = dataMap.get("huBigNumber");
				huBigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("hoBigNumber")){
				tempStr = dataMap.get("hoBigNumber");
				hoBigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("rBigNumber")){
				tempStr = dataMap.get("rBigNumber");
				rBigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("hRegNumber")){
				tempStr = dataMap.get("hRegNumber");
				hRegNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("rRegNumber")){
				tempStr = dataMap.get("rRegNumber");
				rRegNumberText.setText(tempStr);
			}
			
	        CheckBox hoBigNumCheck = (CheckBox)layout.findViewById(R.id.hoBigNumCheck);
	        CheckBox huBigNumCheck = (CheckBox)layout.findViewById(R.id.huBigNumCheck);
	        CheckBox rBigNumCheck = (CheckBox)layout.findViewById(R.id.rBigNumCheck);
	        CheckBox rRegNumCheck = (CheckBox)layout.findViewById(R.id.rRegNumCheck);
	        CheckBox hRegNumCheck = (CheckBox)layout.findViewById(R.id.hRegNumCheck);
	        
			hoBigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("hoBigChecked")));
			huBigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("huBigChecked")));
			rBigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("rBigChecked")));
			rRegNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("rRegChecked")));
			hRegNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("hRegChecked")));
		}		

		// モード3なら全ての出目カウンタを設定する
		if(mode != null && mode.equals("3")){
			TextView huBigNumberText = (TextView)layout.findViewById(R.id.huBigNumberText);
			TextView hoBigNumberText = (TextView)layout.findViewById(R.id.hoBigNumberText);
			TextView rBigNumberText = (TextView)layout.findViewById(R.id.rBigNumberText);
			TextView hRegNumberText = (TextView)layout.findViewById(R.id.hRegNumberText);
			TextView rRegNumberText = (TextView)layout.findViewById(R.id.rRegNumberText);
			TextView bellNumberText = (TextView)layout.findViewById(R.id.bellNumberText);
			TextView chanceRepNumberText = (TextView)layout.findViewById(R.id.chanceRepNumberText);

			if(dataMap.containsKey("huBigNumber")){
				tempStr = dataMap.get("huBigNumber");
				huBigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("hoBigNumber")){
				tempStr = dataMap.get("hoBigNumber");
				hoBigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("rBigNumber")){
				tempStr = dataMap.get("rBigNumber");
				rBigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("hRegNumber")){
				tempStr = dataMap.get("hRegNumber");
				hRegNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("rRegNumber")){
				tempStr = dataMap.get("rRegNumber");
				rRegNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("bellNumber")){
				tempStr = dataMap.get("bellNumber");
				bellNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("chanceRepNumber")){
				tempStr = dataMap.get("chanceRepNumber");
				chanceRepNumberText.setText(tempStr);
			}
			
	        CheckBox bellNumCheck = (CheckBox)layout.findViewById(R.id.bellNumCheck);
	        CheckBox chanceRepNumCheck = (CheckBox)layout.findViewById(R.id.chanceRepNumCheck);
	        CheckBox hoBigNumCheck = (CheckBox)layout.findViewById(R.id.hoBigNumCheck);
	        CheckBox huBigNumCheck = (CheckBox)layout.findViewById(R.id.huBigNumCheck);
	        CheckBox rBigNumCheck = (CheckBox)layout.findViewById(R.id.rBigNumCheck);
	        CheckBox rRegNumCheck = (CheckBox)layout.findViewById(R.id.rRegNumCheck);
	        CheckBox hRegNumCheck = (CheckBox)layout.findViewById(R.id.hRegNumCheck);

	        bellNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("bellChecked")));
	        chanceRepNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("chanceRepChecked")));
			hoBigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("hoBigChecked")));
			huBigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("huBigChecked")));
			rBigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("rBigChecked")));
			rRegNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("rRegChecked")));
			hRegNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("hRegChecked")));
		}		
		
		if(mode != null && mode.equals("1")){
			TextView bigNumberText = (TextView)layout.findViewById(R.id.bigMode1NumberText);
			TextView regNumberText = (TextView)layout.findViewById(R.id.regMode1NumberText);

			if(dataMap.containsKey("bigMode1Number")){
				tempStr = dataMap.get("bigMode1Number");
				bigNumberText.setText(tempStr);
			}
			if(dataMap.containsKey("regMode1Number")){
				tempStr = dataMap.get("regMode1Number");
				regNumberText.setText(tempStr);
			}
		}
	}
	
	/**
	 * Mode 1 always uses both BIG and REG and has no check boxes, so the lists get two parallel
	 * entries: index 0 for BIG, index 1 for REG, both with the same game count. Example: game
	 * "3000", BIG "10", REG "8" give gameNumList [3000, 3000], numberList [10, 8] and keisuList
	 * [bigRegKeisu[0], bigRegKeisu[1]]. A null or non-numeric count, including the "" left by
	 * clearView, makes parseInt throw NumberFormatException, which becomes InputFaultException.
	 */
	private void calcMode1(Map<String, String> dataMap)throws InputFaultException{

		String gameNumberStr = dataMap.get("gameNumber");
		String bigNumberStr = dataMap.get("bigMode1Number");
		String regNumberStr = dataMap.get("regMode1Number");
		
		boolean ret = true;
		
		// LinkedHashMap keeps keys in insertion order, so "通常時" is the first key when the map is
		// iterated.
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		List gameNumList = new ArrayList();
		List numberList = new ArrayList();
		
		List<Double[]> keisuList = new ArrayList<Double[]>();
		
		try{
			int gameNumber = Integer.parseInt(gameNumberStr);
			int bigNumber = Integer.parseInt(bigNumberStr);
			int regNumber = Integer.parseInt(regNumberStr);

			List selectedColumnList = new ArrayList();
			selectedColumnList.add(inputInfoItemNames1[0][1]);		// 1つ目の要素"BIG"
			selectedColumnList.add(inputInfoItemNames1[0][2]);		// 2つ目の要素"REG"
			// The ordered item names under "通常時" follow the same BIG-then-REG order as numberList
			// and keisuList.
			tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);

			tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			
			gameNumList.add(new Integer(gameNumber));
			gameNumList.add(new Integer(gameNumber));

			numberList.add(new Integer(bigNumber));
			numberList.add(new Integer(regNumber));
			
		}catch(NumberFormatException ex){
			ret = false;
		}
		
		// The flag is tested after the try block, so a parse error reaches the caller as
		// InputFaultException, not NumberFormatException.
		if(!ret){
			throw new InputFaultException();
		}
		
		// Coefficients are added only after parsing succeeds, in the same order as numberList.
		keisuList.add(bigRegKeisu[0]);
		keisuList.add(bigRegKeisu[1]);

		// The three parallel lists, tousenMap, the category list, bigRegKeisu and the raw dataMap
		// all go to setRirekiBigRegData. The last argument is 2, the number of count items in mode
		// 1 (mode 2 passes 5, mode 3 passes 7). A NumberFormatException from it also becomes
		// InputFaultException.
		try{
			// 履歴から大役回数の係数を設定
			setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 2);
		}catch(NumberFormatException ex){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}

		// On a raw List, toArray returns Object[] at compile time. The cast still holds at run
		// time, because toArray given an Integer[] returns an Integer[] sized to the list. The
		// three setters get arrays whose index i all refer to the same item.
		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[]{}));
		// Given the one-element array {{}}, toArray fills it in place when the list holds exactly
		// one row and allocates a new array of the list's size otherwise.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{{}}));
		defSettingCalc.setOccurCount((Integer[])numberList.toArray(new Integer[]{}));
		
		//計算実行
		defSettingCalc.calc();
		
		// makeTousenMap receives this array together with the lists and map that produced it.
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 入力した大役の回数に対する当選確率を格納したマップを作成
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
		
		// Set last, from the category list as it stands after setRirekiBigRegData and
		// makeTousenMap have both received it.
		this.resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[]{});
	}

	/**
	 * Only ticked items are used. Each ticked item appends, in a fixed order, its coefficient row,
	 * its parsed count, its item name and the game count, keeping the lists parallel. Example:
	 * game "3000" with 葉月うちわBIG at 5 and 葉月REG at 4 ticked gives keisuList [keisu[0], keisu[3]],
	 * numValueList [5, 4], gameNumList [3000, 3000] and names ["葉月うちわBIG", "葉月REG"]. Counters of
	 * unticked items are never parsed and may be blank.
	 */
	private void calcMode2(Map<String, String> dataMap)throws InputFaultException{
		
		String gameNumberStr = dataMap.get("gameNumber");
		String huBigNumberStr = dataMap.get("huBigNumber");
		String hoBigNumberStr = dataMap.get("hoBigNumber");
		String rBigNumberStr = dataMap.get("rBigNumber");
		String hRegNumberStr = dataMap.get("hRegNumber");
		String rRegNumberStr = dataMap.get("rRegNumber");
		
		// Precondition: all five check keys are present, as setDataToMap writes them in mode 2; a
		// null value would make the equals calls below throw NullPointerException.
		String huBigChecked = dataMap.get("huBigChecked");
		String hoBigChecked = dataMap.get("hoBigChecked");
		String rBigChecked = dataMap.get("rBigChecked");
		String hRegChecked = dataMap.get("hRegChecked");
		String rRegChecked = dataMap.get("rRegChecked");
		
		// Row i here pairs with inputInfoItemNames2[0][i+1]; for example, keisu[3] pairs with
		// "葉月REG".
		Double[][] keisu = new Double[5][];

		keisu[0] = new Double[]{851.12, 771.01, 728.18, 675.63, 630.15, 574.88};	// 葉月うちわBIG
		keisu[1] = new Double[]{762.05, 753.29, 720.18, 697.19, 661.98, 618.26};	// 葉月張り扇BIG
		keisu[2] = new Double[]{1170.29, 1129.93, 1057.03, 1008.25, 936.23, 840.21};	// 赤七BIG
		keisu[3] = new Double[]{963.76, 851.12, 753.29, 689.85, 569.88, 485.45};	// 葉月REG
		keisu[4] = new Double[]{780.19, 704.69, 636.27, 528.52, 464.79, 402.06};	// 赤七REG

		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numValueList = new ArrayList<Integer>();
		
		boolean ret = true;
		
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		List gameNumList = new ArrayList();
		
		try{
			List selectedColumnList = new ArrayList();
			// ゲーム数が数値でなければ入力エラー
			Integer.parseInt(gameNumberStr);
			
			// The game count has already passed the parseInt check above, so new
			// Integer(gameNumberStr) cannot fail here. An item's own count throws
			// NumberFormatException only if that item is ticked.
			if(huBigChecked.equals("true")){
				keisuList.add(keisu[0]);
				numValueList.add(Integer.valueOf(huBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][1]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(hoBigChecked.equals("true")){
				keisuList.add(keisu[1]);
				numValueList.add(Integer.valueOf(hoBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][2]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(rBigChecked.equals("true")){
				keisuList.add(keisu[2]);
				numValueList.add(Integer.valueOf(rBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][3]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(hRegChecked.equals("true")){
				keisuList.add(keisu[3]);
				numValueList.add(Integer.valueOf(hRegNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][4]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(rRegChecked.equals("true")){
				keisuList.add(keisu[4]);
				numValueList.add(Integer.valueOf(rRegNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][5]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			
			// Stored even when nothing is ticked; that case is rejected just below, before any
			// calculation.
			tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);

			tousenCategoryNameList.add(inputInfoItemNames2[0][0]);

			// Nothing ticked leaves keisuList empty, so ret becomes false and InputFaultException
			// is thrown, with defSettingCalc still holding the previous calc's data.
			if(keisuList.size() == 0){
				ret = false;
			}
			
		}catch(NumberFormatException ex){
			ret = false;
		}
		
		if(!ret){
			throw new InputFaultException();
		}
		
		// 5 is the number of count items mode 2 offers.
		try{
			// 履歴から大役回数の係数を設定
			setRirekiBigRegData(gameNumList, numValueList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 5);
		}catch(NumberFormatException ex){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}

		// Same hand-off as calcMode1; numValueList is generic, so its toArray needs no cast.
		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[]{}));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{{}}));
		defSettingCalc.setOccurCount(numValueList.toArray(new Integer[]{}));
		defSettingCalc.calc();
		
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		makeTousenMap(gameNumList, numValueList, tousenMap, tousen, tousenCategoryNameList);
		
		this.resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[]{});
	}

	/**
	 * Works like calcMode2 with two more optional items, ベル and チャンスリプ, placed first so keisu[i]
	 * pairs with inputInfoItemNames3[0][i+1]. Example: game "2000" with ベル at 200 and 赤七BIG at 2
	 * ticked gives keisuList [keisu[0], keisu[4]], numValueList [200, 2], gameNumList [2000, 2000]
	 * and names ["ﾍﾞﾙ", "赤七BIG"].
	 */
	private void calcMode3(Map<String, String> dataMap)throws InputFaultException{
		
		String gameNumberStr = dataMap.get("gameNumber");
		String huBigNumberStr = dataMap.get("huBigNumber");
		String hoBigNumberStr = dataMap.get("hoBigNumber");
		String rBigNumberStr = dataMap.get("rBigNumber");
		String hRegNumberStr = dataMap.get("hRegNumber");
		String rRegNumberStr = dataMap.get("rRegNumber");
		String bellNumberStr = dataMap.get("bellNumber");
		String chanceRepNumberStr = dataMap.get("chanceRepNumber");
		
		String bellChecked = dataMap.get("bellChecked");
		String chanceRepChecked = dataMap.get("chanceRepChecked");
		String huBigChecked = dataMap.get("huBigChecked");
		String hoBigChecked = dataMap.get("hoBigChecked");
		String rBigChecked = dataMap.get("rBigChecked");
		String hRegChecked = dataMap.get("hRegChecked");
		String rRegChecked = dataMap.get("rRegChecked");
		
		Double[][] keisu = new Double[7][];

		// Rows 2 to 6 repeat calcMode2's keisu[0] to keisu[4] value for value.
		keisu[0] = new Double[]{10.519, 10.35, 10.191, 10.041, 9.88, 9.71};	// ベル
		keisu[1] = new Double[]{73.8, 72.82, 71.39, 69.35, 67.42, 64.95};	// チャンスリプ
		keisu[2] = new Double[]{851.12, 771.01, 728.18, 675.63, 630.15, 574.88};	// 葉月うちわBIG
		keisu[3] = new Double[]{762.05, 753.29, 720.18, 697.19, 661.98, 618.26};	// 葉月張り扇BIG
		keisu[4] = new Double[]{1170.29, 1129.93, 1057.03, 1008.25, 936.23, 840.21};	// 赤七BIG
		keisu[5] = new Double[]{963.76, 851.12, 753.29, 689.85, 569.88, 485.45};	// 葉月REG
		keisu[6] = new Double[]{780.19, 704.69, 636.27, 528.52, 464.79, 402.06};	// 赤七REG

		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numValueList = new ArrayList<Integer>();
		
		boolean ret = true;
		
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		List gameNumList = new ArrayList();
		
		try{
			List selectedColumnList = new ArrayList();
			// ゲーム数が数値でなければ入力エラー
			Integer.parseInt(gameNumberStr);
			
			if(bellChecked.equals("true")){
				keisuList.add(keisu[0]);
				numValueList.add(Integer.valueOf(bellNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][1]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(chanceRepChecked.equals("true")){
				keisuList.add(keisu[1]);
				numValueList.add(Integer.valueOf(chanceRepNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][2]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(huBigChecked.equals("true")){
				keisuList.add(keisu[2]);
				numValueList.add(Integer.valueOf(huBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][3]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(hoBigChecked.equals("true")){
				keisuList.add(keisu[3]);
				numValueList.add(Integer.valueOf(hoBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][4]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(rBigChecked.equals("true")){
				keisuList.add(keisu[4]);
				numValueList.add(Integer.valueOf(rBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][5]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(hRegChecked.equals("true")){
				keisuList.add(keisu[5]);
				numValueList.add(Integer.valueOf(hRegNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][6]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(rRegChecked.equals("true")){
				keisuList.add(keisu[6]);
				numValueList.add(Integer.valueOf(rRegNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][7]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			
			tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);

			tousenCategoryNameList.add(inputInfoItemNames3[0][0]);

			// As in mode 2, an empty selection of all seven items is rejected before the
			// calculator is touched.
			if(keisuList.size() == 0){
				ret = false;
			}
			
		}catch(NumberFormatException ex){
			ret = false;
		}
		
		if(!ret){
			throw new InputFaultException();
		}
		
		// 7 matches the seven count items mode 3 offers.
		try{
			// 履歴から大役回数の係数を設定
			setRirekiBigRegData(gameNumList, numValueList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 7);
		}catch(NumberFormatException ex){
			ret = false;
		}
		if(!ret){
			throw new InputFaultException();
		}

		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[]{}));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{{}}));
		defSettingCalc.setOccurCount(numValueList.toArray(new Integer[]{}));
		defSettingCalc.calc();

		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		makeTousenMap(gameNumList, numValueList, tousenMap, tousen, tousenCategoryNameList);
		
		this.resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[]{});
	}

	/**
	 * Dispatches on the "mode" string. A null or unknown mode runs nothing and throws nothing, so
	 * getResult then still returns the earlier result. An InputFaultException from a calcModeN
	 * passes straight to the caller.
	 */
	@Override
	public void calc(Map<String, String> dataMap)throws InputFaultException{
		
		String mode = dataMap.get("mode");
		
		if(mode != null && mode.equals("1")){
			calcMode1(dataMap);
		}else if(mode != null && mode.equals("2")){
			calcMode2(dataMap);
		}else if(mode != null && mode.equals("3")){
			calcMode3(dataMap);
		}
	}
	
	/**
	 * Returns the calculator's result from the last calc that reached defSettingCalc.calc(), so
	 * calc must have succeeded at least once for it to reflect entered data.
	 */
	@Override
	public BigDecimal[] getResult(){
		return defSettingCalc.getResult();
	}
}
