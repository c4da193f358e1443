/*
 * Binds a settings-estimation screen with two input modes, "1" and "3", to
 * DefaultSettingCalculator. setMode stores the chosen mode in dataMap under "mode";
 * initializeLayout, setDataToMap, setView and calc then branch on it, while clearView empties the
 * tables of both modes. calc gathers game counts, occurrence counts and six-entry coefficient rows
 * through inherited helpers, runs the shared calculator and leaves category names in
 * resultInfoCategoryNames, after which getResult reads the calculator's result. getKakurituMap
 * hands out the per-mode probability tables built in the constructor. With a mode other than "1"
 * or "3", the mode-specific tables are skipped and calc does nothing.
 */
package and.pachisuro.settting;

import android.view.View;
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
 * みどりドンビバ用の設定calculatorとinterface実装メソッド
 */
public class MidoridonVivaSettingCalcFromView extends AbstractSettingCalcFromView {

    /**
     * Shared by calc and getResult: getResult returns whatever the most recent calc run left in
     * this calculator.
     */
    private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

    /**
     * Row 0 is for BIG and row 1 for REG, six entries each, one per setting in the order the popup
     * labels 設定1 to 設定6. The rows feed the popup tables and are also passed to setRirekiBigRegData
     * in both modes.
     */
    private Double[][] bigRegKeisu = {
            { 399.61, 390.1, 381.02, 372.36, 364.09, 327.68 },
            { 712.35, 682.67, 655.36, 630.15, 606.81, 512.0 } };

    /**
     * Row 0 holds the category name first and the item names after it. calcMode1 and calcMode3
     * pass row 0 to setKeisuAndExecCountAndNumber and use element 0 as the tousenMap key. The item
     * names of inputInfoItemNames3 are the same strings that key itemMap in the constructor.
     */
    String[][] inputInfoItemNames1 = { { "通常時", "BIG", "REG" } };
    String[][] inputInfoItemNames3 = { { "通常時", "弱ﾁｪ+REG", "強ﾁｪ+七BIG", "弱波+ﾄﾞﾝBIG",
            "SIN+ﾋﾞﾘｰｹﾞｯﾄﾁｬﾚﾝｼﾞ" } };

    /**
     * Holds one row id. Mode 1 passes a new one-element array containing it and mode 3 passes the
     * array itself, so both modes read the same game-count row.
     */
    int[] gameRowIds = { R.id.GameNumTableRow };

    int commonTableId = R.id.CommonTableLayout;
    int[] mode1TableIds = { R.id.NormalTableLayout };
    int[] mode3TableIds = { R.id.DetailTableLayout };

    /**
     * Two-level lookup: category name, then item name, then KakurituItem. The result adapter reads
     * it in that order, by its categoryName and then by the item name taken from the row text.
     */
    private Map kakuritu1 = new HashMap();
    private Map kakuritu3 = new HashMap();

