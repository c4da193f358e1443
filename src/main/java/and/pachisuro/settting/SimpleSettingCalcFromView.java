/*
 * Supplies the simple BIG/REG variant of the setting-calculation input screen. It reads game, BIG
 * and REG counts from text fields, validates them, and feeds them to a DefaultSettingCalculator
 * together with the selected machine's BIG and REG coefficient rows. The constructor resolves
 * those rows from the shared rate table once, and the same rows back both the probability map and
 * the calculation. setDataToMap fills the map that calc reads, and getResult returns what the
 * calculator produced in the latest calc.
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

public class SimpleSettingCalcFromView extends AbstractSettingCalcFromView{
	/**
	 * One calculator instance is reused across calc calls, and getResult reads whatever its last
	 * calc left.
	 */
	private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();
	/**
	 * Rate table of the selected machine: row 0 starts with the machine id, and rows 1 and 2 are
	 * the BIG and REG coefficients used below.
	 */
	Double[][] targetRate = null;
	
	String[][] inputInfoItemNames1 = new String[][] { { "通常時", "BIG", "REG" } };
	
	private Map kakuritu1 = new HashMap();
	
	public SimpleSettingCalcFromView(){
		String selectedKishuId = Information.getInstance().getSelectedKishuId();
		double dSelectedKishuId = Double.parseDouble(selectedKishuId);
		Double[][][] rate = Information.getInstance().getRate();
		// Ids are compared as doubles, so "12" and "12.0" match. With no match, targetRate stays
		// null and the next lines throw NullPointerException.
		for(int i=0; i<rate.length; i++){
			Double id = rate[i][0][0];
			// 機種IDが等しい場合
			if(dSelectedKishuId == id.doubleValue()){
				targetRate = rate[i];
				break;
			}
		}

		Map bigRegMap = new HashMap();
		bigRegMap.put("BIG", new KakurituItem(targetRate[1],KakurituItem.NORMAL));
		bigRegMap.put("REG", new KakurituItem(targetRate[2],KakurituItem.NORMAL));

		// Both categories share one map instance, so a change made through either key shows under
		// the other.
		kakuritu1.put("通常時", bigRegMap);
		kakuritu1.put("開始前", bigRegMap);
	}
	
	@Override
	public Map getKakurituMap(Map dataMap) {
		// Only mode "1" has probabilities; any other mode returns null.
		return ((String) dataMap.get("mode")).equals("1") ? kakuritu1 : null;
	}
	
	/**
	 * There are no mode-specific fields, so the map is returned unchanged.
	 */
	public Map setMode(View view, Map dataMap){
		return dataMap;
	}
	
	@Override
	public void initializeLayout(View view, Map dataMap) {
		// The game, BIG and REG counters use the listeners inherited from the base class for taps
		// and long presses.
		Button gameNumPlusBtn = (Button) view.findViewById(R.id.gameNumPlusBtn);
		gameNumPlusBtn.setOnClickListener(this.plusCountListener);
		gameNumPlusBtn.setOnLongClickListener(this.plusLongClickListener);
		
		Button bigPlusBtn = (Button) view.findViewById(R.id.bigPlusBtn);
		Button regPlusBtn = (Button) view.findViewById(R.id.regPlusBtn);
		bigPlusBtn.setOnClickListener(this.plusCountListener);
		regPlusBtn.setOnClickListener(this.plusCountListener);
		
		bigPlusBtn.setOnLongClickListener(this.plusLongClickListener);
		regPlusBtn.setOnLongClickListener(this.plusLongClickListener);
	}
	
	@Override
	public void clearView(View view, Map dataMap) {
		TextView daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		TextView gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		TextView bigNumberText = (TextView)view.findViewById(R.id.bigNumberText);
		TextView regNumberText = (TextView)view.findViewById(R.id.regNumberText);
		
		daiNumberText.setText("");
		gameNumberText.setText("");
		bigNumberText.setText("");
		regNumberText.setText("");
	}
	
	@Override
	public Map<String, String> setDataToMap(View view, Map dataMap) {
		TextView daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		TextView gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		TextView bigNumberText = (TextView)view.findViewById(R.id.bigNumberText);
		TextView regNumberText = (TextView)view.findViewById(R.id.regNumberText);
		
		dataMap.put("daiNumber", daiNumberText.getText().toString());
		dataMap.put("gameNumber", gameNumberText.getText().toString());
		dataMap.put("bigNumber", bigNumberText.getText().toString());
		dataMap.put("regNumber", regNumberText.getText().toString());
		
		return dataMap;
	}
	
	@Override
	public void setView(View view, Map<String, String> dataMap) {
		TextView daiNumberText = (TextView)view.findViewById(R.id.daiNumberText);
		TextView gameNumberText = (TextView)view.findViewById(R.id.gameNumberText);
		TextView bigNumberText = (TextView)view.findViewById(R.id.bigNumberText);
		TextView regNumberText = (TextView)view.findViewById(R.id.regNumberText);

		// ｍａｐにデータが入っているか確認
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

	@Override
	public void calc(Map<String, String> dataMap) throws InputFaultException {
		// daiNumber is not used here. Only the three counts are parsed, and a blank or non-integer
		// field, or one absent from the map, ends in InputFaultException.
		String gameNumberStr = dataMap.get("gameNumber");
		String regNumberStr = dataMap.get("regNumber");
		String bigNumberStr = dataMap.get("bigNumber");
		
		Map tousenMap = new LinkedHashMap();
		List tousenCategoryNameList = new ArrayList();
		
		List gameNumList = new ArrayList();
		List numberList = new ArrayList();
		
		boolean ret = true;
		try{
			int gameNumber = Integer.parseInt(gameNumberStr);
			int regNumber = Integer.parseInt(regNumberStr);
			int bigNumber = Integer.parseInt(bigNumberStr);
			
			List selectedColumnList = new ArrayList();
			selectedColumnList.add(inputInfoItemNames1[0][1]);
			selectedColumnList.add(inputInfoItemNames1[0][2]);
			tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
			tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
			
			// These two lists run in parallel with keisuList: entry 0 is BIG, entry 1 is REG, and
			// each is paired with the same game count. So 3000 games with 12 BIG and 8 REG give
			// [3000, 3000] and [12, 8].
			gameNumList.add(new Integer(gameNumber));
			gameNumList.add(new Integer(gameNumber));
			
			numberList.add(new Integer(bigNumber));
			numberList.add(new Integer(regNumber));
			
		}catch(NumberFormatException e){
			ret = false;
		}
		// 入力ミスがあった場合は、入力ミスExceptionを投げる
		if(!ret){
			throw new InputFaultException();
		}

		// The order must match numberList, BIG row before REG row, or counts would be scored
		// against the wrong coefficients.
		List<Double[]> keisuList = new ArrayList<Double[]>();
		keisuList.add(this.targetRate[1]);
		keisuList.add(this.targetRate[2]);
		
		System.out.println(this.targetRate[0]);
		
		try {
			// A NumberFormatException raised by the inherited history step is reported as
			// InputFaultException, like a parse failure above.
			setRirekiBigRegData(gameNumList,
					numberList, tousenMap, tousenCategoryNameList, keisuList, keisuList.toArray(new Double[][] {{} }), dataMap, 2);
		} catch (NumberFormatException e) {
			ret = false;
		}

		// 入力ミスがあった場合は、入力ミスExceptionを投げる
		if (!ret) {
			throw new InputFaultException();
		}
		
		// The calculator gets game counts, coefficient rows and hit counts as arrays of the same
		// length and order.
		defSettingCalc.setExecCount((Integer[]) gameNumList
				.toArray(new Integer[] {}));
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][] {{} }));
		defSettingCalc.setOccurCount((Integer[]) numberList
				.toArray(new Integer[] {}));
		defSettingCalc.calc();
		
		BigDecimal[] tousen = defSettingCalc.getTousen();
		
		// 入力情報を表すMapを取得
		makeTousenMap(gameNumList, numberList, tousenMap,
				tousen, tousenCategoryNameList);
		
		// Stores the category names collected during calc, in their list order.
		this.resultInfoCategoryNames = (String[]) tousenCategoryNameList
				.toArray(new String[]{});
	}

	@Override
	public BigDecimal[] getResult() {
		return this.defSettingCalc.getResult();
	}

}
