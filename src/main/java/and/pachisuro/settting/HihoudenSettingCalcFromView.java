/*
 * Estimates a slot machine's setting from counts that the user enters on an Android view, in one
 * of three input modes. setMode stores the checked radio button as "mode" in a shared dataMap. The
 * other methods branch on that value: initializeLayout shows only that mode's tables, setDataToMap
 * and setView copy table values to and from dataMap, and calc sends the map to calcMode1,
 * calcMode2 or calcMode3. Each calcModeN builds parallel lists of game counts, occurrence counts
 * and coefficient rows, adds history BIG/REG data, and runs one shared DefaultSettingCalculator.
 * getResult reads that same calculator, so it reflects the last successful calc.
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
 * 秘宝伝型機種用 設定推測処理
 *
 */
public class HihoudenSettingCalcFromView extends AbstractSettingCalcFromView {
    /**
     * One calculator instance is shared by all three modes; each calcModeN overwrites its inputs
     * before calling calc, and getResult reads whatever the last run left behind.
     */
    private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

    /** BIG,REG仮定確率 */
    private Double bigRegKeisu[][] = {
            { 400d, 400d, 386d, 386d, 368d, 368d }, //BIG仮定確率
            { 596d, 590d, 580d, 565d, 551d, 452d } //REG仮定確率
    };
    /** { キーカテゴリ名, 項目名1, 項目名2, ... } */
    String inputInfoItemNames1[][] = { { "通常時", "BIG", "REG", } };
    /**
     * In each row the first element is the category key used in tousenMap and
     * resultInfoCategoryNames, and the rest are the item names read from the matching table.
     */
    String inputInfoItemNames2[][] = { { "通常時", "BIG", "REG", "SIN", } };
    /**
     * Row i belongs to mode3TableIds[i] and keisuListSepMode.get(i) in calcMode3, so the order of
     * rows, tables and coefficient arrays must stay the same.
     */
    String inputInfoItemNames3[][] = { { "通常時", "ﾁｪﾘｰ+ﾎﾞｰﾅｽ", "ｽｲｶ+ﾎﾞｰﾅｽ", "SIN", }, { "BIG中", "ﾊｽﾞﾚ" } };

    /**
     * Maps a category name to a map of item name to KakurituItem; getKakurituMap returns it for
     * mode "1".
     */
    private Map kakuritu1 = new HashMap();
    {
        // 項目「通常時」
        Map K1Normal = new HashMap();
        {
            K1Normal.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            K1Normal.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        }

        // Both keys share the same inner map object, so a change through one key also shows under
        // the other.
        kakuritu1.put("通常時", K1Normal);
        kakuritu1.put("開始前", K1Normal);
    }

    /**
     * Unlike kakuritu1, "開始前" and "通常時" get separate inner maps here, and only "通常時" has a SIN
     * entry.
     */
    private Map kakuritu2 = new HashMap();
    {
        // 項目「開始前」
        Map K2BeforeStart = new HashMap();
        {
            K2BeforeStart.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            K2BeforeStart.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        }

        kakuritu2.put("開始前", K2BeforeStart);

        // 項目「通常時」
        Map K2Normal = new HashMap();
        {
            K2Normal.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            K2Normal.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
            // These six SIN values are the same as the third row of the local keisu in calcMode2,
            // so a change must be made in both places.
            K2Normal.put("SIN", new KakurituItem(new Double[] { 10d, 9.96, 9.93, 9.78, 9.64, 9.36 }, KakurituItem.NORMAL));
        }
        kakuritu2.put("通常時", K2Normal);
    }

    /**
     * Lookup tables for mode "3"; the "通常時" and "BIG中" values repeat keisu1 and keisu2 in
     * calcMode3.
     */
    private Map kakuritu3 = new HashMap();
    {
        // 項目「開始前」
        Map K3BeforeStart = new HashMap();
        {
            K3BeforeStart.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            K3BeforeStart.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        }

        kakuritu3.put("開始前", K3BeforeStart);

        // 項目「通常時」
        Map K3Normal = new HashMap();
        {
            // Keep these arrays equal to keisu1 in calcMode3, which the calculation actually uses.
            K3Normal.put("ﾁｪﾘｰ+ﾎﾞｰﾅｽ", new KakurituItem(new Double[] { 923d, 910d, 862d, 851d, 780d, 655d }, KakurituItem.NORMAL));
            K3Normal.put("ｽｲｶ+ﾎﾞｰﾅｽ", new KakurituItem(new Double[] { 3277d, 3277d, 2731d, 2521d, 2185d, 1638d }, KakurituItem.NORMAL));
            K3Normal.put("SIN", new KakurituItem(new Double[] { 10d, 9.96, 9.93, 9.78, 9.64, 9.36 }, KakurituItem.NORMAL));
        }
        kakuritu3.put("通常時", K3Normal);

        // 項目「BIG中」
        Map K3InBig = new HashMap();
        {
            // Same values as keisu2[0] in calcMode3.
            K3InBig.put("ﾊｽﾞﾚ", new KakurituItem(new Double[] { 39.7, 34.5, 39.7, 33.3, 39.7, 30.5 }, KakurituItem.NORMAL));
        }
        kakuritu3.put("BIG中", K3InBig);
    }

