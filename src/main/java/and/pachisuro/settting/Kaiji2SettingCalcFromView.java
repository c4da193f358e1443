/*
 * Turns an Android input screen with three entry modes into a setting calculation. Mode 1 takes
 * BIG and REG counts. Mode 2 takes four BIG and two REG counts, each with a checkbox. Mode 3 adds
 * three 単独 role counts to mode 2's. A string map keyed by "mode" carries the state: setMode
 * records the radio choice, initializeLayout shows the matching tables and wires the count
 * buttons, setDataToMap and setView copy field text and checkbox states between view and map, and
 * clearView blanks them. calc hands the stored mode's parsed inputs to one shared
 * DefaultSettingCalculator, which getResult then reads.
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
 * One instance holds a single calculator and the three mode tables for its whole life, so the same
 * object serves repeated calculations across mode switches.
 */
public class Kaiji2SettingCalcFromView extends AbstractSettingCalcFromView {

	/**
	 * Reused by every calc call. Each mode routine overwrites the exec counts, coefficients and
	 * occurrence counts before running calc, and getResult returns what the latest run left here,
	 * so calc must come before getResult.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

	/**
	 * Row 0 holds the BIG coefficients and row 1 the REG ones, the same order as the BIG and REG
	 * entries built in the constructor. Like every coefficient row in this class, each row has six
	 * entries. Mode 1 passes this array straight to the calculator, and all three modes pass it to
	 * setRirekiBigRegData.
	 */
	private Double[][] bigRegKeisu = {{299.25,292.57,278.88,265.33,245.45,219.92}, {595.78, 550.72,496.48,455.11,417.43,358.12}};
	
	/**
	 * Each names table has one row: entry 0 is the category key (通常時) and the later entries are
	 * column labels. The constructor and the calc routines refer to them by index, so reordering
	 * an entry changes both the kakuritu map keys and the labels attached to results.
	 */
	String[][] inputInfoItemNames1 = {{"通常時", "BIG", "REG"}};
	String[][] inputInfoItemNames2 = {{"通常時", "赤BIG", "青BIG", "赤青BIG", "青赤BIG", "赤REG", "青REG"}};
	String[][] inputInfoItemNames3 = {{"通常時", "6枚役（単独）","12枚役（単独）", "1枚役（単独）", "赤BIG", "青BIG", "赤青BIG", "青赤BIG", "赤REG", "青REG"}};
		
	
	/**
	 * Per-mode lookup tables handed out by getKakurituMap. Each maps a category name to an inner
	 * map from column label to KakurituItem. The constructor fills them, and no method in this
	 * class changes them afterwards.
	 */
	private Map kakuritu1 = new HashMap();
	private Map kakuritu2 = new HashMap();
	private Map kakuritu3 = new HashMap();
	