    public MidoridonVivaSettingCalcFromView() {
        // mode=1の当選確率
        Map bigRegMap = new HashMap();
        // Type NORMAL makes the popup print each value as "1/x".
        bigRegMap.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
        bigRegMap.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));

        // Holds the mode 3 detail items that go under "通常時" in kakuritu3.
        Map itemMap = new HashMap();

        // The same bigRegMap instance sits under "通常時" and "開始前" here and under "開始前" in mode 3, so a change
        // to it shows in both.
        kakuritu1.put("通常時", bigRegMap);
        kakuritu1.put("開始前", bigRegMap);
        kakuritu3.put("開始前", bigRegMap);

        // Each array has six entries in setting order. The same values appear as the keisu rows in
        // calcMode3, so the popup and the calculation agree only while both are changed together.
        itemMap.put("弱ﾁｪ+REG", new KakurituItem(new Double[] { 10922.67, 6553.6, 4681.14,
                3640.89, 2978.91, 1560.38 }, KakurituItem.NORMAL));
        itemMap.put("強ﾁｪ+七BIG", new KakurituItem(new Double[] { 3120.76, 2849.39, 2621.44,
                2427.26, 2259.86, 1680.41 }, KakurituItem.NORMAL));
        itemMap.put("弱波+ﾄﾞﾝBIG", new KakurituItem(new Double[] { 5041.23, 4369.07, 3855.06,
                3449.26, 3120.76, 2114.06 }, KakurituItem.NORMAL));
        itemMap.put("SIN+ﾋﾞﾘｰｹﾞｯﾄﾁｬﾚﾝｼﾞ", new KakurituItem(new Double[] { 512.0, 512.0, 341.33,
                341.33, 256.0, 128.0 }, KakurituItem.NORMAL));
        // In mode 3, "通常時" leads to the detail items, while BIG and REG are reachable only under
        // "開始前".
        kakuritu3.put("通常時", itemMap);

    }

    @Override
    public Map getKakurituMap(Map dataMap) {
        String mode = (String) dataMap.get("mode");

        // Only "1" and "3" yield a map; any other value returns null. dataMap must hold a non-null
        // "mode", since equals is called on it directly.
        return mode.equals("1") ? kakuritu1 : mode.equals("3") ? kakuritu3 : null;
    }

    /**
     * 処理モード切り替えダイアログからモードを選択した場合のイベント処理
     * 
     * @param view
     * @param dataMap
     * @return
     */
    public Map setMode(View view, Map dataMap) {
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
        // getCheckedRadioButtonId returns -1 when nothing is checked. Neither branch then matches,
        // and dataMap keeps its previous mode.
        int checkedRadioButton = radioGroup.getCheckedRadioButtonId();

        if (checkedRadioButton == R.id.RadioButtonMode1) {
            dataMap.put("mode", "1");
        } else if (checkedRadioButton == R.id.RadioButtonMode3) {
            dataMap.put("mode", "3");
        }

        return dataMap;
    }

    /**
     * TableLayout内に配置されているEditText群を取得してtextwatcherを実装する
     * 
     * @param view
     */
    private void setPlusMinusListener(View view, String mode) {
        TableLayout tableLayout = null;

        // 大回転、台回転数
        tableLayout = (TableLayout) view.findViewById(commonTableId);
        // The common table gets its listeners in every mode; only the current mode's tables are
        // wired after it.
        setPlusListener(tableLayout);

        // 処理モード＝通常時: EditText,Buttonを含むTableLayoutを取得
        if (mode != null && mode.equals("1")) {
            for (int i = 0; i < mode1TableIds.length; i++) {
                tableLayout = (TableLayout) view.findViewById(mode1TableIds[i]);
                setPlusListener(tableLayout);
            }
        }

        // 処理モード＝開始前: EditText,Buttonを含むTableLayoutを取得
        if (mode != null && mode.equals("3")) {
            for (int i = 0; i < mode3TableIds.length; i++) {
                tableLayout = (TableLayout) view.findViewById(mode3TableIds[i]);
                setPlusListener(tableLayout);
            }
        }
    }

    /**
     * 主にplusMinusListenerの表示非表示切替を行う
     * 
     * @param view
     * @param dataMap
     */
    public void initializeLayout(View view, Map dataMap) {
        String mode = (String) dataMap.get("mode");

        // Listeners are wired before the visibility switch, so a table that becomes visible
        // already responds.
        setPlusMinusListener(view, mode);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);

        // mode1の場合はモード切替パネルmode1のみ表示し、他は隠す
        if (mode != null && mode.equals("1")) {
            setTableVisibility(view, mode1TableIds, View.VISIBLE);
            setTableVisibility(view, mode3TableIds, View.GONE);

            // Checking the button mirrors the stored mode, so the radio group shows the mode the
            // data came from.
            radioGroup.check(R.id.RadioButtonMode1);
        }

        if (mode != null && mode.equals("3")) {
            setTableVisibility(view, mode1TableIds, View.GONE);
            setTableVisibility(view, mode3TableIds, View.VISIBLE);

            radioGroup.check(R.id.RadioButtonMode3);
        }
    }

    /**
     * TableLayout内に配置されているEditText,TextViewに対してnullを設定する
     * 
     * @param view
     * @param dataMap
     */
    public void clearView(View view, Map dataMap) {
        // Clears the common table and the tables of both modes whatever the current mode,
        // including the hidden ones.
        TableLayout tableLayout = null;

        // 台回転数の初期化
        tableLayout = (TableLayout) view.findViewById(R.id.CommonTableLayout);
        clearView(tableLayout);

        for (int i = 0; i < mode1TableIds.length; i++) {
            tableLayout = (TableLayout) view.findViewById(mode1TableIds[i]);
            clearView(tableLayout);
        }

        for (int i = 0; i < mode3TableIds.length; i++) {
            tableLayout = (TableLayout) view.findViewById(mode3TableIds[i]);
            clearView(tableLayout);
        }

    }

    /**
     * ViewからMapへの入力データを設定する
     * 
     * @param view
     * @param dataMap
     */
    public Map<String, String> setDataToMap(View view, Map dataMap) {
        TableLayout tableLayout = null;
        String mode = (String) dataMap.get("mode");

        TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);

        // daiNumber is stored in every mode, even when "mode" is missing or unknown.
        dataMap.put("daiNumber", daiNumberText.getText().toString());

        // 処理モード＝通常時: EditText,Buttonを含むTableLayoutを取得
        if (mode != null && mode.equals("1")) {
            // A new one-element array holding gameRowIds[0]. Because gameRowIds has a single
            // entry, this reads the same row that mode 3 reads.
            setGameDataToMap(view, new int[] { gameRowIds[0] }, dataMap);

            for (int i = 0; i < mode1TableIds.length; i++) {
                tableLayout = (TableLayout) view.findViewById(mode1TableIds[i]);
                setInputCheckDataToMap(tableLayout, dataMap);
            }
        }

        // 処理モード＝開始前: EditText,Buttonを含むTableLayoutを取得
        if (mode != null && mode.equals("3")) {
            setGameDataToMap(view, gameRowIds, dataMap);

            for (int i = 0; i < mode3TableIds.length; i++) {
                tableLayout = (TableLayout) view.findViewById(mode3TableIds[i]);
                setInputCheckDataToMap(tableLayout, dataMap);
            }
        }

        return dataMap;
    }

    /**
     * MapからViewへデータを設定する
     * 
     * @param view
     * @param dataMap
     */
    public void setView(View view, Map<String, String> dataMap) {
        TableLayout tableLayout = null;
        String mode = dataMap.get("mode");

        TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
        // A missing key leaves the field's current text in place rather than blanking it.
        if (dataMap.containsKey("daiNumber")) {
            String tempStr = dataMap.get("daiNumber");
            daiNumberText.setText(tempStr);
        }

        // 処理モード＝通常時: EditText,Buttonを含むTableLayoutを取得
        if (mode != null && mode.equals("1")) {
            setGameDataViewFromMap(view, new int[] { gameRowIds[0] }, dataMap);

            for (int i = 0; i < mode1TableIds.length; i++) {
                tableLayout = (TableLayout) view.findViewById(mode1TableIds[i]);
                setInputCheckDataViewFromMap(tableLayout, dataMap);
            }
        }

        // 処理モード＝開始前: EditText,Buttonを含むTableLayoutを取得
        if (mode != null && mode.equals("3")) {
            setGameDataViewFromMap(view, gameRowIds, dataMap);

            for (int i = 0; i < mode3TableIds.length; i++) {
                tableLayout = (TableLayout) view.findViewById(mode3TableIds[i]);
                setInputCheckDataViewFromMap(tableLayout, dataMap);
            }
        }
    }

    /**
     * 計算処理を行う
     * 
     * @param dataMap
     * @throws InputFaultException
     */
    private void calcMode1(Map<String, String> dataMap) throws InputFaultException {

        // 入力チェックは各入力フォームごとに行う

        // 計算実行(通常時)
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();

        // One row of six per item, in the order of the item names that follow the category in
        // inputInfoItemNames1 (BIG, then REG).
        Double[][] keisu = {
                { 399.61, 390.10, 381.02, 372.36, 364.09, 327.68 },
                { 712.35, 682.67, 655.36, 630.15, 606.81, 512.00 }
        };
        boolean ret = true;

        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        int minusCount = 0;

        try {
            List selectedColumnList = new ArrayList();
            // The helper fills keisuList, numberList, gameNumList and selectedColumnList from the
            // mode 1 table. A NumberFormatException raised inside it is turned into
            // InputFaultException below.
            setKeisuAndExecCountAndNumber(gameRowIds[0], mode1TableIds[0], dataMap,
                    keisu, keisuList, numberList, gameNumList, null, inputInfoItemNames1[0],
                    selectedColumnList);
            // The category is recorded only when some column was selected, which keeps tousenMap
            // and tousenCategoryNameList in step.
            if (selectedColumnList.size() != 0) {
                tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
                tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
            }

            // No coefficient rows means no usable item was entered, and this is reported as faulty
            // input.
            if (keisuList.size() == 0) {
                ret = false;
            }

            // Counts the occurrence entries taken from the table, before setRirekiBigRegData
            // receives the same lists. That count is passed to it.
            minusCount = numberList.size();

        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        // 入力チェック(経由告知)
        ret = true;

        try {
            // Passes the field bigRegKeisu rather than the local keisu, so the BIG/REG rows used
            // here are the ones the popup shows.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList,
                    keisuList, bigRegKeisu, dataMap, minusCount);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        // The three arrays must stay index-aligned: entry i of the game counts, the coefficient
        // rows and the occurrence counts describe the same item.
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        // The seed array has length one. keisuList is never empty here, so toArray returns exactly
        // its rows, whether it fills the seed or allocates a larger array.
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[0] }));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();

        BigDecimal[] tousen = defSettingCalc.getTousen();
        // makeTousenMap receives the calculator's tousen together with the same lists and maps
        // that were built above.
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        // Category names, in insertion order, become the inherited resultInfoCategoryNames.
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    private void calcMode3(Map<String, String> dataMap) throws InputFaultException {

        // 入力チェックは各入力フォームごとに行う

        // 計算実行(通常時)
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();

        // Four rows, one per item after the category in inputInfoItemNames3, holding the same
        // values as itemMap in the constructor.
        Double[][] keisu = {
                { 10922.67, 6553.6, 4681.14, 3640.89, 2978.91, 1560.38 },
                { 3120.76, 2849.39, 2621.44, 2427.26, 2259.86, 1680.41 },
                { 5041.23, 4369.07, 3855.06, 3449.26, 3120.76, 2114.06 },
                { 512.00, 512.0, 341.33, 341.33, 256.0, 128.0 },
        };
        boolean ret = true;

        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        int minusCount = 0;

        try {
            List selectedColumnList = new ArrayList();
            // Reads the mode 3 detail table but the same game-count row that mode 1 uses.
            setKeisuAndExecCountAndNumber(gameRowIds[0], mode3TableIds[0], dataMap,
                    keisu, keisuList, numberList, gameNumList, null, inputInfoItemNames3[0],
                    selectedColumnList);
            if (selectedColumnList.size() != 0) {
                tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
                tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
            }

            if (keisuList.size() == 0) {
                ret = false;
            }

            minusCount = numberList.size();

        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        // 入力チェック(経由告知)
        ret = true;

        try {
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList,
                    keisuList, bigRegKeisu, dataMap, minusCount);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[0] }));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();

        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    public void calc(Map<String, String> dataMap) throws InputFaultException {

        String mode = dataMap.get("mode");

        // Any other mode returns without an exception and without touching the calculator, so
        // getResult keeps the previous result.
        if (mode != null && mode.equals("1")) {
            // 通常時
            calcMode1(dataMap);
        } else if (mode != null && mode.equals("3")) {
            // 開始前
            calcMode3(dataMap);
        }
    }

    public BigDecimal[] getResult() {

        return defSettingCalc.getResult();
    }

}
