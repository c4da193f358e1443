/*
 * Connects a screen with dai, game, rBig, bBig and REG count fields to DefaultSettingCalculator.
 * setDataToMap, setView and clearView move text between the five fields and the shared map. calc
 * validates the game count and the three occur counts, then runs the calculator with fixed keisu
 * rows, and getResult reads its result. setMode returns the map unchanged and initializeLayout
 * attaches nothing.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Map;

public class LovelyJaglarSettingCalcFromView extends AbstractSettingCalcFromView {

	
	/**
	 * Reused across calc calls; each calc replaces its exec counts, keisu and occur counts before
	 * running it.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

	/**
	 * コンストラクター
	 */
	public LovelyJaglarSettingCalcFromView(){
		
	}
	
	public Map setMode(View view,Map dataMap){
		return dataMap;
	}
	
	public void initializeLayout(View view,Map dataMap){
					
	}
	
	public void clearView(View view,Map dataMap){
		TextView daiNumberText;
		TextView gameNumberText;
		TextView rBigNumberText;
		TextView bBigNumberText;
		TextView regNumberText;
				
		daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		rBigNumberText = (TextView)view.findViewById(R.id.rBigNumberText);
		bBigNumberText = (TextView)view.findViewById(R.id.bBigNumberText);
		regNumberText = (TextView)view.findViewById(R.id.regNumberText);
		
		daiNumberText.setText("");
		gameNumberText.setText("");
		rBigNumberText.setText("");
		bBigNumberText.setText("");
		regNumberText.setText("");
		
	}
	
	/**
	 * Writes the five field texts into the caller's map and returns that same map; calc reads
	 * every key except daiNumber.
	 */
	public Map<String,String> setDataToMap(View view,Map dataMap){

		TextView daiNumberText;
		TextView gameNumberText;
		TextView rBigNumberText;
		TextView bBigNumberText;
		TextView regNumberText;
				
		daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		rBigNumberText= (TextView)view.findViewById(R.id.rBigNumberText);
		bBigNumberText= (TextView)view.findViewById(R.id.bBigNumberText);
		regNumberText= (TextView)view.findViewById(R.id.regNumberText);
		
		dataMap.put("daiNumber",daiNumberText.getText().toString());
		dataMap.put("gameNumber",gameNumberText.getText().toString());
		dataMap.put("rBigNumber",rBigNumberText.getText().toString());
		dataMap.put("bBigNumber",bBigNumberText.getText().toString());
		dataMap.put("regNumber",regNumberText.getText().toString());
				
		return dataMap;
	}
	
	/**
	 * A key missing from the map leaves that field's current text in place.
	 */
	public void setView(View view,Map<String,String> dataMap){

		TextView daiNumberText;
		TextView gameNumberText;
		TextView rBigNumberText;
		TextView bBigNumberText;
		TextView regNumberText;
		
		String tempStr;
		
		daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		rBigNumberText = (TextView)view.findViewById(R.id.rBigNumberText);
		bBigNumberText = (TextView)view.findViewById(R.id.bBigNumberText);
		regNumberText = (TextView) view.findViewById(R.id.regNumberText);

		if(dataMap.containsKey("daiNumber")){
			tempStr = dataMap.get("daiNumber");
			daiNumberText.setText(tempStr);
		}
		
		if(dataMap.containsKey("gameNumber")){
			tempStr = dataMap.get("gameNumber");
			gameNumberText.setText(tempStr);
		}
		
		if(dataMap.containsKey("rBigNumber")){
			tempStr = dataMap.get("rBigNumber");
			rBigNumberText.setText(tempStr);
		}
		
		if(dataMap.containsKey("bBigNumber")){
			tempStr = dataMap.get("bBigNumber");
			bBigNumberText.setText(tempStr);
		}
		
		if(dataMap.containsKey("regNumber")){
			tempStr = dataMap.get("regNumber");
			regNumberText.setText(tempStr);
		}
				
	}
	
	/**
	 * For example, gameNumber "800", rBigNumber "3", bBigNumber "2" and regNumber "4" give exec
	 * counts [800, 800] and occur counts [3, 2, 4], in rBig, bBig, REG order.
	 */
	public void calc(Map<String,String> dataMap) throws InputFaultException{
		String gameNumberStr = dataMap.get("gameNumber");
		String rBigNumberStr = dataMap.get("rBigNumber");
		String bBigNumberStr = dataMap.get("bBigNumber");
		String regNumberStr = dataMap.get("regNumber");
		boolean ret = true;
    	try{
    		// These parses only validate the input: a blank or null field throws
    		// NumberFormatException, which is turned into InputFaultException before the
    		// calculator is touched, so the later parses cannot fail.
    		Integer.parseInt(gameNumberStr);
    		Integer.parseInt(rBigNumberStr);
    		Integer.parseInt(bBigNumberStr);
    		Integer.parseInt(regNumberStr);
    		
    	}catch(NumberFormatException e){
    		ret = false;
    	}
    	
		if(ret == false){
			throw new InputFaultException();
		}
    	
		defSettingCalc.setExecCount(new Integer[]{Integer.parseInt(gameNumberStr),Integer.parseInt(gameNumberStr)});		
		// Three rows of six values, in the same rBig, bBig, REG order as the occur counts below.
		defSettingCalc.setKeisu(new Double[][]{
				{585.14,546.13,528.52,512.0,481.88,481.88},
				{585.14,564.97,528.52,512.0,496.48,481.88},
				{546.13,528.52,496.48,455.11,431.16,372.36}
		});
		defSettingCalc.setOccurCount(new Integer[]{
				Integer.parseInt(rBigNumberStr),Integer.parseInt(bBigNumberStr),Integer.parseInt(regNumberStr)
		});
		// The results stay inside the calculator and are read later through getResult.
		defSettingCalc.calc();
		
	}
	
	/**
	 * Returns the result of the calculator configured by calc, so call calc first.
	 */
	public BigDecimal[] getResult(){
		return defSettingCalc.getResult();
	}
	
}
