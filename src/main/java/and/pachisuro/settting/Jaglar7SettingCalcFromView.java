/*
 * Estimates per-setting results from hand-counted play data entered on an Android screen, in three
 * input modes selected by the "mode" entry ("1", "2" or "3") of a shared dataMap. setMode writes
 * that entry from the radio group, and initializeLayout, clearView, setDataToMap, setView and calc
 * all branch on it to pick the matching table, widgets and map keys. calc parses the counts into
 * index-aligned lists of game counts, occurrence counts and six-column coefficient rows, then
 * hands them to the single reused DefaultSettingCalculator. It also sets resultInfoCategoryNames.
 * getResult only reads that calculator, so it reflects the most recent successful calc.
 * getKakurituMap exposes per-mode tables keyed by category and then by item name.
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
 * The Class Jaglar7SettingCalcFromView.
 */
public class Jaglar7SettingCalcFromView extends AbstractSettingCalcFromView {
  
  /** The def setting calc. */
  private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();
  
  /** BIG and REG probability coefficients per setting. */
  private Double[][] bigRegKeisu =
      {{287.44, 282.48, 277.69, 273.07, 268.59, 264.26},
       {496.48, 455.11, 381.02, 327.68, 287.44, 264.26}};
  
  /** The input info item names1. */
  String[][] inputInfoItemNames1 =
      {{"通常時", "BIG", "REG"}};
  /** The input info item names2. */
  String[][] inputInfoItemNames2 =
      {{"通常時", "BIG", "REG", "ﾌﾞﾄﾞｳ"}};
  /** The input info item names3. */
  String[][] inputInfoItemNames3 =
      {{"通常時", "単独BIG", "単独REG", "ﾁｪﾘｰ+BIG", "ﾁｪﾘｰ+REG", "ﾌﾞﾄﾞｳ"}};
  
  /** The kakuritu1. */
  private Map kakuritu1 = new HashMap();
  /** The kakuritu2. */
  private Map kakuritu2 = new HashMap();
  /** The kakuritu3. */
  private Map kakuritu3 = new HashMap();