    /**
     * 確率マップを返す
     */
    @Override
    public Map getKakurituMap(Map dataMap) {
        // "mode" must already be in dataMap, because calling equals on a missing value throws; any
        // value other than "1", "2" or "3" returns null.
        String mode = (String) dataMap.get("mode");

        return mode.equals("1") ? kakuritu1 : mode.equals("2") ? kakuritu2 : mode.equals("3") ? kakuritu3 : null;
    }

    /**
     * 選択モードをdatamapにセットする
     * @param view
     * @param dataMap
     * @return 引き渡し用dateMap
     */
    @Override
    public Map setMode(View view, Map dataMap) {
        // modeRadioボタン取得
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
        // If no button is checked, or another id comes back, dataMap is left as it was and keeps
        // any earlier mode.
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.RadioButtonMode1) {
            dataMap.put("mode", "1");
        } else if (id == R.id.RadioButtonMode2) {
            dataMap.put("mode", "2");
        } else if (id == R.id.RadioButtonMode3) {
            dataMap.put("mode", "3");
        }
        return dataMap;
    }

    /** Mode用Tableオブジェクトid(共通系) */
    int gameRowIds[] = { R.id.GameNumTableRow, R.id.BigGameNumTableRow };
    /**
     * The common table holds input shared by every mode and is always wired and cleared along with
     * the mode tables.
     */
    int commonTableId = R.id.CommonTableLayout;
    int mode1TableIds[] = { R.id.NormalTableLayout };
    int mode2TableIds[] = { R.id.BigRegSinTableLayout };
    /**
     * Index 0 is the normal-play detail table and index 1 the in-BIG table; the spinner position,
     * gameRowIds and inputInfoItemNames3 all use the same index.
     */
    int mode3TableIds[] = { R.id.DetailTableLayout, R.id.DetailBigTableLayout };

    /**
     * 各種プラス・マイナスボタンのリスナーをセットする
     * @param view
     * @param mode
     */
    private void setPlusMinusListener(View view, String mode) {
        // 共通テーブル
        setPlusListener((TableLayout) view.findViewById(commonTableId));
        // Only the current mode's tables get listeners besides the common table; with a null or
        // unknown mode only the common table is wired.
        if (mode != null && mode.equals("1")) {
            for (int j = 0; j < mode1TableIds.length; j++) {
                setPlusListener((TableLayout) view.findViewById(mode1TableIds[j]));
            }
        }

        if (mode != null && mode.equals("2")) {
            for (int j = 0; j < mode2TableIds.length; j++) {
                setPlusListener((TableLayout) view.findViewById(mode2TableIds[j]));
            }
        }
        if (mode != null && mode.equals("3")) {
            for (int j = 0; j < mode3TableIds.length; j++) {
                setPlusListener((TableLayout) view.findViewById(mode3TableIds[j]));
            }
        }
    }

    /** 詳細モードで選択位置に応じてレイアウト変更 */
    @Override
    public void switchDetailModeView(View rootView, int pos, Map dataMap) {
        // Hides every mode table first so that exactly one detail table is visible afterwards; pos
        // must be 0 or 1, otherwise indexing mode3TableIds throws.
        setTableVisibility(rootView, mode1TableIds, View.GONE);
        setTableVisibility(rootView, mode2TableIds, View.GONE);
        setTableVisibility(rootView, mode3TableIds, View.GONE);
        setTableVisibility(rootView, new int[] { mode3TableIds[pos] }, View.VISIBLE);
        // Passes the same pos so that the game-count row matching the visible table is shown.
        setGameTableRow(rootView, pos, gameRowIds);
    }

    /**
     * レイアウトを更新し表示する
     * @param view
     * @param dataMap
     */
    @Override
    public void initializeLayout(View view, Map dataMap) {
        // The listeners are reattached on every call, before the visibility is set for the stored
        // mode.
        String mode = (String) dataMap.get("mode");
        setPlusMinusListener(view, mode);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
        if (mode != null && mode.equals("1")) {
            setTableVisibility(view, mode1TableIds, View.VISIBLE);
            setTableVisibility(view, mode2TableIds, View.GONE);
            setTableVisibility(view, mode3TableIds, View.GONE);
            // The detail-mode spinner is used only in mode "3", so modes "1" and "2" hide it.
            view.findViewById(R.id.detailModeSpinner).setVisibility(View.GONE);
            setGameTableRow(view, 0, gameRowIds);
            radioGroup.check(R.id.RadioButtonMode1);

        } else if (mode != null && mode.equals("2")) {
            setTableVisibility(view, mode1TableIds, View.GONE);
            setTableVisibility(view, mode2TableIds, View.VISIBLE);
            setTableVisibility(view, mode3TableIds, View.GONE);
            view.findViewById(R.id.detailModeSpinner).setVisibility(View.GONE);
            setGameTableRow(view, 0, gameRowIds);
            radioGroup.check(R.id.RadioButtonMode2);
        } else if (mode != null && mode.equals("3")) {
            // A new adapter is built and set each time mode "3" is laid out.
            Spinner detailModeSpinner = (Spinner) view.findViewById(R.id.detailModeSpinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(),
                    R.array.HihoudenMode, R.layout.spinner_rowitem);
            // アダプタを設定
            detailModeSpinner.setAdapter(adapter);

            view.findViewById(R.id.detailModeSpinner).setVisibility(View.VISIBLE);
            int detailModePos = 0;
            // スピナーで詳細モードが設定されていれば復帰
            if (dataMap.containsKey("detailMode")) {
                // "detailMode" is stored as a string, for example "1", which restores spinner
                // position 1 and later shows DetailBigTableLayout.
                detailModePos = Integer.parseInt((String) dataMap.get("detailMode"));
                detailModeSpinner.setSelection(detailModePos);
            } else {
                // On first entry the default position 0 is also written back to dataMap, so later
                // reads find the key.
                dataMap.put("detailMode", "0");
                detailModeSpinner.setSelection(0);
            }
            // The listener is attached after the selection is restored, and the layout for
            // detailModePos is then applied directly.
            detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);
            // テーブル表示
            switchDetailModeView(view, detailModePos, null);
            radioGroup.check(R.id.RadioButtonMode3);
        }
    }

    /**
    * レイアウト全項目をクリアする
    * @param view
    * @param dataMap
    */
    @Override
    public void clearView(View view, Map dataMap) {
        // Clears the common table and the tables of all three modes, whatever the current mode is.
        clearView((TableLayout) view.findViewById(R.id.CommonTableLayout));
        for (int j = 0; j < mode1TableIds.length; j++) {
            clearView((TableLayout) view.findViewById(mode1TableIds[j]));
        }

        for (int j = 0; j < mode2TableIds.length; j++) {
            clearView((TableLayout) view.findViewById(mode2TableIds[j]));
        }

        for (int j = 0; j < mode3TableIds.length; j++) {
            clearView((TableLayout) view.findViewById(mode3TableIds[j]));
        }

    }

    /**
    * 設定画面での項目をDateMapにセットする
    * @param view
    * @param dataMap
    * @return dataMap
    */
    @Override
    public Map<String, String> setDataToMap(View view, Map dataMap) {
        // Only the current mode's tables are read into dataMap; values in hidden tables are not
        // copied.
        String mode = (String) dataMap.get("mode");
        //台番号
        dataMap.put("daiNumber", ((TextView) view.findViewById(R.id.daiNumberText)).getText().toString());
        if (mode != null && mode.equals("1")) {
            // Modes "1" and "2" read only the normal game-count row, while mode "3" also reads the
            // BIG game-count row.
            setGameDataToMap(view, new int[] { gameRowIds[0] }, dataMap);
            for (int j = 0; j < mode1TableIds.length; j++) {
                setInputCheckDataToMap((TableLayout) view.findViewById(mode1TableIds[j]), dataMap);
            }

        }

        if (mode != null && mode.equals("2")) {
            setGameDataToMap(view, new int[] { gameRowIds[0] }, dataMap);
            for (int j = 0; j < mode2TableIds.length; j++) {
                setInputCheckDataToMap((TableLayout) view.findViewById(mode2TableIds[j]), dataMap);
            }
        }

        if (mode != null && mode.equals("3")) {
            setGameDataToMap(view, gameRowIds, dataMap);
            for (int j = 0; j < mode3TableIds.length; j++) {
                setInputCheckDataToMap((TableLayout) view.findViewById(mode3TableIds[j]), dataMap);
            }
        }

        return dataMap;
    }

    /**
     * Reverses setDataToMap: it restores the dai number when present, then fills the game rows and
     * tables of the stored mode only.
     */
    @Override
    public void setView(View view, Map<String, String> dataMap) {
        String mode = dataMap.get("mode");
        TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
        if (dataMap.containsKey("daiNumber")) {
            String tempStr = dataMap.get("daiNumber");
            daiNumberText.setText(tempStr);
        }
        if (mode != null && mode.equals("1")) {
            setGameDataViewFromMap(view, new int[] { gameRowIds[0] }, dataMap);
            for (int j = 0; j < mode1TableIds.length; j++) {
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode1TableIds[j]), dataMap);
            }
        }
        if (mode != null && mode.equals("2")) {
            setGameDataViewFromMap(view, new int[] { gameRowIds[0] }, dataMap);
            for (int j = 0; j < mode2TableIds.length; j++) {
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode2TableIds[j]), dataMap);
            }

        }

        if (mode != null && mode.equals("3")) {
            setGameDataViewFromMap(view, gameRowIds, dataMap);
            for (int j = 0; j < mode3TableIds.length; j++) {
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode3TableIds[j]), dataMap);
            }
        }

    }

    /**
     * mode1用計算
     * @param dataMap
     * @throws InputFaultException 
     */
    private void calcMode1(Map<String, String> dataMap) throws InputFaultException {
        // These three lists grow in step, so index k of each describes one input item: its game
        // count, its coefficient row and its observed count.
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();
        // The same values as bigRegKeisu; row order follows the items in inputInfoItemNames1, BIG
        // then REG.
        Double keisu[][] = {
                { 400d, 400d, 386d, 386d, 368d, 368d }, //BIG仮定確率
                { 596d, 590d, 580d, 565d, 551d, 452d } //REG仮定確率
        };

        // A NumberFormatException and an empty selection both end in the same InputFaultException.
        boolean ret = true;
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        try {
            List selectedColumnList = new ArrayList();

            // Reads the game-count row and the normal table, and appends to keisuList, numberList
            // and gameNumList for each item that has input.
            setKeisuAndExecCountAndNumber(gameRowIds[0], mode1TableIds[0], dataMap, keisu, keisuList, numberList,
                    gameNumList, null, inputInfoItemNames1[0], selectedColumnList);
            // A category is listed in tousenMap and the result names only if at least one of its
            // columns was selected.
            if (selectedColumnList.size() != 0) {
                tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
                tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
            }

            //計算対象データが0の場合
            if (keisuList.size() == 0) {
                // No item produced a coefficient row, so there is nothing to calculate.
                ret = false;
            }
        } catch (NumberFormatException e) {
            ret = false;
        }
        if (!ret) {
            throw new InputFaultException();
        }

        try {
            // Appends the history BIG/REG data using bigRegKeisu; the final 2 equals the number of
            // items in inputInfoItemNames1.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu,
                    dataMap, 2);
        } catch (NumberFormatException e) {
            ret = false;
        }
        if (!ret) {
            throw new InputFaultException();
        }

        /*
         * 設定ごとの当選率を計算
         */
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        // keisuList is non-empty here; with one entry the length-1 seed array is filled and
        // returned, and with more entries a new array of the right size is returned.
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[0] }));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        // getTousen is read after calc and merged with the counts into tousenMap for display.
        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        // カテゴリ名格納
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * mode3計算
     * @param dataMap
     * @throws InputFaultException 
     */
    private void calcMode3(Map<String, String> dataMap) throws InputFaultException {

        // Same parallel-list scheme as calcMode1, but filled from two tables in turn.
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();

        // The rows follow the items in inputInfoItemNames3[0]: cherry plus bonus, watermelon plus
        // bonus, then SIN.
        Double keisu1[][] = new Double[3][];
        keisu1[0] = new Double[] { 923d, 910d, 862d, 851d, 780d, 655d };
        keisu1[1] = new Double[] { 3277d, 3277d, 2731d, 2521d, 2185d, 1638d };
        keisu1[2] = new Double[] { 10d, 9.96, 9.93, 9.78, 9.64, 9.36 };
        Double keisu2[][] = new Double[1][];
        // The single row for the "ﾊｽﾞﾚ" item of the BIG table.
        keisu2[0] = new Double[] { 39.7, 34.5, 39.7, 33.3, 39.7, 30.5 };

        // Indexed like mode3TableIds, so loop step i uses table i with coefficient set i.
        List<Double[][]> keisuListSepMode = new ArrayList<Double[][]>();
        keisuListSepMode.add(keisu1);
        keisuListSepMode.add(keisu2);
        boolean ret = true;
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        // Will hold the number of entries that came from the normal table alone.
        int minusCount = 0;
        try {
            for (int i = 0; i < mode3TableIds.length; i++) {
                List selectedColumnList = new ArrayList();
                // Step 0 uses the normal game row and step 1 the BIG game row, so each table's
                // items are paired with their own game count.
                setKeisuAndExecCountAndNumber(gameRowIds[i], mode3TableIds[i], dataMap, keisuListSepMode.get(i),
                        keisuList, numberList, gameNumList, null, inputInfoItemNames3[i], selectedColumnList);
                if (selectedColumnList.size() != 0) {
                    tousenMap.put(inputInfoItemNames3[i][0], selectedColumnList);
                    tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
                }

                // Taken right after the normal table, so that BIG-table entries are not counted;
                // with two normal items filled in, minusCount is 2.
                if (i == 0) {
                    minusCount = numberList.size();
                }
            }
            //計算対象データが0の場合

            if (keisuList.size() == 0)
                ret = false;

        } catch (NumberFormatException e) {
            ret = false;
        }

        if (!ret) {
            throw new InputFaultException();
        }

        // 履歴のBIG/REGデータを追加
        try {
            // Unlike modes 1 and 2, this passes the counted minusCount rather than a fixed number.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu,
                    dataMap, minusCount);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (!ret) {
            throw new InputFaultException();
        }

        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[0] }));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
        // カテゴリ名格納
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);

    }

    /**
     * mode2計算
     * @param dataMap
     * @throws InputFaultException 
     */
    private void calcMode2(Map<String, String> dataMap) throws InputFaultException {
        // Same flow as calcMode1, with an extra SIN item in the single table.
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();
        // The row order matches inputInfoItemNames2: BIG, REG, SIN.
        Double keisu[][] = {
                { 400d, 400d, 386d, 386d, 368d, 368d }, //BIG仮定確率
                { 596d, 590d, 580d, 565d, 551d, 452d }, //REG仮定確率
                { 10d, 9.96, 9.93, 9.78, 9.64, 9.36 } //SIN仮定確率

        };

        boolean ret = true;
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        try {
            List selectedColumnList = new ArrayList();

            setKeisuAndExecCountAndNumber(gameRowIds[0], mode2TableIds[0], dataMap, keisu, keisuList, numberList,
                    gameNumList, null, inputInfoItemNames2[0], selectedColumnList);
            if (selectedColumnList.size() != 0) {
                tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
                tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
            }
            //計算対象データが0の場合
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
            // The final 3 equals the number of items in inputInfoItemNames2.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu,
                    dataMap, 3);
        } catch (NumberFormatException e) {
            ret = false;
        }
        if (!ret) {
            throw new InputFaultException();
        }

        /*
         * 設定ごとの当選率を計算
         */
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][] { new Double[0] }));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
        // カテゴリ名格納
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Runs the calculation for the stored mode; a null or unknown mode does nothing and leaves the
     * calculator's previous state in place.
     */
    @Override
    public void calc(Map<String, String> dataMap) throws InputFaultException {
        String mode = dataMap.get("mode");
        if (mode != null && mode.equals("1")) {
            calcMode1(dataMap);
        } else if (mode != null && mode.equals("2")) {
            calcMode2(dataMap);
        } else if (mode != null && mode.equals("3")) {
            calcMode3(dataMap);
        }
    }

    /**
     * Returns the result of the shared calculator, so it is meaningful only after calc has
     * completed without an exception.
     */
    @Override
    public BigDecimal[] getResult() {
        return defSettingCalc.getResult();
    }

}
