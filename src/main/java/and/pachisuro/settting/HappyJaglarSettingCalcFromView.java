/*
 * Links a slot-data input screen to a setting estimate in three input modes. The mode is chosen by
 * a radio group and kept under "mode" in a shared data map as "1", "2" or "3". setDataToMap copies
 * screen values into the map, and setView copies them back out. calc parses the counts, pairs each
 * item with its game count and a row of six coefficients, records them through
 * setRirekiBigRegData, then feeds parallel arrays to one DefaultSettingCalculator whose output
 * getResult returns. Mode 1 uses BIG and REG, mode 2 adds ﾌﾞﾄﾞｳ with per-item checkboxes, and mode
 * 3 reads a five-item detail table.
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

public class HappyJaglarSettingCalcFromView extends AbstractSettingCalcFromView {

    /**
     * Single calculator reused by every calc run. Each calcModeN overwrites its exec counts,
     * coefficients and occurrence counts before calling its calc, and getResult reads from it
     * afterwards.
     */
    private DefaultSettingCalculator defSettingCalc;
    /**
     * Two rows of six coefficients, row 0 for BIG and row 1 for REG. Used by mode 1 and by the 開始前
     * entries of all three probability tables, and passed to setRirekiBigRegData in every mode,
     * mode 3 included.
     */
    private Double[][] bigRegKeisu;


    /**
     * Each array holds one row: element 0 is the category key 通常時, and the later elements are item
     * names in the same order as the matching coefficient rows in calcModeN. Code reads them by
     * index, so reordering a row breaks the pairing of names with counts and coefficients.
     */
    String[][] inputInfoItemNames1;
    String[][] inputInfoItemNames2;
    String[][] inputInfoItemNames3;

    /**
     * Per-mode probability tables, mapping a category key to a map from item name to KakurituItem.
     * getKakurituMap returns them.
     */
    private Map kakuritu1;
    private Map kakuritu2;
    private Map kakuritu3;

    public HappyJaglarSettingCalcFromView(){
        defSettingCalc = new DefaultSettingCalculator();

        bigRegKeisu = new Double[][] {
                { 287d, 282d, 273d, 264d, 252d, 241d},
                { 410d, 364d, 341d, 315d, 287d, 273d},
        };

        inputInfoItemNames1 = new String[][]{
                {
                        "通常時",
                        "BIG","REG"
                },
        };

        inputInfoItemNames2 = new String[][]{
                {
                        "通常時",
                        "BIG","REG","ﾌﾞﾄﾞｳ"
                },
        };

        inputInfoItemNames3 = new String[][]{
                {
                        "通常時",
                        "単独BIG","単独REG","ﾁｪﾘｰ+BIG","ﾁｪﾘｰ+REG","ﾌﾞﾄﾞｳ"
                },
        };

        kakuritu1 = new HashMap();
        kakuritu2 = new HashMap();
        kakuritu3 = new HashMap();

        {
            // This one map instance is the 開始前 entry of all three tables and the 通常時 entry of
            // kakuritu1. Changing it through any one table changes all four entries.
            Map bigRegMap = new HashMap();

            bigRegMap.put("BIG",new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            bigRegMap.put("REG",new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));

            kakuritu1.put("通常時",bigRegMap);
            kakuritu1.put("開始前",bigRegMap);

            kakuritu2.put("開始前",bigRegMap);

            Map categoryMap = new HashMap();
            // Keys are taken from inputInfoItemNames2 by index, so they are the same strings
            // calcMode2 puts in its selected column list.
            categoryMap.put(inputInfoItemNames2[0][1],new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            categoryMap.put(inputInfoItemNames2[0][2],new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
            // This ﾌﾞﾄﾞｳ row has the same values as row 2 of calcMode2's local table, but the two
            // are separate literals, so editing one leaves the other unchanged.
            categoryMap.put(inputInfoItemNames2[0][3],new KakurituItem(new Double[] { 6.69d, 6.63d, 6.58d, 6.40d, 6.35d, 6.30d}, KakurituItem.NORMAL));

            kakuritu2.put("通常時",categoryMap);

            kakuritu3.put("開始前",bigRegMap);

            Map categoryMap3 = new HashMap();
            // These five rows match calcMode3's local coefficient table row for row. They are
            // separate literals, so a change here does not reach the calculation.
            categoryMap3.put(inputInfoItemNames3[0][1],new KakurituItem(new Double[] { 390d, 381d, 364d, 372d, 349d, 328d}, KakurituItem.NORMAL));
            categoryMap3.put(inputInfoItemNames3[0][2],new KakurituItem(new Double[] { 655d, 565d, 546d, 496d, 455d, 455d}, KakurituItem.NORMAL));
            categoryMap3.put(inputInfoItemNames3[0][3],new KakurituItem(new Double[] { 1092d, 1092d, 1092d, 910d, 910d, 910d}, KakurituItem.NORMAL));
            categoryMap3.put(inputInfoItemNames3[0][4],new KakurituItem(new Double[] { 1092d, 1024d, 910d, 862d, 780d, 683d}, KakurituItem.NORMAL));
            categoryMap3.put(inputInfoItemNames3[0][5],new KakurituItem(new Double[] { 6.69d, 6.63d, 6.58d, 6.40d, 6.35d, 6.30d}, KakurituItem.NORMAL));

            kakuritu3.put("通常時",categoryMap3);
        }
    }

    @Override
    public Map getKakurituMap(Map dataMap){
        // Chooses the table from the stored mode string. Any value other than "1", "2" or "3"
        // returns null.
        String mode = (String) dataMap.get("mode");

        if(mode.equals("1")){
            return kakuritu1;
        }else if(mode.equals("2")){
            return kakuritu2;
        }else if(mode.equals("3")){
            return kakuritu3;
        }
        return null;
    }

    @Override
    public Map setMode(View view, Map dataMap) {
        // Turns the checked radio button into a mode string. When nothing is selected,
        // getCheckedRadioButtonId gives -1, no branch matches, and any existing mode entry is left
        // as it was.
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
        int radioId = rg.getCheckedRadioButtonId();

        if(radioId == R.id.RadioButtonMode1){
            dataMap.put("mode", "1");
        }else if(radioId == R.id.RadioButtonMode2){
            dataMap.put("mode", "2");
        }else if(radioId == R.id.RadioButtonMode3){
            dataMap.put("mode", "3");
        }
        return dataMap;
    }


    /**
     * The game-count plus button is wired in every mode. Modes 1 and 2 wire their own item buttons
     * with the same click and long-click listeners. Mode 3 hands the detail table to
     * setPlusListener. A null or unknown mode wires only the game-count button.
     */
    private void setPlusMinusListener(View view, String mode){
        {
            Button btn = (Button) view.findViewById(R.id.gameNumPlusBtn);
            btn.setOnClickListener(plusCountListener);
            btn.setOnLongClickListener(plusLongClickListener);
        }
        if(mode != null && mode.equals("1")){

            {
                Button btn = (Button) view.findViewById(R.id.bigPlusBtn);
                btn.setOnClickListener(plusCountListener);
                btn.setOnLongClickListener(plusLongClickListener);
            }
            {
                Button btn = (Button) view.findViewById(R.id.regPlusBtn);
                btn.setOnClickListener(plusCountListener);
                btn.setOnLongClickListener(plusLongClickListener);
            }
        }else if(mode != null && mode.equals("2")){
            {
                Button btn = (Button) view.findViewById(R.id.bigMode2PlusBtn);
                btn.setOnClickListener(plusCountListener);
                btn.setOnLongClickListener(plusLongClickListener);
            }
            {
                Button btn = (Button) view.findViewById(R.id.regMode2PlusBtn);
                btn.setOnClickListener(plusCountListener);
                btn.setOnLongClickListener(plusLongClickListener);
            }
            {
                Button btn = (Button) view.findViewById(R.id.budouPlusBtn);
                btn.setOnClickListener(plusCountListener);
                btn.setOnLongClickListener(plusLongClickListener);
            }
        }else if(mode != null && mode.equals("3")){
            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.DetailTableLayout);
            setPlusListener(tableLayout);
        }
    }

    @Override
    public void initializeLayout(View view, Map dataMap) {
        String mode = (String)dataMap.get("mode");
        // Only the current mode's buttons are wired here. After a mode change, initializeLayout
        // must run again before the new mode's item buttons get these listeners.
        setPlusMinusListener(view,mode);

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);

        // Exactly one of the three tables is made visible and the matching radio button checked.
        // With a null or unknown mode, no visibility or check state changes.
        if(mode != null && mode.equals("1")){
            view.findViewById(R.id.NormalTableLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.GONE);
            view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);

            rg.check(R.id.RadioButtonMode1);

        }else if(mode != null && mode.equals("2")){
            view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
            view.findViewById(R.id.DetailTableLayout).setVisibility(View.GONE);
            view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.VISIBLE);

            rg.check(R.id.RadioButtonMode2);

        }else if(mode != null && mode.equals("3")){
            view.findViewById(R.id.NormalTableLayout).setVisibility(View.GONE);
            view.findViewById(R.id.BigRegBudouTableLayout).setVisibility(View.GONE);
            view.findViewById(R.id.DetailTableLayout).setVisibility(View.VISIBLE);

            rg.check(R.id.RadioButtonMode3);
        }
    }

    @Override
    public void clearView(View view, Map dataMap){
        {
            // Machine and game numbers are cleared in every mode; the mode-specific fields follow.
            TextView text = (TextView) view.findViewById(R.id.daiNumberText);
            TextView text2 = (TextView) view.findViewById(R.id.gameNumberText);
            text.setText("");
            text2.setText("");
        }

        String mode = (String)dataMap.get("mode");
        // Only the current mode's fields are cleared, so text typed in another mode's hidden table
        // stays.
        if(mode != null && mode.equals("1")) {

            TextView bigText = (TextView) view.findViewById(R.id.bigNumberText);
            TextView regText = (TextView) view.findViewById(R.id.regNumberText);

            bigText.setText("");
            regText.setText("");
        }else if(mode != null && mode.equals("2")) {
            TextView bigText = (TextView) view.findViewById(R.id.bigMode2NumberText);
            TextView regText = (TextView) view.findViewById(R.id.regMode2NumberText);
            TextView budouText = (TextView) view.findViewById(R.id.budouNumberText);

            bigText.setText("");
            regText.setText("");
            budouText.setText("");

            {
                // Unchecking all three means the next setDataToMap stores "false" three times.
                // calcMode2 then builds an empty coefficient list and throws InputFaultException
                // until an item is checked again.
                CheckBox bigChk = (CheckBox) view.findViewById(R.id.bigMode2NumCheck);
                CheckBox regChk = (CheckBox) view.findViewById(R.id.regMode2NumCheck);
                CheckBox budouChk = (CheckBox) view.findViewById(R.id.budouNumCheck);

                bigChk.setChecked(false);
                regChk.setChecked(false);
                budouChk.setChecked(false);
            }
        }else if(mode != null && mode.equals("3")){
            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.DetailTableLayout);
            clearView(tableLayout);
        }
    }

    @Override
    public Map<String, String> setDataToMap(View view, Map dataMap){


        String mode = (String)dataMap.get("mode");

        TextView daiNumText = (TextView) view.findViewById(R.id.daiNumberText);
        TextView gameNumText = (TextView) view.findViewById(R.id.gameNumberText);

        // Values are stored as raw text, empty strings included. Parsing and validation happen
        // later in calc, which is where bad input surfaces.
        dataMap.put("daiNumber", daiNumText.getText().toString());
        dataMap.put("gameNumber", gameNumText.getText().toString());

        if(mode != null && mode.equals("1")) {

            TextView bigText = (TextView) view.findViewById(R.id.bigNumberText);
            TextView regText = (TextView) view.findViewById(R.id.regNumberText);

            dataMap.put("bigNumber", bigText.getText().toString());
            dataMap.put("regNumber", regText.getText().toString());
        }

        if(mode != null && mode.equals("2")){
            TextView budouText = (TextView) view.findViewById(R.id.budouNumberText);
            TextView bigText = (TextView) view.findViewById(R.id.bigMode2NumberText);
            TextView regText = (TextView) view.findViewById(R.id.regMode2NumberText);

            // Mode 2 keeps its own keys, separate from mode 1's bigNumber and regNumber. Both
            // modes' entries can therefore sit in the map together, and switching modes does not
            // overwrite the other's counts.
            dataMap.put("bigMode2Number", bigText.getText().toString());
            dataMap.put("regMode2Number", regText.getText().toString());
            dataMap.put("budouNumber", budouText.getText().toString());

            {
                CheckBox bigChk = (CheckBox) view.findViewById(R.id.bigMode2NumCheck);
                CheckBox regChk = (CheckBox) view.findViewById(R.id.regMode2NumCheck);
                CheckBox budouChk = (CheckBox) view.findViewById(R.id.budouNumCheck);

                // Check states are stored as the strings "true" or "false". calcMode2 compares
                // them with equals("true"), and setView reads them with Boolean.parseBoolean.
                dataMap.put("bigMode2Checked", String.valueOf(bigChk.isChecked()));
                dataMap.put("regMode2Checked", String.valueOf(regChk.isChecked()));
                dataMap.put("budouChecked", String.valueOf(budouChk.isChecked()));
            }
        }

        if(mode != null && mode.equals("3")){
            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.DetailTableLayout);
            setInputCheckDataToMap(tableLayout, dataMap);
        }
        return dataMap;
    }

    @Override
    public void setView(View view, Map<String, String> dataMap){
        String daiNumber = null;
        String gameNumber = null;
        String mode = dataMap.get("mode");

        {
            TextView text = (TextView) view.findViewById(R.id.daiNumberText);
            TextView text2 = (TextView) view.findViewById(R.id.gameNumberText);

            // A text field is only overwritten when its key exists in the map. A missing key
            // leaves the field's current text in place instead of clearing it.
            if(dataMap.containsKey("daiNumber")){
                daiNumber = dataMap.get("daiNumber");
                text.setText(daiNumber);
            }

            if(dataMap.containsKey("gameNumber")){
                gameNumber = dataMap.get("gameNumber");
                text2.setText(gameNumber);
            }
        }

        if(mode != null && mode.equals("1")) {

            TextView bigText = (TextView) view.findViewById(R.id.bigNumberText);
            TextView regText = (TextView) view.findViewById(R.id.regNumberText);

            {
                String regNum = null;

                if(dataMap.containsKey("regNumber")){
                    regNum = dataMap.get("regNumber");
                    regText.setText(regNum);
                }
            }

            {
                String bigNum = null;

                if(dataMap.containsKey("bigNumber")){
                    bigNum = dataMap.get("bigNumber");
                    bigText.setText(bigNum);
                }
            }
        }

        if(mode != null && mode.equals("2")) {

            TextView bigText = (TextView) view.findViewById(R.id.bigMode2NumberText);
            TextView regText = (TextView) view.findViewById(R.id.regMode2NumberText);
            TextView budouText = (TextView) view.findViewById(R.id.budouNumberText);

            if(dataMap.containsKey("budouNumber")){
                String budouNum = dataMap.get("budouNumber");
                budouText.setText(budouNum);
            }

            {
                String regNumber = null;

                if(dataMap.containsKey("regMode2Number")){
                    regNumber = dataMap.get("regMode2Number");
                    regText.setText(regNumber);
                }
            }

            {
                String bigNumber = null;

                if(dataMap.containsKey("bigMode2Number")){
                    bigNumber = dataMap.get("bigMode2Number");
                    bigText.setText(bigNumber);
                }
            }

            {
                CheckBox bigChk = (CheckBox) view.findViewById(R.id.bigMode2NumCheck);
                CheckBox regChk = (CheckBox) view.findViewById(R.id.regMode2NumCheck);
                CheckBox budouChk = (CheckBox) view.findViewById(R.id.budouNumCheck);

                // Boolean.parseBoolean returns false for null, so an absent key unchecks the box
                // rather than leaving it as it was.
                bigChk.setChecked(Boolean.parseBoolean(dataMap.get("bigMode2Checked")));
                regChk.setChecked(Boolean.parseBoolean(dataMap.get("regMode2Checked")));
                budouChk.setChecked(Boolean.parseBoolean(dataMap.get("budouChecked")));
            }
        }

        if(mode != null && mode.equals("3")){
            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.DetailTableLayout);
            setInputCheckDataViewFromMap(tableLayout, dataMap);
        }
    }


    /**
     * Mode 1 needs all three counts. An empty or non-numeric value makes Integer.parseInt throw
     * NumberFormatException, which becomes InputFaultException before anything is recorded or
     * calculated.
     */
    private void calcMode1(Map<String, String> dataMap) throws InputFaultException {

        String gameNumberStr = dataMap.get("gameNumber");

        String regNumberStr = dataMap.get("regNumber");
        String bigNumberStr = dataMap.get("bigNumber");

        boolean ret = true;

        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();

        List gameNumList = new ArrayList();
        List numberList = new ArrayList();
        List<Double[]> keisuList = new ArrayList<Double[]>();

        Integer gameNumber = null;
        Integer regNumber = null;
        Integer bigNumber = null;

        try {
            gameNumber = Integer.parseInt(gameNumberStr);
            regNumber = Integer.parseInt(regNumberStr);
            bigNumber = Integer.parseInt(bigNumberStr);

            List selectedColumnList = new ArrayList();
            selectedColumnList.add(inputInfoItemNames1[0][1]);
            selectedColumnList.add(inputInfoItemNames1[0][2]);
            // One category, 通常時, with BIG and REG as its columns, in the same order as the count
            // and coefficient lists built below.
            tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
            tousenCategoryNameList.add(inputInfoItemNames1[0][0]);

            // The game count is added once per item, so index i of the game, occurrence and
            // coefficient lists describes one item. For example, 4000 games, 15 BIG and 11 REG
            // give [4000, 4000], [15, 11] and [BIG row, REG row].
            gameNumList.add(new Integer(gameNumber));
            gameNumList.add(new Integer(gameNumber));

            numberList.add(new Integer(bigNumber));
            numberList.add(new Integer(regNumber));
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        keisuList.add(bigRegKeisu[0]);
        keisuList.add(bigRegKeisu[1]);

        // Recording runs before the calculation. Its final argument equals this mode's number of
        // coefficient rows: 2 here, 3 in mode 2, 5 in mode 3. A NumberFormatException from it also
        // ends in InputFaultException, with the calculator left untouched.
        try {
            //記録
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 2);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
        // The seed array has length one. toArray fills it in place when the list holds one row and
        // allocates a new array sized to the list otherwise; mode 1 always passes two rows.
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
        defSettingCalc.setOccurCount((Integer[]) numberList.toArray(new Integer[0]));
        defSettingCalc.calc();

        // Per-item results come back as tousen. makeTousenMap receives them together with the same
        // parallel lists, so the lists must keep their order between setting the calculator and
        // this call.
        BigDecimal[] tousen = defSettingCalc.getTousen();

        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        // Here this is always the single category 通常時.
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Only checked items are parsed and included, so an unchecked item's count may be empty or
     * non-numeric without error. The game count is parsed once up front, which rejects a bad value
     * even when no item is checked.
     */
    private void calcMode2(Map<String, String> dataMap) throws InputFaultException {
        String gameNumberStr = dataMap.get("gameNumber");
        String regNumberStr = dataMap.get("regMode2Number");
        String bigNumberStr = dataMap.get("bigMode2Number");
        String budouNumberStr = dataMap.get("budouNumber");


        String bigChecked = dataMap.get("bigMode2Checked");
        String regChecked = dataMap.get("regMode2Checked");
        String budouChecked = dataMap.get("budouChecked");

        // Rows are indexed 0 BIG, 1 REG and 2 ﾌﾞﾄﾞｳ, matching inputInfoItemNames2 indices 1 to 3.
        // The values equal bigRegKeisu's rows and kakuritu2's ﾌﾞﾄﾞｳ entry, but they are separate
        // literals.
        Double[][] keisu = new Double[][]{
                // BIG,REG,ブドウ
                {287d, 282d, 273d, 264d, 252d, 241d},
                {410d, 364d, 341d, 315d, 287d, 273d},
                {6.69d, 6.63d, 6.58d, 6.40d, 6.35d, 6.30d},
        };

        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numValueList = new ArrayList();

        boolean ret = true;

        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        List gameNumList = new ArrayList();

        Integer gameNumber = null;

        try {
            gameNumber = Integer.parseInt(gameNumberStr);

            List selectedColumnList = new ArrayList();

            // Example: BIG and ﾌﾞﾄﾞｳ checked with 3000 games, 12 BIG and 460 ﾌﾞﾄﾞｳ. That gives
            // coefficients [row 0, row 2], counts [12, 460], games [3000, 3000] and columns [BIG,
            // ﾌﾞﾄﾞｳ], with REG skipped whatever its text.
            if(bigChecked.equals("true")){
                keisuList.add(keisu[0]);
                numValueList.add(Integer.valueOf(bigNumberStr));
                selectedColumnList.add(inputInfoItemNames2[0][1]);
                gameNumList.add(new Integer(gameNumberStr));
            }
            if(regChecked.equals("true")){
                keisuList.add(keisu[1]);
                numValueList.add(Integer.valueOf(regNumberStr));
                selectedColumnList.add(inputInfoItemNames2[0][2]);
                gameNumList.add(new Integer(gameNumberStr));
            }
            if(budouChecked.equals("true")){
                keisuList.add(keisu[2]);
                numValueList.add(Integer.valueOf(budouNumberStr));
                selectedColumnList.add(inputInfoItemNames2[0][3]);
                gameNumList.add(new Integer(gameNumberStr));
            }

            // The category is added even when no item is checked, but the empty-list check below
            // then rejects the input.
            tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
            tousenCategoryNameList.add(inputInfoItemNames2[0][0]);

            // With no item selected there is nothing to compare, so this counts as bad input, the
            // same as an unparsable number.
            if (keisuList.size() == 0) {
                ret = false;
            }

        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        try {
            //記録
            setRirekiBigRegData(gameNumList, numValueList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 3);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
        defSettingCalc.setOccurCount(numValueList.toArray(new Integer[0]));
        defSettingCalc.calc();

        BigDecimal[] tousen = defSettingCalc.getTousen();

        makeTousenMap(gameNumList, numValueList, tousenMap, tousen, tousenCategoryNameList);

        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Reading the detail table is handed to setKeisuAndExecCountAndNumber. It receives the game
     * count string, this mode's coefficient table, inputInfoItemNames3's row and the empty lists.
     * Afterwards the coefficient list must hold at least one row or the input is rejected.
     */
    private void calcMode3(Map<String, String> dataMap) throws InputFaultException {

        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();

        String gameNumberStr = dataMap.get("gameNumber");

        // Rows follow inputInfoItemNames3 indices 1 to 5: 単独BIG, 単独REG, ﾁｪﾘｰ+BIG, ﾁｪﾘｰ+REG, ﾌﾞﾄﾞｳ.
        // They repeat the values in kakuritu3's 通常時 entry.
        Double[][] keisu = new Double[][]{
                //単独BIG,単独REG,チェリー+BIG,チェリー+REG,ブドウ
                {390d,381d,364d,372d,349d,328d},
                {655d,565d,546d,496d,455d,455d},
                {1092d,1092d,1092d,910d,910d,910d},
                {1092d,1024d,910d,862d,780d,683d},
                {6.69d, 6.63d, 6.58d, 6.40d, 6.35d, 6.30d},
        };

        boolean ret = true;

        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();

        try {
            List selectedColumnList = new ArrayList();

            setKeisuAndExecCountAndNumber(gameNumberStr, R.id.DetailTableLayout, dataMap, keisu, keisuList, numberList, gameNumList, null, inputInfoItemNames3[0], selectedColumnList);

            // Unlike mode 2, the category is added only when at least one column was selected, so
            // resultInfoCategoryNames can end empty.
            if (selectedColumnList.size() != 0) {
                tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
                tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
            }

            if (keisuList.size() == 0) {
                ret = false;
            }

        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        // The same bigRegKeisu table is passed here as in modes 1 and 2, even though this mode's
        // own coefficients are the five-row local table.
        try {
            //記録
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 5);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[0]}));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();

        BigDecimal[] tousen = defSettingCalc.getTousen();

        // The three typed lists are handed over in the same order they were passed to the
        // calculator, keeping each result paired with its game count and occurrence count.
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    @Override
    public void calc(Map<String, String> dataMap) throws InputFaultException {
        // Dispatches on the mode string. A null or unknown mode returns without calculating or
        // throwing, leaving the calculator and resultInfoCategoryNames as any earlier run left
        // them.
        String mode = dataMap.get("mode");

        if(mode != null && mode.equals("1")) {
            calcMode1(dataMap);
        }else if(mode != null && mode.equals("2")) {
            calcMode2(dataMap);
        }else if(mode != null && mode.equals("3")) {
            calcMode3(dataMap);
        }
    }

    @Override
    public BigDecimal[] getResult() {
        // Delegates to the shared calculator, so it should be read after calc. The values come
        // from the inputs set by the most recent calcModeN run.
        return defSettingCalc.getResult();
    }
}
