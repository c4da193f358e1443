/*
 * Connects a counting screen with dai, game, BIG and REG fields to DefaultSettingCalculator.
 * setDataToMap copies the field texts into the caller's map, setView writes them back, and
 * clearView blanks them. calc parses the counts and builds parallel lists that pair the game count
 * with the BIG and REG counts and the matching bigRegKeisu row. It passes those lists through the
 * inherited setRirekiBigRegData, runs the calculator on them, and hands the tousen values to
 * makeTousenMap. bigRegKeisu is shared by the constructor's kakuritu1 and by calc, and getResult
 * reads the calculator that calc last ran.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JunkyJaglarSettingCalcFromView extends AbstractSettingCalcFromView {

	
	/**
	 * Reused across calc calls: each calc replaces its exec counts, keisu and occur counts before
	 * running it, and getResult reads from it.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

	/**
	 * Row 0 is used for BIG and row 1 for REG, both in kakuritu1 and in calc, and each row has six
	 * values.
	 */
	private Double[][] bigRegKeisu = new Double[][] {
		{293D,282D,269D,260D,252D,241D},
		{512D,512D,431D,400D,381D,364D}
	};
	
	/**
	 * Row 0 holds the category "通常時" followed by its two column names, which calc uses as the
	 * tousenMap key and its value list.
	 */
	String[][] inputInfoItemNames1 = {
		{"通常時","BIG","REG"}
	};
	
	private Map kakuritu1 = new HashMap();
	
	/**
	 * コンストラクター
	 */
	public JunkyJaglarSettingCalcFromView(){
		
		Map bigRegMap = new HashMap(); 
		// Each item holds the bigRegKeisu row itself, not a copy, so changing the array through
		// either reference changes both.
		bigRegMap.put("BIG", new KakurituItem(bigRegKeisu[0],KakurituItem.NORMAL));
		bigRegMap.put("REG", new KakurituItem(bigRegKeisu[1],KakurituItem.NORMAL));
		// The same inner map object is registered under both "通常時" and "開始前", so a change made
		// through one key shows under the other.
		kakuritu1.put("通常時",bigRegMap);		
		kakuritu1.put("開始前",bigRegMap);
	}
	
	/* (非 Javadoc)
	 * @see and.pachisuro.settting.AbstractSettingCalcFromView#getKakurituMap(java.util.Map)
	 */
	@Override
	public Map getKakurituMap(Map dataMap) {
		String mode = (String)dataMap.get("mode");
		
		// Only mode "1" has a map; any other mode yields null, so callers must handle a null
		// return.
		if(mode.equals("1")){
			return kakuritu1;
		}else{
			return null;
		}
	}

	public Map setMode(View view,Map dataMap){
		return dataMap;
	}
	
	/**
	 * The game, BIG and REG plus buttons share the inherited click and long-click listeners, and
	 * the dai field gets no button.
	 */
	public void initializeLayout(View view,Map dataMap){
					
		Button gameNumPlusBtn;
		gameNumPlusBtn = (Button)view.findViewById(R.id.gameNumPlusBtn);
		gameNumPlusBtn.setOnClickListener(super.plusCountListener);		
		gameNumPlusBtn.setOnLongClickListener(super.plusLongClickListener);		
					
		Button bigPlusBtn;
		Button regPlusBtn;
		bigPlusBtn = (Button)view.findViewById(R.id.bigPlusBtn);
		regPlusBtn = (Button)view.findViewById(R.id.regPlusBtn);
		bigPlusBtn.setOnClickListener(super.plusCountListener);
		regPlusBtn.setOnClickListener(super.plusCountListener);		
		bigPlusBtn.setOnLongClickListener(super.plusLongClickListener);
		regPlusBtn.setOnLongClickListener(super.plusLongClickListener);
		
	}
	
	public void clearView(View view,Map dataMap){
		TextView daiNumberText;
		TextView gameNumberText;
		TextView bigNumberText;
		TextView regNumberText;
				
		daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		bigNumberText = (TextView)view.findViewById(R.id.bigNumberText);
		regNumberText = (TextView)view.findViewById(R.id.regNumberText);
		
		daiNumberText.setText("");
		gameNumberText.setText("");
		bigNumberText.setText("");
		regNumberText.setText("");
		
	}
	
	/**
	 * Writes the four field texts into the caller's map and returns that same map; daiNumber is
	 * stored, but calc does not read it.
	 */
	public Map<String,String> setDataToMap(View view,Map dataMap){

		TextView daiNumberText;
		TextView gameNumberText;
		TextView bigNumberText;
		TextView regNumberText;
				
		daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		bigNumberText = (TextView)view.findViewById(R.id.bigNumberText);
		regNumberText = (TextView)view.findViewById(R.id.regNumberText);
		
		dataMap.put("daiNumber",daiNumberText.getText().toString());
		dataMap.put("gameNumber",gameNumberText.getText().toString());
		dataMap.put("bigNumber",bigNumberText.getText().toString());
		dataMap.put("regNumber",regNumberText.getText().toString());
				
		return dataMap;
	}
	
	
	/**
	 * Only keys present in the map overwrite a field, so a missing key leaves the previous text on
	 * screen.
	 */
	public void setView(View view,Map<String,String> dataMap){

		TextView daiNumberText;
		TextView gameNumberText;
		TextView bigNumberText;
		TextView regNumberText;
				
		daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		bigNumberText = (TextView)view.findViewById(R.id.bigNumberText);
		regNumberText = (TextView) view.findViewById(R.id.regNumberText);

		if(dataMap.containsKey("daiNumber")){
			String daiNumberStr = dataMap.get("daiNumber");
			daiNumberText.setText(daiNumberStr);
		}
		
		if(dataMap.containsKey("gameNumber")){
			String gameNumberStr = dataMap.get("gameNumber");
			gameNumberText.setText(gameNumberStr);
		}
		
		if(dataMap.containsKey("regNumber")){
			String regNumberStr = dataMap.get("regNumber");
			regNumberText.setText(regNumberStr);
		}
		
		if(dataMap.containsKey("bigNumber")){
			String bigNumberStr = dataMap.get("bigNumber");
			bigNumberText.setText(bigNumberStr);
		}
				
	}
	
	/**
	 * For example, gameNumber "1000", bigNumber "4" and regNumber "3" give execCountList [1000,
	 * 1000] and occurCountList [4, 3], paired index by index with the BIG and REG rows of
	 * bigRegKeisu.
	 */
	public void calc(Map<String,String> dataMap) throws InputFaultException{
		String gameNumberStr = dataMap.get("gameNumber"); 
		String regNumberStr = dataMap.get("regNumber");
		String bigNumberStr = dataMap.get("bigNumber");
		boolean ret = true;
		
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		List execCountList = new ArrayList();
		List occurCountList = new ArrayList();
		
		int gameNumber;
		int regNumber;
		int bigNumber;
		
		try{
			// Blank text, as left by clearView, or a null value makes parseInt throw
			// NumberFormatException, which becomes InputFaultException below.
			gameNumber = Integer.parseInt(gameNumberStr);
			regNumber = Integer.parseInt(regNumberStr);
			bigNumber = Integer.parseInt(bigNumberStr);

			List selectedColumnList = new ArrayList();
			selectedColumnList.add(inputInfoItemNames1[0][1]);
			selectedColumnList.add(inputInfoItemNames1[0][2]);
			tousenMap.put(inputInfoItemNames1[0][0],selectedColumnList);			
			
			tousenCategoryNameList.add(inputInfoItemNames1[0][0]);			
			
			// The game count is added once per column so the exec and occur lists keep the same
			// length and the same BIG, REG order as the keisu rows.
			execCountList.add(new Integer(gameNumber));
			execCountList.add(new Integer(gameNumber));
			occurCountList.add(new Integer(bigNumber));
			occurCountList.add(new Integer(regNumber));
			
		}catch(NumberFormatException e){
			ret = false;
		}
		
		if(ret == false){
			throw new InputFaultException();
		}
		
		List bigRegKeisuList = new ArrayList();
		bigRegKeisuList.add(bigRegKeisu[0]);
		bigRegKeisuList.add(bigRegKeisu[1]);
	
    	try{    		
    		// A NumberFormatException from this inherited step is also reported as
    		// InputFaultException, and the calculator arrays are built only after it returns, from
    		// the lists as they then stand.
    		setRirekiBigRegData(execCountList, occurCountList, tousenMap, tousenCategoryNameList, bigRegKeisuList,bigRegKeisu,dataMap,2);    		
    	}catch(NumberFormatException e){
    		ret = false;
    	}
    	
		if(ret == false){
			throw new InputFaultException();
		}
    	
		defSettingCalc.setExecCount((Integer[])execCountList.toArray(new Integer[0]));		
		defSettingCalc.setKeisu((Double[][])bigRegKeisuList.toArray(new Double[][]{new Double[0]}));
		defSettingCalc.setOccurCount((Integer[])occurCountList.toArray(new Integer[0]));
		defSettingCalc.calc();
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// The tousen values from the calculator are merged into tousenMap, and only then does the
		// category list become resultInfoCategoryNames.
		makeTousenMap(execCountList,occurCountList,tousenMap,tousen,tousenCategoryNameList);
	
		
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
				
	}
	
	/**
	 * Delegates to the calculator that calc configures and runs, so call calc first.
	 */
	public BigDecimal[] getResult(){
		return defSettingCalc.getResult();
	}

		
}