  /**
   * Instantiates a new jaglar7 setting calc from view.
   */
  public Jaglar7SettingCalcFromView() {
		// This one map is stored in kakuritu1 as "通常時" and in all three as "開始前". A
		// change to it shows in all three.
		Map bigRegMap = new HashMap();
		// Both items reuse the bigRegKeisu rows directly: row 0 for BIG, row 1 for REG, each with
		// one value per setting column.
		bigRegMap.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
		bigRegMap.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
		
		// The "開始前" key is given this same map in all three mode tables, so its content is
		// identical whichever mode is active.
		kakuritu1.put("通常時", bigRegMap);
		kakuritu1.put("開始前", bigRegMap);
		kakuritu2.put("開始前", bigRegMap);
		
		Map kakuTousen2 = new HashMap();
		// Item keys come from inputInfoItemNames2 so they match the column names that calcMode2
		// puts into its result map ("BIG", "REG", "ﾌﾞﾄﾞｳ").
		kakuTousen2.put(inputInfoItemNames2[0][1], new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
		kakuTousen2.put(inputInfoItemNames2[0][2], new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
		// These six values are repeated as keisu[2] in calcMode2 and as the last row in calcMode3,
		// so a change here has to be made there too.
		kakuTousen2.put(inputInfoItemNames2[0][3], new KakurituItem(new Double[] {6.12, 6.12, 6.12, 6.12, 6.12,6.01}, KakurituItem.NORMAL));
		
		kakuritu2.put("通常時", kakuTousen2);
		kakuritu3.put("開始前", bigRegMap);
		
		Map kakuTousen3 = new HashMap();
		// The five rows added here match, in order, the keisu table that calcMode3 builds locally,
		// so the two must be kept in step.
		kakuTousen3.put(inputInfoItemNames3[0][1], new KakurituItem(
				new Double[] {410d, 400d, 390d, 390d, 381d, 372d}, KakurituItem.NORMAL));
		kakuTousen3.put(inputInfoItemNames3[0][2], new KakurituItem(
				new Double[] {683d, 630d, 529d, 468d, 410d, 372d}, KakurituItem.NORMAL));
		kakuTousen3.put(inputInfoItemNames3[0][3], new KakurituItem(
				new Double[] {964d, 964d, 964d, 910d, 910d, 910d}, KakurituItem.NORMAL));
		kakuTousen3.put(inputInfoItemNames3[0][4], new KakurituItem(
				new Double[] {1820d, 1638d, 1365d, 1092d, 964d, 910d}, KakurituItem.NORMAL));
		kakuTousen3.put(inputInfoItemNames3[0][5], new KakurituItem(
				new Double[] {6.12, 6.12, 6.12, 6.12, 6.12, 6.01}, KakurituItem.NORMAL));
		
		kakuritu3.put("通常時", kakuTousen3);
		
  }

  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#getKakurituMap(java.util.Map)
   */
  @Override
  public Map getKakurituMap(Map dataMap) {
    // The mode key is read without a null check, so dataMap must already hold "mode" (as setMode
    // writes it) before this is called.
    String mode = (String) dataMap.get("mode");
    
    // Any mode other than "1", "2" or "3" yields null rather than an empty map.
    return mode.equals("1") ? kakuritu1 
        : mode.equals("2") ? kakuritu2 
            : mode.equals("3") ? kakuritu3 : null;
  }
  
  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#setMode(android.view.View, java.util.Map)
   */
  @Override
  public Map setMode(View view, Map dataMap) {
    // getCheckedRadioButtonId returns -1 when nothing is checked, so none of the branches match
    // and any earlier "mode" value in dataMap is left unchanged.
    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
    int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
    if (checkedRadioButton == R.id.RadioButtonMode1) {
      dataMap.put("mode", "1");
    } else if (checkedRadioButton == R.id.RadioButtonMode2) {
      dataMap.put("mode", "2");
    } else if (checkedRadioButton == R.id.RadioButtonMode3) {
      dataMap.put("mode", "3");
    }
    // The same map instance that was passed in is returned, after being modified in place.
    return dataMap;
  }
  
  /**
   * Sets the plus minus listener.
   *
   * @param view the view
   * @param mode the mode
   */
  private void setPlusMinusListener(View view, String mode) {
    // The game-count plus button is shared by every mode, so it is wired before the mode-specific
    // buttons.
    Button gameNumPlusBtn = (Button) view.findViewById(R.id.gameNumPlusBtn);
    gameNumPlusBtn.setOnClickListener(plusCountListener);
    gameNumPlusBtn.setOnLongClickListener(plusLongClickListener);
    // Each mode has its own set of plus buttons with distinct ids. Only the buttons of the current
    // mode get listeners; a null or unknown mode wires only the game-count button.
    if (mode != null && mode.equals("1")) {
      Button bigPlusBtn = (Button) view.findViewById(R.id.bigPlusBtn);
      Button regPlusBtn = (Button) view.findViewById(R.id.regPlusBtn);
      bigPlusBtn.setOnClickListener(plusCountListener);
      regPlusBtn.setOnClickListener(plusCountListener);
      bigPlusBtn.setOnLongClickListener(plusLongClickListener);
      regPlusBtn.setOnLongClickListener(plusLongClickListener);
    } else if (mode != null && mode.equals("2")) {
      Button bigPlusBtn = (Button) view.findViewById(R.id.bigMode2PlusBtn);
      Button regPlusBtn = (Button) view.findViewById(R.id.regMode2PlusBtn);
      Button budouPlusBtn = (Button) view.findViewById(R.id.budouPlusBtn);
      bigPlusBtn.setOnClickListener(plusCountListener);
      regPlusBtn.setOnClickListener(plusCountListener);
      budouPlusBtn.setOnClickListener(plusCountListener);
      bigPlusBtn.setOnLongClickListener(plusLongClickListener);
      regPlusBtn.setOnLongClickListener(plusLongClickListener);
      budouPlusBtn.setOnLongClickListener(plusLongClickListener);
    } else if (mode != null && mode.equals("3")) {
      // Mode 3 wires its buttons through the detail table as a whole rather than by individual
      // ids.
      TableLayout detailTable = (TableLayout) view.findViewById(R.id.DetailTableLayout);
      setPlusListener(detailTable);
    }
  }
  
  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#initializeLayout(android.view.View, java.util.Map)
   */
  @Override
  public void initializeLayout(View view, Map dataMap) {
    
    // Listeners are attached before visibility is switched, so the mode's buttons are wired even
    // while their table is still hidden.
    String mode = (String) dataMap.get("mode");
    setPlusMinusListener(view, mode);
    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
    // Exactly one of the three tables is left VISIBLE per mode and the other two are GONE. The
    // radio group is also checked so that it matches the stored mode, for example after setView
    // restores a saved map.
    if (mode != null && mode.equals("1")) {
      view.findViewById(R.id.NormalTableLayout).setVisibility(View.VISIBLE);
      view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.GONE);
      view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
      radioGroup.check(R.id.RadioButtonMode1);
    } else if (mode != null && mode.equals("2")) {
      view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
      view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
      view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.VISIBLE);
      radioGroup.check(R.id.RadioButtonMode2);
    } else if (mode != null && mode.equals("3")) {
      view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
      view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.GONE);
      view.findViewById(R.id.DetailTableLayout).setVisibility(View.VISIBLE);
      radioGroup.check(R.id.RadioButtonMode3);
    }
  }
  
  
  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#clearView(android.view.View, java.util.Map)
   */
  @Override
  public void clearView(View view, Map dataMap) {
    // The machine number and game count fields are cleared whatever the mode; the per-mode fields
    // are cleared only for the current mode, so other modes' hidden fields keep their text.
    TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
    TextView gameNumberText = (TextView) view.findViewById(R.id.gameNumberText);

    daiNumberText.setText("");
    gameNumberText.setText("");
    // A null mode clears only the two shared fields.
    String mode = (String) dataMap.get("mode");
    if (mode != null && mode.equals("1")) {
      TextView bigNumberText = (TextView) view.findViewById(R.id.bigNumberText);
      TextView regNumberText = (TextView) view.findViewById(R.id.regNumberText);
      
      bigNumberText.setText("");
      regNumberText.setText("");
    } else if (mode != null && mode.equals("2")) {
      TextView bigNumberText = (TextView) view.findViewById(R.id.bigMode2NumberText);
      TextView regNumberText = (TextView) view.findViewById(R.id.regMode2NumberText);
      TextView budouNumberText = (TextView) view.findViewById(R.id.budouNumberText);

      bigNumberText.setText("");
      regNumberText.setText("");
      budouNumberText.setText("");
      
      // Mode 2 also unchecks its three selection boxes. With all three unchecked, calcMode2 finds
      // no selected item and rejects the input.
      CheckBox bigNumCheck = (CheckBox) view.findViewById(R.id.bigMode2NumCheck);
      CheckBox regNumCheck = (CheckBox) view.findViewById(R.id.regMode2NumCheck);
      CheckBox budouNumCheck = (CheckBox) view.findViewById(R.id.budouNumCheck);
      bigNumCheck.setChecked(false);
      regNumCheck.setChecked(false);
      budouNumCheck.setChecked(false);

    } else if (mode != null && mode.equals("3")) {
      // Mode 3 clears its rows by passing the whole detail table to the clearView overload that
      // takes a TableLayout.
      TableLayout detailTable = (TableLayout) view.findViewById(R.id.DetailTableLayout);
      clearView(detailTable);
    }
  }
  
  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#setDataToMap(android.view.View, java.util.Map)
   */
  @Override
  public Map<String, String> setDataToMap(View view, Map dataMap) {
    // Reads the current widget text into dataMap under mode-specific keys. These are the same keys
    // that setView and calc read back, so renaming one means renaming it in all three.
    String mode = (String) dataMap.get("mode");
    
    TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
    TextView gameNumberText = (TextView) view.findViewById(R.id.gameNumberText);
    
    // Text is stored as shown, including "", and is not validated here. Parsing and rejection
    // happen later in calc.
    dataMap.put("daiNumber", daiNumberText.getText().toString());
    dataMap.put("gameNumber", gameNumberText.getText().toString());
    
    if (mode != null && mode.equals("1")) {
      TextView bigNumberText = (TextView) view.findViewById(R.id.bigNumberText);
      TextView regNumberText = (TextView) view.findViewById(R.id.regNumberText);
      
      dataMap.put("bigNumber", bigNumberText.getText().toString());
      dataMap.put("regNumber", regNumberText.getText().toString());
    }

    // Mode 2 stores its counts under keys that differ from mode 1 ("bigMode2Number" and so on), so
    // values entered in both modes coexist in one map.
    if (mode != null && mode.equals("2")) {
      TextView budouNumberText = (TextView) view.findViewById(R.id.budouNumberText);
      TextView bigNumberText = (TextView) view.findViewById(R.id.bigMode2NumberText);
      TextView regNumberText = (TextView) view.findViewById(R.id.regMode2NumberText);
      
      dataMap.put("bigMode2Number", bigNumberText.getText().toString());
      dataMap.put("regMode2Number", regNumberText.getText().toString());
      dataMap.put("budouNumber", budouNumberText.getText().toString());
      
      CheckBox bigNumCheck = (CheckBox) view.findViewById(R.id.bigMode2NumCheck);
      CheckBox regNumCheck = (CheckBox) view.findViewById(R.id.regMode2NumCheck);
      CheckBox budouNumCheck = (CheckBox) view.findViewById(R.id.budouNumCheck);
      // Check states are stored as the strings "true" or "false", which calcMode2 compares with
      // equals("true") and setView turns back with Boolean.parseBoolean.
      dataMap.put("bigMode2Checked", String.valueOf(bigNumCheck.isChecked()));
      dataMap.put("regMode2Checked", String.valueOf(regNumCheck.isChecked()));
      dataMap.put("budouChecked", String.valueOf(budouNumCheck.isChecked()));
      
    }
    // Mode 3 writes its inputs through a single call that takes the detail table and the map.
    if (mode != null && mode.equals("3")) {
      TableLayout detailTable = (TableLayout) view.findViewById(R.id.DetailTableLayout);
      setInputCheckDataToMap(detailTable, dataMap);
    }
    
    
    return dataMap;
  }

  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#setView(android.view.View, java.util.Map)
   */
  @Override
  public void setView(View view, Map<String, String> dataMap) {
    // Restores widget state from dataMap and is the reverse of setDataToMap. A field is changed
    // only when its key is present, so missing keys leave existing text untouched.
    String mode = dataMap.get("mode");
    
    TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
    TextView gameNumberText = (TextView) view.findViewById(R.id.gameNumberText);

    String daiNumberStr;
    String gameNumberStr;
    if (dataMap.containsKey("daiNumber")) {
      daiNumberStr = dataMap.get("daiNumber");
      daiNumberText.setText(daiNumberStr);
    }
    if (dataMap.containsKey("gameNumber")) {
      gameNumberStr = dataMap.get("gameNumber");
      gameNumberText.setText(gameNumberStr);
    }

    if (mode != null && mode.equals("1")) {
      TextView bigNumberText = (TextView) view.findViewById(R.id.bigNumberText);
      TextView regNumberText = (TextView) view.findViewById(R.id.regNumberText);
      String regNumberStr;
      String bigNumberStr;
      if (dataMap.containsKey("regNumber")) {
        regNumberStr = dataMap.get("regNumber");
        regNumberText.setText(regNumberStr);
      }
      if (dataMap.containsKey("bigNumber")) {
        bigNumberStr = dataMap.get("bigNumber");
        bigNumberText.setText(bigNumberStr);
      }
     
    } if (mode != null && mode.equals("2")) {
      TextView bigNumberText = (TextView) view.findViewById(R.id.bigMode2NumberText);
      TextView regNumberText = (TextView) view.findViewById(R.id.regMode2NumberText);
      TextView budouNumberText = (TextView) view.findViewById(R.id.budouNumberText);
      String budouNumberStr;
      String bigNumberStr;
      String regNumberStr;
      
      if (dataMap.containsKey("budouNumber")) {
        budouNumberStr = dataMap.get("budouNumber");
        budouNumberText.setText(budouNumberStr);
      }
      if (dataMap.containsKey("regMode2Number")) {
        regNumberStr = dataMap.get("regMode2Number");
        regNumberText.setText(regNumberStr);
      }
      if (dataMap.containsKey("bigMode2Number")) {
        bigNumberStr = dataMap.get("bigMode2Number");
        bigNumberText.setText(bigNumberStr);
      }

      CheckBox bigNumCheck = (CheckBox) view.findViewById(R.id.bigMode2NumCheck);
      CheckBox regNumCheck = (CheckBox) view.findViewById(R.id.regMode2NumCheck);
      CheckBox budouNumCheck = (CheckBox) view.findViewById(R.id.budouNumCheck);

      // Boolean.parseBoolean returns false for null or for any text other than "true", so a
      // missing check key leaves its box unchecked.
      bigNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("bigMode2Checked")));
      regNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("regMode2Checked")));
      budouNumCheck.setChecked(Boolean.parseBoolean(dataMap.get("budouChecked")));
    } 
    // The mode 3 rows are filled from the map by a single call on the detail table.
    if (mode != null && mode.equals("3")) {
      TableLayout detailTable = (TableLayout) view.findViewById(R.id.DetailTableLayout);
      setInputCheckDataViewFromMap(detailTable, dataMap);
    }
  }
  
  /**
   * Calc mode1.
   *
   * @param dataMap the data map
   * @throws InputFaultException the input fault exception
   */
  private void calcMode1(Map<String, String> dataMap) throws InputFaultException {
    // Mode 1 uses one shared game count for both BIG and REG.
    String gameNumberStr = dataMap.get("gameNumber");
    String regNumberStr = dataMap.get("regNumber");
    String bigNumberStr = dataMap.get("bigNumber");
    
    boolean ret = true;
    int bigNumber;
    int regNumber;
    
    // A LinkedHashMap keeps categories in insertion order, which keeps the result map in the order
    // the categories were added.
    Map tousenMap = new LinkedHashMap();
    List tousenCategoryNameList = new ArrayList();
    List gameNumList = new ArrayList();
    List numberList = new ArrayList();
    List<Double[]> keisuList = new ArrayList();
    
    try {

      // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
      // a missing or blank field ends up as InputFaultException.
      int gameNumber = Integer.parseInt(gameNumberStr);
      regNumber = Integer.parseInt(regNumberStr);
      bigNumber = Integer.parseInt(bigNumberStr);
      
      // 通常時のテーブル
      List selectedColumnList = new ArrayList();
      selectedColumnList.add(inputInfoItemNames1[0][1]); //BIG
      selectedColumnList.add(inputInfoItemNames1[0][2]); //REG

      tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
      tousenCategoryNameList.add(inputInfoItemNames1[0][0]);

      // The game count is added once per item so that the lists stay index-aligned. For example,
      // games "3000", BIG "10" and REG "8" give gameNumList [3000, 3000], numberList [10, 8] and
      // keisuList [BIG row, REG row].
      gameNumList.add(gameNumber);
      gameNumList.add(gameNumber);
      
      numberList.add(bigNumber);
      numberList.add(regNumber);
      
    } catch (NumberFormatException e) {
      // The flag defers the throw until after the try block, so callers see InputFaultException
      // instead of the parse error.
      ret = false;
    }
    if (!ret) {
      throw new InputFaultException();
    }

    // Coefficient rows are added in the same BIG-then-REG order as numberList; a mismatch would
    // pair counts with the wrong coefficients.
    keisuList.add(bigRegKeisu[0]);
    keisuList.add(bigRegKeisu[1]);
    
    try {
      // This call receives the mutable lists and map after the base entries are in place, and it
      // may throw NumberFormatException, which is rethrown as InputFaultException in the same way.
      setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 2);
    } catch (NumberFormatException e) {
      ret = false;
    }
    if (!ret) {
      throw new InputFaultException();
    }
    
    // All three arrays handed to the calculator come from the aligned lists, so entry i of each
    // describes the same item.
    defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
    // The prototype array passed to toArray gives the result its Double[][] type; each row stays a
    // six-column per-setting array.
    defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
    defSettingCalc.setOccurCount((Integer[]) numberList.toArray(new Integer[0]));
    defSettingCalc.calc();
    
    
    // The probabilities are read right after calc(); the calculator is shared, so a later calc on
    // this object replaces them.
    BigDecimal[] tousen = defSettingCalc.getTousen();
    
    // Result rows are built from the same aligned lists, with the category names in the order they
    // were added.
    makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
    // Sets the superclass field that holds category names for showing the result.
    resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    
  }

  /**
   * Calc mode2.
   *
   * @param dataMap the data map
   * @throws InputFaultException the input fault exception
   */
  private void calcMode2(Map<String, String> dataMap) throws InputFaultException {
    // Mode 2 reads its own keys and the three check flags. A check flag that is null makes equals
    // throw, so setDataToMap must have run for mode 2 first.
    String gameNumberStr = dataMap.get("gameNumber");
    String regNumberStr = dataMap.get("regMode2Number");
    String bigNumberStr = dataMap.get("bigMode2Number");
    String budouNumberStr = dataMap.get("budouNumber");
    String bigChecked = dataMap.get("bigMode2Checked");
    String regChecked = dataMap.get("regMode2Checked");
    String budouChecked = dataMap.get("budouChecked");
    
    
    // These rows repeat the values of bigRegKeisu and of the ﾌﾞﾄﾞｳ item in kakuritu2.
    Double[][] keisu = new Double[3][];
    keisu[0] = new Double[] {287.44d, 282.48, 277.69, 273.07, 268.59, 264.26};
    keisu[1] = new Double[] {496.48d, 455.11, 381.02, 327.68, 287.44, 264.26};
    keisu[2] = new Double[] {6.12d, 6.12d, 6.12d,6.12d,6.12d,6.01d};
    
    List<Double[]> keisuList = new ArrayList();
    List<Integer> numValueList = new ArrayList();
    
    boolean ret = true;
    
    Map tousenMap = new LinkedHashMap();
    List tousenCategoryNameList = new ArrayList();
    List gameNumList = new ArrayList();
    
    try {

      // The game count is parsed first, only to reject bad text even when no box is checked; its
      // value is parsed again for each selected item.
      Integer.parseInt(gameNumberStr);
      List selectedColumnList = new ArrayList();
      
      // Only checked items enter the lists, in the fixed order BIG, REG, ﾌﾞﾄﾞｳ. For example, with
      // BIG and ﾌﾞﾄﾞｳ checked, keisuList is [keisu[0], keisu[2]], numValueList is [big, budou] and
      // the columns are ["BIG", "ﾌﾞﾄﾞｳ"].
      if (bigChecked.equals("true")) {
        keisuList.add(keisu[0]);
        numValueList.add(Integer.valueOf(bigNumberStr));
        selectedColumnList.add(inputInfoItemNames2[0][1]);
        gameNumList.add(new Integer(gameNumberStr));
      }
      if (regChecked.equals("true")) {
        keisuList.add(keisu[1]);
        numValueList.add(Integer.valueOf(regNumberStr));
        selectedColumnList.add(inputInfoItemNames2[0][2]);
        gameNumList.add(new Integer(gameNumberStr));
      }
      if (budouChecked.equals("true")) {
        keisuList.add(keisu[2]);
        numValueList.add(Integer.valueOf(budouNumberStr));
        selectedColumnList.add(inputInfoItemNames2[0][3]);
        gameNumList.add(new Integer(gameNumberStr));
      }

      // The category is added even when its column list is empty, but the size check below then
      // rejects that case.
      tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
      tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
      
      // With no box checked there is nothing to calculate, so this is treated as invalid input.
      if (keisuList.size() == 0) {
        ret = false;
      }

    } catch (NumberFormatException e) {
      ret = false;
    }
    if (!ret) {
      throw new InputFaultException();
    }
    
    try {
      // The same lists and maps are passed on; only the final argument differs from the other
      // modes.
      setRirekiBigRegData(gameNumList, numValueList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 3);
    } catch (NumberFormatException e) {
      ret = false;
    }
    if (!ret) {
      throw new InputFaultException();
    }
    // Items that were not checked are absent from all three arrays, so the calculator sees only
    // the selected items.
    defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
    defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
    defSettingCalc.setOccurCount(numValueList.toArray(new Integer[0]));
    defSettingCalc.calc();
    
    
    BigDecimal[] tousen = defSettingCalc.getTousen();

    makeTousenMap(gameNumList, numValueList, tousenMap, tousen, tousenCategoryNameList);
    resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    
  }
  
  /**
   * Calc mode3.
   *
   * @param dataMap the data map
   * @throws InputFaultException the input fault exception
   */
  private void calcMode3(Map<String, String> dataMap) throws InputFaultException {
    // Unlike modes 1 and 2, mode 3 leaves the filling of all four lists to
    // setKeisuAndExecCountAndNumber.
    List<Integer> gameNumList = new ArrayList();
    List<Double[]> keisuList = new ArrayList();
    List<Integer> numberList = new ArrayList();
    String gameNumberStr = dataMap.get("gameNumber");
    
    // The row order is 単独BIG, 単独REG, ﾁｪﾘｰ+BIG, ﾁｪﾘｰ+REG, ﾌﾞﾄﾞｳ, matching
    // inputInfoItemNames3[0][1..5] and the kakuritu3 items.
    Double[][] keisu =
        {{410d, 400d, 390d, 390d, 381d, 372d}, 
         {683d, 630d, 529d, 468d, 410d, 372d}, 
         {964d, 964d, 964d, 910d, 910d, 910d}, 
         {1820d, 1638d, 1365d, 1092d, 964d, 910d},
         {6.12, 6.12, 6.12, 6.12, 6.12, 6.01}
         };
    
    boolean ret = true;

    Map tousenMap = new LinkedHashMap();
    List tousenCategoryNameList = new ArrayList();

    try {
      List selectedColumnList = new ArrayList();
      // The item names and the coefficient table are passed in together so that rows line up with
      // the names.
      setKeisuAndExecCountAndNumber(gameNumberStr, R.id.DetailTableLayout, dataMap, keisu, keisuList, numberList, 
              gameNumList, null, inputInfoItemNames3[0], selectedColumnList);
      // An empty keisuList after filling means nothing was selected or entered, and it is rejected
      // as invalid input.
      if (keisuList.size() == 0) {
        ret = false;
      }
      // Unlike mode 2, the category is added only when at least one column was selected.
      if (selectedColumnList.size() != 0) {
        tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
        tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
      }
    } catch (NumberFormatException e) {
      ret = false;
    }
    if (!ret) {
      throw new InputFaultException();
    }
    try {
      // A NumberFormatException here is turned into InputFaultException, as in the other modes.
      setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 5);
    } catch (NumberFormatException e) {
      ret = false;
    }
    if (!ret) {
      throw new InputFaultException();
    }
    // These arrays come straight from the lists filled above, so their order is whatever order the
    // filling call used.
    defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
    defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
    defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
    defSettingCalc.calc();

    
    BigDecimal[] tousen = defSettingCalc.getTousen();
    
    // Builds the result map and sets the category names exactly as modes 1 and 2 do.
    makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
    resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    
  }
  
  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#calc(java.util.Map)
   */
  @Override
  public void calc(Map<String, String> dataMap) throws InputFaultException {
    // Dispatches on the stored mode; a null or unknown mode does nothing, so the calculator keeps
    // its previous state.
    String mode = dataMap.get("mode");
    
    // The checks chain with else-if, so exactly one calcModeN runs for a known mode.
    if (mode != null && mode.equals("1")) {
      calcMode1(dataMap);
    } else if (mode != null && mode.equals("2")) {
      calcMode2(dataMap);
    } else if (mode != null && mode.equals("3")) {
      calcMode3(dataMap);
    }

  }


  /* (非 Javadoc)
   * @see and.pachisuro.settting.AbstractSettingCalcFromView#getResult()
   */
  @Override
  public BigDecimal[] getResult() {
    // Delegates to the shared calculator, so this returns whatever the last successful calc
    // produced.
    return defSettingCalc.getResult();
  }
  

}