	public Kaiji2SettingCalcFromView(){
		// The same bigRegMap instance goes into all three tables. Changing it changes mode 1's 通常時
		// entry and the 開始前 entry of every mode together.
		Map bigRegMap = new HashMap();
		
		// Built from the same bigRegKeisu rows that calcMode1 gives the calculator, so mode 1's
		// table and mode 1's calculation draw on one array of values.
		bigRegMap.put("BIG", new KakurituItem(bigRegKeisu[0],KakurituItem.NORMAL));
		bigRegMap.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
		
		Map itemMap = new HashMap();
		kakuritu1.put(inputInfoItemNames1[0][0], bigRegMap);
		kakuritu1.put("開始前", bigRegMap);
		
		
		kakuritu2.put("開始前", bigRegMap);
		itemMap = new HashMap();
		// These six rows repeat calcMode2's keisu rows value for value, in the same order, and
		// calcMode3's rows 3 to 8. The copies are separate literals, so an edit must be made in
		// every place to keep table and calculation in step.
		itemMap.put(inputInfoItemNames2[0][1], new KakurituItem(new Double[]{873.81, 862.32, 851.12, 840.21, 829.57, 809.09}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][2], new KakurituItem(new Double[]{1092.27, 1092.27, 1040.25, 1008.25, 910.22, 799.22}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][3], new KakurituItem(new Double[]{1394.38, 1394.38, 1170.29, 1170.29, 1008.25, 862.32}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][4], new KakurituItem(new Double[]{1771.24, 1598.44, 1680.41, 1365.33, 1285.02, 1110.78}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][5], new KakurituItem(new Double[]{1424.70, 1424.70, 1110.78, 1057.03, 992.97, 789.59}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames2[0][6], new KakurituItem(new Double[]{1024.00, 897.75, 897.75, 799.22, 720.18, 655.36}, KakurituItem.NORMAL));
		
		kakuritu2.put(inputInfoItemNames2[0][0], itemMap);

		kakuritu3.put("開始前", bigRegMap);
		itemMap = new HashMap();
		
		
		// These three 単独 rows repeat calcMode3's keisu[0] to keisu[2] value for value. Any change
		// here needs the same change there.
		itemMap.put(inputInfoItemNames3[0][1], new KakurituItem(new Double[]{6.841,6.708,6.580,6.469,6.381,6.200}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][2], new KakurituItem(new Double[]{53.37,51.89,50.26,48.80,47.22,45.73}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][3], new KakurituItem(new Double[]{71.39,72.10,72.82,73.55,75.07,76.65}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][4], new KakurituItem(new Double[]{873.81, 862.32, 851.12, 840.21, 829.57, 809.09}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][5], new KakurituItem(new Double[]{1092.27, 1092.27, 1040.25, 1008.25, 910.22, 799.22}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][6], new KakurituItem(new Double[]{1394.38, 1394.38, 1170.29, 1170.29, 1008.25, 862.32}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][7], new KakurituItem(new Double[]{1771.24, 1598.44, 1680.41, 1365.33, 1285.02, 1110.78}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][8], new KakurituItem(new Double[]{1424.70, 1424.70, 1110.78, 1057.03, 992.97, 789.59}, KakurituItem.NORMAL));
		itemMap.put(inputInfoItemNames3[0][9], new KakurituItem(new Double[]{1024.00, 897.75, 897.75, 799.22, 720.18, 655.36}, KakurituItem.NORMAL));
		
		kakuritu3.put(inputInfoItemNames3[0][0], itemMap);

	}
	
	/**
	 * Chooses the table by the mode string in dataMap. Any value other than "1", "2" or "3"
	 * returns null. The mode entry must be present, because equals is called on it directly. The
	 * caller gets the live field, not a copy.
	 */
	public Map getKakurituMap(Map dataMap){
		String mode = (String)dataMap.get("mode");
		
		return (mode.equals("1")) ? kakuritu1: 
					(mode.equals("2")) ? kakuritu2 : (mode.equals("3")) ? kakuritu3 : null;
	}


	
	/**
	 * Writes "1", "2" or "3" under "mode" from the checked radio button and returns the same map
	 * instance. When nothing is checked (getCheckedRadioButtonId gives -1), or the id matches none
	 * of the three buttons, the earlier mode entry stays as it was.
	 */
	public Map setMode(View v, Map dataMap){
		RadioGroup rg = (RadioGroup)v.findViewById(R.id.ModeRadioGroup);
		
		
		int checkedId = rg.getCheckedRadioButtonId();
		if(checkedId ==  R.id.RadioButtonMode1){
			dataMap.put("mode", "1");
		}else if(checkedId ==  R.id.RadioButtonMode2){
			dataMap.put("mode", "2");
		}else if(checkedId ==  R.id.RadioButtonMode3){
			dataMap.put("mode", "3");
		}

		return dataMap;	
}
	
	/**
	 * Attaches the inherited plusCountListener and plusLongClickListener to the plus buttons of
	 * the given mode. The game-count button is wired for every mode, even null. Mode 1 adds BIG
	 * and REG, modes 2 and 3 add the six rBig to bReg buttons, and only mode 3 adds the three 単独
	 * buttons, giving it nine counters besides the game count.
	 */
	private void setPlusMinusListener(View v, String mode){
		Button gameNumButton =(Button)v.findViewById(R.id.gameNumPlusBtn);
		gameNumButton.setOnClickListener(plusCountListener);
		gameNumButton.setOnLongClickListener(plusLongClickListener);

		if( (mode != null) && (mode.equals("1"))){
			Button bigButton = (Button)v.findViewById(R.id.bigPlusBtn);
			Button regButton = (Button)v.findViewById(R.id.regPlusBtn);
			bigButton.setOnClickListener(plusCountListener);
			regButton.setOnClickListener(plusCountListener);
			bigButton.setOnLongClickListener(plusLongClickListener);
			regButton.setOnLongClickListener(plusLongClickListener);
		}
		
		
		
		// Mode 3 passes this test as well, because its layout shows the AllBigReg table next to
		// the Koyaku table and needs these six buttons too.
		if( (mode != null) && ((mode.equals("2") || (mode.equals("3")))   )){
			Button rBigButton = (Button)v.findViewById(R.id.rBigPlusBtn);
			Button bBigButton = (Button)v.findViewById(R.id.bBigPlusBtn);
			Button rbBigButton = (Button)v.findViewById(R.id.rbBigPlusBtn);
			Button brBigButton = (Button)v.findViewById(R.id.brBigPlusBtn);
			Button rRegButton = (Button)v.findViewById(R.id.rRegPlusBtn);
			Button bRegButton = (Button)v.findViewById(R.id.bRegPlusBtn);
			rBigButton.setOnClickListener(plusCountListener);
			bBigButton.setOnClickListener(plusCountListener);
			rbBigButton.setOnClickListener(plusCountListener);
			brBigButton.setOnClickListener(plusCountListener);
			rRegButton.setOnClickListener(plusCountListener);
			bRegButton.setOnClickListener(plusCountListener);
			rBigButton.setOnLongClickListener(plusLongClickListener);
			bBigButton.setOnLongClickListener(plusLongClickListener);
			rbBigButton.setOnLongClickListener(plusLongClickListener);
			brBigButton.setOnLongClickListener(plusLongClickListener);
			rRegButton.setOnLongClickListener(plusLongClickListener);
			bRegButton.setOnLongClickListener(plusLongClickListener);
		}

		
		if( (mode != null) && (mode.equals("3"))){
			Button rokuButton = (Button)v.findViewById(R.id.rokumaiPlusBtn);
			Button sanButton = (Button)v.findViewById(R.id.sanmaiPlusBtn);
			Button itiButton = (Button)v.findViewById(R.id.itimaiPlusBtn);
			rokuButton.setOnClickListener(plusCountListener);
			sanButton.setOnClickListener(plusCountListener);
			itiButton.setOnClickListener(plusCountListener);
			rokuButton.setOnLongClickListener(plusLongClickListener);
			sanButton.setOnLongClickListener(plusLongClickListener);
			itiButton.setOnLongClickListener(plusLongClickListener);
		}

	}
	
	/**
	 * Applies a mode already stored in dataMap to the view: wires the buttons, shows the matching
	 * tables and checks the matching radio button so the screen agrees with the map. With a null
	 * or unknown mode only the game-count button is wired; table visibility and the radio
	 * selection are left untouched.
	 */
	public void initializeLayout(View v, Map dataMap){
		String mode = (String)dataMap.get("mode");
		
		setPlusMinusListener(v, mode);
		
		RadioGroup rg = (RadioGroup)v.findViewById(R.id.ModeRadioGroup);
		
		if( (mode != null) && (mode.equals("1"))){
			// Mode 1 shows only the plain BIG/REG table.
			v.findViewById(R.id.NormalTableLayout).setVisibility(View.VISIBLE);
			v.findViewById(R.id.KoyakuTableLayout).setVisibility(View.GONE);	
			v.findViewById(R.id.AllBigRegTableLayout).setVisibility(View.GONE);
			rg.check(R.id.RadioButtonMode1);
		}else if((mode != null) && (mode.equals("2"))){
			v.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			v.findViewById(R.id.KoyakuTableLayout).setVisibility(View.GONE);	
			v.findViewById(R.id.AllBigRegTableLayout).setVisibility(View.VISIBLE);
			rg.check(R.id.RadioButtonMode2);
		}else if((mode != null) && (mode.equals("3"))){
			v.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
			v.findViewById(R.id.KoyakuTableLayout).setVisibility(View.VISIBLE);	
			v.findViewById(R.id.AllBigRegTableLayout).setVisibility(View.VISIBLE);
			rg.check(R.id.RadioButtonMode3);
		}
	}

	/**
	 * Blanks the dai and game fields and every count field of the active mode, and unchecks the
	 * mode 2 and 3 checkboxes; mode 1 has none. Only the view changes: dataMap is read for the
	 * mode but not emptied, so a later setView with the same map brings the old values back. With
	 * a null or unknown mode nothing is cleared, not even the dai and game fields.
	 */
	public void clearView(View v, Map dataMap){
		String mode = (String)dataMap.get("mode");
		
		
		TextView daiNumText = (TextView)v.findViewById(R.id.daiNumberText);
		TextView gameNumText = (TextView)v.findViewById(R.id.gameNumberText);
		
		// Fields that belong only to other modes are not touched, so their text survives a switch
		// to another mode and back.
		if((mode != null) && (mode.equals("2"))){			
			TextView rBigNumberText =  (TextView)v.findViewById(R.id.rBigNumberText);
			TextView bBigNumberText =  (TextView)v.findViewById(R.id.bBigNumberText);
			TextView rbBigNumberText =  (TextView)v.findViewById(R.id.rbBigNumberText);
			TextView brBigNumberText =  (TextView)v.findViewById(R.id.brBigNumberText);
			TextView rRegNumberText =  (TextView)v.findViewById(R.id.rRegNumberText);
			TextView bRegNumberText =  (TextView)v.findViewById(R.id.bRegNumberText);
			daiNumText.setText("");
			gameNumText.setText("");
			rBigNumberText.setText("");
			bBigNumberText.setText("");
			rbBigNumberText.setText("");
			brBigNumberText.setText("");			
			rRegNumberText.setText("");
			bRegNumberText.setText("");
			
			CheckBox rBigCheck = (CheckBox)v.findViewById(R.id.rBigNumCheck);
			CheckBox bBigCheck =  (CheckBox)v.findViewById(R.id.bBigNumCheck);
			CheckBox rbBigCheck =  (CheckBox)v.findViewById(R.id.rbBigNumCheck);
			CheckBox brBigCheck =  (CheckBox)v.findViewById(R.id.brBigNumCheck);
			CheckBox rRegCheck =  (CheckBox)v.findViewById(R.id.rRegNumCheck);
			CheckBox bRegCheck =  (CheckBox)v.findViewById(R.id.bRegNumCheck);	
			rBigCheck.setChecked(false);
			bBigCheck.setChecked(false);
			rbBigCheck.setChecked(false);
			brBigCheck.setChecked(false);			
			rRegCheck.setChecked(false);
			bRegCheck.setChecked(false);				
		}
		
		if((mode != null) && (mode.equals("3"))){	
			TextView rBigNumberText =  (TextView)v.findViewById(R.id.rBigNumberText);
			TextView bBigNumberText =  (TextView)v.findViewById(R.id.bBigNumberText);
			TextView rbBigNumberText =  (TextView)v.findViewById(R.id.rbBigNumberText);
			TextView brBigNumberText =  (TextView)v.findViewById(R.id.brBigNumberText);
			TextView rRegNumberText =  (TextView)v.findViewById(R.id.rRegNumberText);
			TextView bRegNumberText =  (TextView)v.findViewById(R.id.bRegNumberText);
			TextView rokumaiText =  (TextView)v.findViewById(R.id.rokumaiNumberText);
			TextView sanmaiText =  (TextView)v.findViewById(R.id.sanmaiNumberText);
			TextView itimaiText =  (TextView)v.findViewById(R.id.itimaiNumberText);		
			daiNumText.setText("");
			gameNumText.setText("");
			rBigNumberText.setText("");
			bBigNumberText.setText("");
			rbBigNumberText.setText("");
			brBigNumberText.setText("");			
			rRegNumberText.setText("");
			bRegNumberText.setText("");
			rokumaiText.setText("");
			sanmaiText.setText("");
			itimaiText.setText("");	
			CheckBox rokumaiCheck =  (CheckBox)v.findViewById(R.id.rokumaiNumCheck);
			CheckBox sanmaiCheck =  (CheckBox)v.findViewById(R.id.sanmaiNumCheck);
			CheckBox itimaiCheck =  (CheckBox)v.findViewById(R.id.itimaiNumCheck);
			CheckBox rBigCheck = (CheckBox)v.findViewById(R.id.rBigNumCheck);
			CheckBox bBigCheck =  (CheckBox)v.findViewById(R.id.bBigNumCheck);
			CheckBox rbBigCheck =  (CheckBox)v.findViewById(R.id.rbBigNumCheck);
			CheckBox brBigCheck =  (CheckBox)v.findViewById(R.id.brBigNumCheck);
			CheckBox rRegCheck =  (CheckBox)v.findViewById(R.id.rRegNumCheck);
			CheckBox bRegCheck =  (CheckBox)v.findViewById(R.id.bRegNumCheck);	
			rokumaiCheck.setChecked(false);
			sanmaiCheck.setChecked(false);
			itimaiCheck.setChecked(false);
			rBigCheck.setChecked(false);
			bBigCheck.setChecked(false);
			rbBigCheck.setChecked(false);
			brBigCheck.setChecked(false);			
			rRegCheck.setChecked(false);
			bRegCheck.setChecked(false);						
		}
		
		if((mode != null) && (mode.equals("1"))){			
			TextView bigNumText = (TextView)v.findViewById(R.id.bigMode1NumberText);
			TextView regNumText = (TextView)v.findViewById(R.id.regMode1NumberText);			
			daiNumText.setText("");
			gameNumText.setText("");
			bigNumText.setText("");
			regNumText.setText("");
		}	
		
		
	}
	
	/**
	 * Copies the active mode's field text into dataMap as raw strings, and each checkbox state as
	 * "true" or "false", then returns the same map. Nothing is parsed here, so a blank or
	 * non-numeric field is stored as it is and rejected only later by calc. Keys of other modes
	 * are neither written nor removed and keep their earlier values.
	 */
	public Map<String,String> setDataToMap(View v, Map dataMap){
		String mode = (String)dataMap.get("mode");
		TextView daiNumText = (TextView)v.findViewById(R.id.daiNumberText);
		TextView gameNumText = (TextView)v.findViewById(R.id.gameNumberText);
		
		if((mode != null) && (mode.equals("2"))){			
			
			TextView rBigNumberText =  (TextView)v.findViewById(R.id.rBigNumberText);
			TextView bBigNumberText =  (TextView)v.findViewById(R.id.bBigNumberText);
			TextView rbBigNumberText =  (TextView)v.findViewById(R.id.rbBigNumberText);
			TextView brBigNumberText =  (TextView)v.findViewById(R.id.brBigNumberText);
			TextView rRegNumberText =  (TextView)v.findViewById(R.id.rRegNumberText);
			TextView bRegNumberText =  (TextView)v.findViewById(R.id.bRegNumberText);
			dataMap.put("daiNumber", daiNumText.getText().toString());
			dataMap.put("gameNumber", gameNumText.getText().toString());
			
			dataMap.put("rBigNumber", rBigNumberText.getText().toString());
			dataMap.put("bBigNumber", bBigNumberText.getText().toString());
			dataMap.put("rbBigNumber", rbBigNumberText.getText().toString());
			dataMap.put("brBigNumber", brBigNumberText.getText().toString());			
			dataMap.put("rRegNumber", rRegNumberText.getText().toString());
			dataMap.put("bRegNumber", bRegNumberText.getText().toString());
			
			CheckBox rBigCheck =  (CheckBox)v.findViewById(R.id.rBigNumCheck);
			CheckBox bBigCheck =  (CheckBox)v.findViewById(R.id.bBigNumCheck);
			CheckBox rbBigCheck =  (CheckBox)v.findViewById(R.id.rbBigNumCheck);
			CheckBox brBigCheck =  (CheckBox)v.findViewById(R.id.brBigNumCheck);
			CheckBox rRegCheck =  (CheckBox)v.findViewById(R.id.rRegNumCheck);
			CheckBox bRegCheck =  (CheckBox)v.findViewById(R.id.bRegNumCheck);
			// Stored as text because the calc routines compare these values with "true" and
			// setView reads them back with Boolean.parseBoolean.
			dataMap.put("rBigChecked", String.valueOf(rBigCheck.isChecked()));
			dataMap.put("bBigChecked", String.valueOf(bBigCheck.isChecked()));
			dataMap.put("rbBigChecked", String.valueOf(rbBigCheck.isChecked()));
			dataMap.put("brBigChecked", String.valueOf(brBigCheck.isChecked()));			
			dataMap.put("rRegChecked", String.valueOf(rRegCheck.isChecked()));
			dataMap.put("bRegChecked", String.valueOf(bRegCheck.isChecked()));			
		}
		
		if((mode != null) && (mode.equals("3"))){			
			
			TextView rBigNumberText =  (TextView)v.findViewById(R.id.rBigNumberText);
			TextView bBigNumberText =  (TextView)v.findViewById(R.id.bBigNumberText);
			TextView rbBigNumberText =  (TextView)v.findViewById(R.id.rbBigNumberText);
			TextView brBigNumberText =  (TextView)v.findViewById(R.id.brBigNumberText);
			TextView rRegNumberText =  (TextView)v.findViewById(R.id.rRegNumberText);
			TextView bRegNumberText =  (TextView)v.findViewById(R.id.bRegNumberText);
			TextView rokumaiText =  (TextView)v.findViewById(R.id.rokumaiNumberText);	
			TextView sanmaiText =  (TextView)v.findViewById(R.id.sanmaiNumberText);	
			TextView itimaiText =  (TextView)v.findViewById(R.id.itimaiNumberText);
			dataMap.put("daiNumber", daiNumText.getText().toString());
			dataMap.put("gameNumber", gameNumText.getText().toString());
			
			dataMap.put("rBigNumber", rBigNumberText.getText().toString());
			dataMap.put("bBigNumber", bBigNumberText.getText().toString());
			dataMap.put("rbBigNumber", rbBigNumberText.getText().toString());
			dataMap.put("brBigNumber", brBigNumberText.getText().toString());			
			dataMap.put("rRegNumber", rRegNumberText.getText().toString());
			dataMap.put("bRegNumber", bRegNumberText.getText().toString());
			dataMap.put("rokumaiNumber", rokumaiText.getText().toString());
			dataMap.put("sanmaiNumber", sanmaiText.getText().toString());
			dataMap.put("itimaiNumber", itimaiText.getText().toString());
			
			CheckBox rokumaiCheck =  (CheckBox)v.findViewById(R.id.rokumaiNumCheck);
			CheckBox sanmaiCheck =  (CheckBox)v.findViewById(R.id.sanmaiNumCheck);
			CheckBox itimaiCheck =  (CheckBox)v.findViewById(R.id.itimaiNumCheck);
			CheckBox rBigCheck =  (CheckBox)v.findViewById(R.id.rBigNumCheck);
			CheckBox bBigCheck =  (CheckBox)v.findViewById(R.id.bBigNumCheck);
			CheckBox rbBigCheck =  (CheckBox)v.findViewById(R.id.rbBigNumCheck);
			CheckBox brBigCheck =  (CheckBox)v.findViewById(R.id.brBigNumCheck);
			CheckBox rRegCheck =  (CheckBox)v.findViewById(R.id.rRegNumCheck);
			CheckBox bRegCheck =  (CheckBox)v.findViewById(R.id.bRegNumCheck);
			dataMap.put("rokumaiChecked", String.valueOf(rokumaiCheck.isChecked()));		
			dataMap.put("sanmaiChecked", String.valueOf(sanmaiCheck.isChecked()));	
			dataMap.put("itimaiChecked", String.valueOf(itimaiCheck.isChecked()));		
			dataMap.put("rBigChecked", String.valueOf(rBigCheck.isChecked()));
			dataMap.put("bBigChecked", String.valueOf(bBigCheck.isChecked()));
			dataMap.put("rbBigChecked", String.valueOf(rbBigCheck.isChecked()));
			dataMap.put("brBigChecked", String.valueOf(brBigCheck.isChecked()));			
			dataMap.put("rRegChecked", String.valueOf(rRegCheck.isChecked()));
			dataMap.put("bRegChecked", String.valueOf(bRegCheck.isChecked()));				
		}
		
		if((mode != null) && (mode.equals("1"))){
			
			TextView bigNumText = (TextView)v.findViewById(R.id.bigMode1NumberText);
			TextView regNumText = (TextView)v.findViewById(R.id.regMode1NumberText);
			
			dataMap.put("daiNumber", daiNumText.getText().toString());
			dataMap.put("gameNumber", gameNumText.getText().toString());
			dataMap.put("bigMode1Number", bigNumText.getText().toString());
			dataMap.put("regMode1Number", regNumText.getText().toString());
		}

		return dataMap;
	}

	/**
	 * Reverse of setDataToMap. The dai and game numbers are restored for any mode, but count
	 * fields and checkboxes only for the active mode. A missing count key leaves that field's
	 * current text in place. A missing checked key unchecks its box, since Boolean.parseBoolean
	 * gives false for null and for any text other than "true" in any letter case.
	 */
	public void setView(View v, Map<String,String> dataMap){
		String mode = dataMap.get("mode");		
		TextView daiNumText = (TextView)v.findViewById(R.id.daiNumberText);
		TextView gameNumText = (TextView)v.findViewById(R.id.gameNumberText);
		if(dataMap.containsKey("daiNumber")){
			String tempStr = dataMap.get("daiNumber");
			daiNumText.setText(tempStr);
		}

		if(dataMap.containsKey("gameNumber")){
			String tempStr = dataMap.get("gameNumber");
			gameNumText.setText(tempStr);
		}	
		
		if((mode != null) && (mode.equals("2"))){
			
			TextView rBigNumberText =  (TextView)v.findViewById(R.id.rBigNumberText);
			TextView bBigNumberText =  (TextView)v.findViewById(R.id.bBigNumberText);
			TextView rbBigNumberText =  (TextView)v.findViewById(R.id.rbBigNumberText);
			TextView brBigNumberText =  (TextView)v.findViewById(R.id.brBigNumberText);
			TextView rRegNumberText =  (TextView)v.findViewById(R.id.rRegNumberText);
			TextView bRegNumberText =  (TextView)v.findViewById(R.id.bRegNumberText);
			if(dataMap.containsKey("rBigNumber")){
				String tempStr = dataMap.get("rBigNumber");
				rBigNumberText.setText(tempStr);		
			}

			if(dataMap.containsKey("bBigNumber")){
				String tempStr = dataMap.get("bBigNumber");
				bBigNumberText.setText(tempStr);	
			}
			if(dataMap.containsKey("rbBigNumber")){
				String tempStr = dataMap.get("rbBigNumber");
				rbBigNumberText.setText(tempStr);		
			}
			if(dataMap.containsKey("brBigNumber")){
				String tempStr = dataMap.get("brBigNumber");
				brBigNumberText.setText(tempStr);	
			}
			if(dataMap.containsKey("rRegNumber")){
				String tempStr = dataMap.get("rRegNumber");
				rRegNumberText.setText(tempStr);		
			}
			if(dataMap.containsKey("bRegNumber")){
				String tempStr = dataMap.get("bRegNumber");
				bRegNumberText.setText(tempStr);	
			}

			
			CheckBox rBigCheck =  (CheckBox)v.findViewById(R.id.rBigNumCheck);
			CheckBox bBigCheck =  (CheckBox)v.findViewById(R.id.bBigNumCheck);
			CheckBox rbBigCheck =  (CheckBox)v.findViewById(R.id.rbBigNumCheck);
			CheckBox brBigCheck =  (CheckBox)v.findViewById(R.id.brBigNumCheck);
			CheckBox rRegCheck =  (CheckBox)v.findViewById(R.id.rRegNumCheck);
			CheckBox bRegCheck =  (CheckBox)v.findViewById(R.id.bRegNumCheck);
			// Example: a map with rBigChecked "true" and no bBigChecked entry leaves rBig checked
			// and bBig unchecked, whatever the boxes showed before.
			rBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("rBigChecked")));
			bBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("bBigChecked")));
			rbBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("rbBigChecked")));
			brBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("brBigChecked")));			
			rRegCheck.setChecked( Boolean.parseBoolean(dataMap.get("rRegChecked")));
			bRegCheck.setChecked( Boolean.parseBoolean(dataMap.get("bRegChecked")));			
		}
		
		if((mode != null) && (mode.equals("3"))){
			TextView rBigNumberText =  (TextView)v.findViewById(R.id.rBigNumberText);
			TextView bBigNumberText =  (TextView)v.findViewById(R.id.bBigNumberText);
			TextView rbBigNumberText =  (TextView)v.findViewById(R.id.rbBigNumberText);
			TextView brBigNumberText =  (TextView)v.findViewById(R.id.brBigNumberText);
			TextView rRegNumberText =  (TextView)v.findViewById(R.id.rRegNumberText);
			TextView bRegNumberText =  (TextView)v.findViewById(R.id.bRegNumberText);
			TextView rokumaiText =  (TextView)v.findViewById(R.id.rokumaiNumberText);	
			TextView sanmaiText =  (TextView)v.findViewById(R.id.sanmaiNumberText);	
			TextView itimaiText =  (TextView)v.findViewById(R.id.itimaiNumberText);
			
			if(dataMap.containsKey("rBigNumber")){
				String tempStr = dataMap.get("rBigNumber");
				rBigNumberText.setText(tempStr);		
			}

			if(dataMap.containsKey("bBigNumber")){
				String tempStr = dataMap.get("bBigNumber");
				bBigNumberText.setText(tempStr);	
			}
			if(dataMap.containsKey("rbBigNumber")){
				String tempStr = dataMap.get("rbBigNumber");
				rbBigNumberText.setText(tempStr);		
			}
			if(dataMap.containsKey("brBigNumber")){
				String tempStr = dataMap.get("brBigNumber");
				brBigNumberText.setText(tempStr);	
			}
			if(dataMap.containsKey("rRegNumber")){
				String tempStr = dataMap.get("rRegNumber");
				rRegNumberText.setText(tempStr);		
			}
			if(dataMap.containsKey("bRegNumber")){
				String tempStr = dataMap.get("bRegNumber");
				bRegNumberText.setText(tempStr);	
			}
			if(dataMap.containsKey("rokumaiNumber")){
				String tempStr = dataMap.get("rokumaiNumber");
				rokumaiText.setText(tempStr);		
			}
			if(dataMap.containsKey("sanmaiNumber")){
				String tempStr = dataMap.get("sanmaiNumber");
				sanmaiText.setText(tempStr);		
			}
			if(dataMap.containsKey("itimaiNumber")){
				String tempStr = dataMap.get("itimaiNumber");
				itimaiText.setText(tempStr);	
			}

			
			
			CheckBox rokumaiCheck =  (CheckBox)v.findViewById(R.id.rokumaiNumCheck);
			CheckBox sanmaiCheck =  (CheckBox)v.findViewById(R.id.sanmaiNumCheck);
			CheckBox itimaiCheck =  (CheckBox)v.findViewById(R.id.itimaiNumCheck);
			CheckBox rBigCheck = (CheckBox)v.findViewById(R.id.rBigNumCheck);
			CheckBox bBigCheck =  (CheckBox)v.findViewById(R.id.bBigNumCheck);
			CheckBox rbBigCheck =  (CheckBox)v.findViewById(R.id.rbBigNumCheck);
			CheckBox brBigCheck =  (CheckBox)v.findViewById(R.id.brBigNumCheck);
			CheckBox rRegCheck =  (CheckBox)v.findViewById(R.id.rRegNumCheck);
			CheckBox bRegCheck =  (CheckBox)v.findViewById(R.id.bRegNumCheck);
			rokumaiCheck.setChecked( Boolean.parseBoolean(dataMap.get("rokumaiChecked")));
			sanmaiCheck.setChecked( Boolean.parseBoolean(dataMap.get("sanmaiChecked")));
			itimaiCheck.setChecked( Boolean.parseBoolean(dataMap.get("itimaiChecked")));
			rBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("rBigChecked")));
			bBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("bBigChecked")));
			rbBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("rbBigChecked")));
			brBigCheck.setChecked( Boolean.parseBoolean(dataMap.get("brBigChecked")));			
			rRegCheck.setChecked( Boolean.parseBoolean(dataMap.get("rRegChecked")));
			bRegCheck.setChecked( Boolean.parseBoolean(dataMap.get("bRegChecked")));				
		}
		
		// Mode 1 restores only its BIG and REG counts, as it has no checkboxes.
		if((mode != null) && (mode.equals("1"))){
			
			TextView bigNumText = (TextView)v.findViewById(R.id.bigMode1NumberText);
			TextView regNumText = (TextView)v.findViewById(R.id.regMode1NumberText);
			
			if(dataMap.containsKey("bigMode1Number")){
				String tempStr = dataMap.get("bigMode1Number");
				bigNumText.setText(tempStr);
			}

			if(dataMap.containsKey("regMode1Number")){
				String tempStr = dataMap.get("regMode1Number");
				regNumText.setText(tempStr);
			}
		}		

	}

	/**
	 * Builds two index-aligned columns, BIG then REG, that share one game count. Example:
	 * gameNumber "3000", bigMode1Number "12" and regMode1Number "9" give game counts [3000, 3000],
	 * occurrences [12, 9], rows [bigRegKeisu[0], bigRegKeisu[1]] and category 通常時 with columns BIG
	 * and REG. A missing or non-numeric value makes Integer.parseInt throw NumberFormatException,
	 * which becomes InputFaultException before any calculator input is set.
	 */
	private void calcMode1(Map<String,String> dataMap ) throws InputFaultException{
		
		
		String gameNumberStr = dataMap.get("gameNumber");
		String bigNumberStr = dataMap.get("bigMode1Number");
		String regNumberStr = dataMap.get("regMode1Number");
	
		boolean ret = true;
		// LinkedHashMap keeps categories in insertion order, the same order as
		// tousenCategoryNameList, which makeTousenMap receives alongside it.
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		
		List gameNumList = new ArrayList();
		List numberList = new ArrayList();
		
		try{
			int gameNumber = Integer.parseInt(gameNumberStr);
			int bigNumber = Integer.parseInt(bigNumberStr);
			int regNumber = Integer.parseInt(regNumberStr);
			
			List selectedColumnList = new ArrayList();
			selectedColumnList.add(inputInfoItemNames1[0][1]);
			selectedColumnList.add(inputInfoItemNames1[0][2]);
			tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
			tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			
			// The game count goes in once per column so that gameNumList, numberList and keisuList
			// stay equal in length, with index i describing the same column in each.
			gameNumList.add(new Integer(gameNumber));
			gameNumList.add(new Integer(gameNumber));		
			
			numberList.add(new Integer(bigNumber));
			numberList.add(new Integer(regNumber));

		}catch(NumberFormatException nfe){
			ret = false;	
		}
		if(!ret){
			throw new InputFaultException();
		}
		
		List keisuList = new ArrayList();
		keisuList.add(bigRegKeisu[0]);
		keisuList.add(bigRegKeisu[1]);

		
		// Runs after the lists are built and before they become arrays, so anything it adds to or
		// changes in them enters the calculation. Its last argument, 2 here and 6 and 9 in the
		// other modes, equals the number of coefficient rows that mode defines. A
		// NumberFormatException from it is reported as InputFaultException, the same as a bad
		// field.
		try{
			setRirekiBigRegData(gameNumList, numberList, tousenMap,tousenCategoryNameList,
					keisuList, bigRegKeisu, dataMap, 2);
		}catch(NumberFormatException nfe){
			ret = false;	
		}
		if(!ret){
			throw new InputFaultException();
		}
					
		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[0]));	
		// The one-element Double[][] only sets the array type. With two rows, toArray allocates a
		// new array of that type, so the template's empty row never reaches the calculator.
		defSettingCalc.setKeisu((Double[][])keisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount((Integer[])numberList.toArray(new Integer[0]));
		
		defSettingCalc.calc();
		
		// The result array is read right after calc, and makeTousenMap pairs it with the labels in
		// tousenMap. resultInfoCategoryNames then becomes the category list, here just 通常時.
		BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
		
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);

	}
	
	/**
	 * Only checked items take part. For each checked box, in the fixed order rBig, bBig, rbBig,
	 * brBig, rReg, bReg, the method appends one coefficient row, one count, one label and one copy
	 * of the game count. Example: game 3000 with only rBig (4) and bReg (2) checked gives rows
	 * [keisu[0], keisu[5]], counts [4, 2], columns [赤BIG, 青REG] and games [3000, 3000]. An
	 * unchecked item's field is never parsed and may be blank. The six checked entries written by
	 * setDataToMap for mode 2 must be present.
	 */
	private void calcMode2(Map<String, String> dataMap)
			throws InputFaultException {

		String gameNumberStr = dataMap.get("gameNumber");
		String rBigNumberStr = dataMap.get("rBigNumber");
		String bBigNumberStr = dataMap.get("bBigNumber");
		String rbBigNumberStr = dataMap.get("rbBigNumber");
		String brBigNumberStr = dataMap.get("brBigNumber");
		String rRegNumberStr = dataMap.get("rRegNumber");
		String bRegNumberStr = dataMap.get("bRegNumber");
		
		String rBigChecked = dataMap.get("rBigChecked");
		String bBigChecked = dataMap.get("bBigChecked");
		String rbBigChecked = dataMap.get("rbBigChecked");
		String brBigChecked = dataMap.get("brBigChecked");
		String rRegChecked = dataMap.get("rRegChecked");
		String bRegChecked = dataMap.get("bRegChecked");

		// keisu[i] belongs to the label at inputInfoItemNames2[0][i+1]; each checked branch below
		// keeps that pairing.
		Double[][] keisu = new Double[6][];

		keisu[0] = new Double[] { 873.81, 862.32, 851.12, 840.21, 829.57, 809.09 };
		keisu[1] = new Double[] { 1092.27, 1092.27, 1040.25, 1008.25, 910.22, 799.22 };
		keisu[2] = new Double[] { 1394.38, 1394.38, 1170.29, 1170.29, 1008.25, 862.32 };
		keisu[3] = new Double[] { 1771.24, 1598.44, 1680.41, 1365.33, 1285.02, 1110.78 };
		keisu[4] = new Double[] { 1424.70, 1424.70, 1110.78, 1057.03, 992.97, 789.59 };
		keisu[5] = new Double[] { 1024.00, 897.75, 897.75, 799.22, 720.18, 655.36 };

		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numValueList = new ArrayList<Integer>();
		
		boolean ret = true;
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();

		List gameNumList = new ArrayList();

		
		
		try {
			// Parsed here only to reject a bad game count before any box is examined; the branches
			// below parse the same text again for each column.
			Integer.parseInt(gameNumberStr);

			List selectedColumnList = new ArrayList();

			if (rBigChecked.equals("true")) {
				keisuList.add(keisu[0]);
				numValueList.add(Integer.valueOf(rBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][1]);
				gameNumList.add(new Integer(gameNumberStr));				
			}
			if (bBigChecked.equals("true")) {				
				keisuList.add(keisu[1]);	
				numValueList.add(Integer.valueOf(bBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][2]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (rbBigChecked.equals("true")) {
				keisuList.add(keisu[2]);
				numValueList.add(Integer.valueOf(rbBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][3]);	
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (brBigChecked.equals("true")) {
				keisuList.add(keisu[3]);
				numValueList.add(Integer.valueOf(brBigNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][4]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (rRegChecked.equals("true")) {
				keisuList.add(keisu[4]);
				numValueList.add(Integer.valueOf(rRegNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][5]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (bRegChecked.equals("true")) {
				keisuList.add(keisu[5]);
				numValueList.add(Integer.valueOf(bRegNumberStr));
				selectedColumnList.add(inputInfoItemNames2[0][6]);
				gameNumList.add(new Integer(gameNumberStr));
			}

			tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
			tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
			
			// With no box checked every list stays empty, and that is reported as
			// InputFaultException. This also keeps keisuList non-empty for the toArray call
			// further down.
			if (keisuList.size() == 0) {
				ret = false;
			}
		} catch (NumberFormatException nfe) {
			ret = false;
		}
		if (!ret) {
			throw new InputFaultException();
		}

		// Passes the BIG/REG rows of bigRegKeisu alongside this mode's selected rows; 6 is the
		// number of keisu rows defined above.
		try {
			setRirekiBigRegData(gameNumList, numValueList, tousenMap,tousenCategoryNameList,
					keisuList, bigRegKeisu, dataMap, 6);
		} catch (NumberFormatException nfe) {
			ret = false;
		}
		if (!ret) {
			throw new InputFaultException();
		}

		defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
		// With one checked item, the row is written into the one-element template itself; with
		// more, a new array is allocated. Either way the array holds exactly the selected rows, in
		// checkbox order.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][] {new Double[0]}));
		defSettingCalc.setOccurCount(numValueList.toArray(new Integer[0]));

		defSettingCalc.calc();

		BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList,numValueList, tousenMap, tousen,tousenCategoryNameList);

		resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * Follows the same flow as calcMode2 with nine candidate items: the rokumai, sanmai and itimai
	 * counts come first, then the six BIG/REG items, each labelled from inputInfoItemNames3 at the
	 * matching position. Example: game 2000 with rokumai 300 and rReg 3 checked gives rows
	 * [keisu[0], keisu[7]], counts [300, 3], columns [6枚役（単独）, 赤REG] and games [2000, 2000]. All
	 * nine checked entries must be present.
	 */
	private void calcMode3(Map<String, String> dataMap)
			throws InputFaultException {

		String gameNumberStr = dataMap.get("gameNumber");
		String rBigNumberStr = dataMap.get("rBigNumber");
		String bBigNumberStr = dataMap.get("bBigNumber");
		String rbBigNumberStr = dataMap.get("rbBigNumber");
		String brBigNumberStr = dataMap.get("brBigNumber");
		String rRegNumberStr = dataMap.get("rRegNumber");
		String bRegNumberStr = dataMap.get("bRegNumber");		
		String rokumaiNumberStr = dataMap.get("rokumaiNumber");
		String sanmaiNumberStr = dataMap.get("sanmaiNumber");
		String itimaiNumberStr  = dataMap.get("itimaiNumber");
		
		
		String rokumaiChecked = dataMap.get("rokumaiChecked");
		String sanmaiChecked = dataMap.get("sanmaiChecked");
		String itimaiChecked = dataMap.get("itimaiChecked");
		String rBigChecked = dataMap.get("rBigChecked");
		String bBigChecked = dataMap.get("bBigChecked");
		String rbBigChecked = dataMap.get("rbBigChecked");
		String brBigChecked = dataMap.get("brBigChecked");
		String rRegChecked = dataMap.get("rRegChecked");
		String bRegChecked = dataMap.get("bRegChecked");

		// Rows 0 to 2 are the 単独 items and rows 3 to 8 repeat calcMode2's rows in the same order;
		// keisu[i] pairs with inputInfoItemNames3[0][i+1].
		Double[][] keisu = new Double[9][];

		keisu[0] = new Double[] {6.841,6.708,6.580,6.469,6.381,6.200};
		keisu[1] = new Double[] {53.37,51.89,50.26,48.80,47.22,45.73};
		keisu[2] = new Double[] {71.39,72.10,72.82,73.55,75.07,76.65};		
		keisu[3] = new Double[] { 873.81, 862.32, 851.12, 840.21, 829.57, 809.09 };
		keisu[4] = new Double[] { 1092.27, 1092.27, 1040.25, 1008.25, 910.22, 799.22 };
		keisu[5] = new Double[] { 1394.38, 1394.38, 1170.29, 1170.29, 1008.25, 862.32 };
		keisu[6] = new Double[] { 1771.24, 1598.44, 1680.41, 1365.33, 1285.02, 1110.78 };
		keisu[7] = new Double[] { 1424.70, 1424.70, 1110.78, 1057.03, 992.97, 789.59 };
		keisu[8] = new Double[] { 1024.00, 897.75, 897.75, 799.22, 720.18, 655.36 };

		List<Double[]> keisuList = new ArrayList<Double[]>();
		List<Integer> numValueList = new ArrayList<Integer>();
			
		boolean ret = true;
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		
		List gameNumList = new ArrayList();
		
		try {
			
			List selectedColumnList = new ArrayList();
			
			// A bad game count fails here, before any checkbox value is read.
			Integer.parseInt(gameNumberStr);
			
			if(rokumaiChecked.equals("true")){
				keisuList.add(keisu[0]);
				numValueList.add(Integer.valueOf(rokumaiNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][1]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(sanmaiChecked.equals("true")){
				keisuList.add(keisu[1]);
				numValueList.add(Integer.valueOf(sanmaiNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][2]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if(itimaiChecked.equals("true")){
				keisuList.add(keisu[2]);
				numValueList.add(Integer.valueOf(itimaiNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][3]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (rBigChecked.equals("true")) {
				keisuList.add(keisu[3]);
				numValueList.add(Integer.valueOf(rBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][4]);
				gameNumList.add(new Integer(gameNumberStr));				
			}
			if (bBigChecked.equals("true")) {				
				keisuList.add(keisu[4]);	
				numValueList.add(Integer.valueOf(bBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][5]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (rbBigChecked.equals("true")) {
				keisuList.add(keisu[5]);
				numValueList.add(Integer.valueOf(rbBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][6]);	
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (brBigChecked.equals("true")) {
				keisuList.add(keisu[6]);
				numValueList.add(Integer.valueOf(brBigNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][7]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (rRegChecked.equals("true")) {
				keisuList.add(keisu[7]);
				numValueList.add(Integer.valueOf(rRegNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][8]);
				gameNumList.add(new Integer(gameNumberStr));
			}
			if (bRegChecked.equals("true")) {
				keisuList.add(keisu[8]);
				numValueList.add(Integer.valueOf(bRegNumberStr));
				selectedColumnList.add(inputInfoItemNames3[0][9]);
				gameNumList.add(new Integer(gameNumberStr));
			}	
			
			tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
			tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
			
			// With nothing checked the method stops with InputFaultException and never runs the
			// calculator on empty arrays.
			if (keisuList.size() == 0) {
				ret = false;
			}
		} catch (NumberFormatException nfe) {
			ret = false;
		}
		if (!ret) {
			throw new InputFaultException();
		}
		
		// 9 is the number of keisu rows defined above, matching the role the count plays in the
		// other two modes.
		try {
			setRirekiBigRegData(gameNumList, numValueList, tousenMap,tousenCategoryNameList,
					keisuList, bigRegKeisu, dataMap, 9);
		} catch (NumberFormatException nfe) {
			ret = false;	
		}
		if (!ret) {
			throw new InputFaultException();
		}


		defSettingCalc.setExecCount((Integer[])gameNumList.toArray(new Integer[0]));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][] {new Double[0]}));
		defSettingCalc.setOccurCount(numValueList.toArray(new Integer[0]));

		defSettingCalc.calc();

		BigDecimal[] tousen = defSettingCalc.getTousen();
		makeTousenMap(gameNumList,numValueList, tousenMap, tousen,tousenCategoryNameList);

		resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
	}

	/**
	 * Runs the routine for the stored mode. A null or unknown mode does nothing and throws
	 * nothing, so getResult still returns the earlier run's result. Each routine either throws
	 * InputFaultException before this class sets any calculator input, or sets all three inputs
	 * and runs the calculator.
	 */
	public void calc(Map<String,String> dataMap) throws InputFaultException{
		String mode = dataMap.get("mode");
	
		if( (mode != null) && (mode.equals("1"))){
			calcMode1(dataMap);
		}else if((mode != null) && (mode.equals("2"))){
			calcMode2(dataMap);
		}else if((mode != null) && (mode.equals("3"))){
			calcMode3(dataMap);
		}
	}
	/**
	 * Reads the private calculator, so it reflects only the most recent calc that got past input
	 * checking; a call that threw InputFaultException leaves the earlier result in place.
	 */
	public BigDecimal[] getResult(){	
		return defSettingCalc.getResult();
	}

}
