/*
 * Drives the setting-estimation screen for one machine in two modes: "1", with a single 通常時 table
 * of BIG and REG, and "3", with three detail tables chosen by a spinner. The row map is the shared
 * state: setMode writes its "mode" key, initializeLayout and setView read that key to decide which
 * tables to show and fill, setDataToMap copies the inputs back into the row, and calc reads the
 * row to build parallel lists of game counts, per-setting coefficients and hit counts. Those
 * lists, with the history BIG/REG data added, go to one reused DefaultSettingCalculator, so calc
 * has to run before getResult means anything.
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

public class SengokuBasaraSettingCalcFromView extends AbstractSettingCalcFromView {
    /**
     * One calculator lives as long as this object; each calc overwrites its inputs, and getResult
     * reads whatever the last calc produced.
     */
    private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

    //確率計算
    //BIG、REGの設定別係数
    private Double[][] bigRegKeisu = new Double[][]{
            new Double[]{407d, 407d, 388d,
                    379d, 366d, 354d},
            new Double[]{655d, 630d, 607d,
                    585d, 565d, 504d}};
    /**
     * Index 0 is the GameNumTableRow row and index 1 the ARTGameNumTableRow row; mode 1 reads only
     * index 0, while mode 3 pairs index 0 with its first two tables and index 1 with the ART
     * table.
     */
    int[] gameRowIds = new int[]{R.id.GameNumTableRow, R.id.ARTGameNumTableRow};
    /**
     * The common table gets plus listeners and is cleared in every mode, but setDataToMap and
     * setView never copy it table by table.
     */
    int commonTableId = R.id.CommonTableLayout;
    int[] mode1TableIds = new int[]{R.id.NormalTableLayout};
    /**
     * Order matters: index i here, inputInfoItemNames3[i] and keisu3Param entry i in calcMode3 all
     * describe the same table, and switchDetailMode3View picks tables by their position in this
     * array.
     */
    int[] mode3TableIds = new int[]{R.id.KoyakuTableLayout, R.id.DetailBigRegTableLayout, R.id.ARTTableLayout};
    /**
     * Each inner array goes to the helper together with its table, and its first entry doubles as
     * the category key in the result map.
     */
    String[][] inputInfoItemNames1 = new String[][]{
            {"通常時", "BIG", "REG"}
    };
    /**
     * Row i matches mode3TableIds[i]; rows 0 and 1 both start with 通常時, so calcMode3 merges their
     * selections under one category key.
     */
    String[][] inputInfoItemNames3 = new String[][]{
            {"通常時", "強ｽｲｶ"},
            {"通常時", "弱ｽｲｶ+ﾎﾞｰﾅｽ", "強ｽｲｶ+ﾎﾞｰﾅｽ"},
            {"ARTのｷｬﾗ 斜めﾘﾌﾟ成立時", "一触即発突入率"}
    };
    /**
     * Reference odds for mode 1, keyed by category name and then by item name, built once in the
     * constructor.
     */
    private Map kakuritu1 = new HashMap();
    /**
     * Same two-level layout for mode 3, with separate 開始前, 通常時 and ART entries.
     */
    private Map kakuritu3 = new HashMap();

    /**
     * Both maps hold category name to (item name to KakurituItem); mode 1 stores the very same
     * inner map under 通常時 and 開始前, so a change to one entry shows under both keys.
     */
    public SengokuBasaraSettingCalcFromView() {
        //モード１のデータ作成
        Map data = new HashMap();
        data.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
        data.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        kakuritu1.put("通常時", data);
        kakuritu1.put("開始前", data);
        //モード３のデータ作成
        //開始前
        data = new HashMap();
        data.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
        data.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        kakuritu3.put("開始前", data);
        //通常時項目
        data = new HashMap();
        data.put("強ｽｲｶ", new KakurituItem(new Double[]{328d, 324d, 315d,
                309d, 301d, 285d}, KakurituItem.NORMAL));
        data.put("弱ｽｲｶ+ﾎﾞｰﾅｽ", new KakurituItem(new Double[]{1024d, 993d, 910d,
                862d, 819d, 745d}, KakurituItem.NORMAL));
        data.put("強ｽｲｶ+ﾎﾞｰﾅｽ", new KakurituItem(new Double[]{1024d, 993d, 910d,
                862d, 799d, 697d}, KakurituItem.NORMAL));
        kakuritu3.put("通常時", data);
        //ART項目 斜めﾘﾌﾟ成立時　一触即発突入率
        data = new HashMap();
        // This is the only item here tagged PERSENT instead of NORMAL.
        data.put("一触即発突入率", new KakurituItem(new Double[]{30.33, 30.33,
                33.33, 33.33,
                40d, 40d}, KakurituItem.PERSENT));
        kakuritu3.put("ARTのｷｬﾗ 斜めﾘﾌﾟ成立時", data);
    }

    @Override
    public Map getKakurituMap(Map row) {
        // Expects setMode to have stored a mode already; any value other than "1" or "3" yields
        // null, so the caller gets no odds table.
        String selectedMode = (String) row.get("mode");
        if (selectedMode.equals("1")) {
            return kakuritu1;
        } else if (selectedMode.equals("3")) {
            return kakuritu3;
        } else {
            return null;
        }
    }

    @Override
    public Map setMode(View view, Map row) {
        RadioGroup modeRadioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
        int id = modeRadioGroup.getCheckedRadioButtonId();
        if (id == R.id.RadioButtonMode1) {
            row.put("mode", "1");
        } else if (id == R.id.RadioButtonMode3) {
            row.put("mode", "3");
        }
        return row;
    }

    /**
     * Plus listeners always go on the common table and then only on the current mode's tables; a
     * null or unknown mode leaves just the common table wired.
     */
    private void setPlusMinusListener(View rootView, String selectedMode) {
        setPlusListener((TableLayout) rootView.findViewById(commonTableId));
        if (selectedMode != null && selectedMode.equals("1")) {
            for (int i = 0; i < mode1TableIds.length; i++) {
                setPlusListener((TableLayout) rootView.findViewById(mode1TableIds[i]));
            }
        }
        if (selectedMode != null && selectedMode.equals("3")) {
            for (int i = 0; i < mode3TableIds.length; i++) {
                setPlusListener((TableLayout) rootView.findViewById(mode3TableIds[i]));
            }
        }
    }

    @Override
    public void switchDetailModeView(View rootView, int selectedPos, Map row) {
        String selectedMode = (String) row.get("mode");
        // Only mode 3 has detail views, so in mode 1 a spinner selection changes nothing.
        if (selectedMode.equals("3")) {
            switchDetailMode3View(rootView, selectedPos);
        }
    }

    /**
     * Hides the tables of both modes first, mode 1's included, so only the tables picked below
     * stay visible. It then lets setGameTableRow adjust the game rows for the same position.
     */
    public void switchDetailMode3View(View rootView, int selectedPos) {
        setTableVisibility(rootView, mode1TableIds, View.GONE);
        setTableVisibility(rootView, mode3TableIds, View.GONE);
        // Position 0 shows tables 0 and 1 (KoyakuTableLayout and DetailBigRegTableLayout); any
        // other position p shows table p + 1, so p = 1 shows index 2, the ART table.
        if (selectedPos == 0) {
            setTableVisibility(rootView, new int[]{mode3TableIds[selectedPos], mode3TableIds[selectedPos + 1]}, View.VISIBLE);
        } else {
            setTableVisibility(rootView, new int[]{mode3TableIds[selectedPos + 1]}, View.VISIBLE);
        }
        setGameTableRow(rootView, selectedPos, gameRowIds);
    }

    @Override
    public void initializeLayout(View rootView, Map row) {
        String selectedMode = (String) row.get("mode");
        setPlusMinusListener(rootView, selectedMode);
        RadioGroup modeRadioGroup = (RadioGroup) rootView.findViewById(R.id.ModeRadioGroup);
        if (selectedMode != null && selectedMode.equals("1")) {
            setTableVisibility(rootView, mode3TableIds, View.GONE);
            // Mode 1 has no detail choice, so the spinner is hidden and position 0 is used for the
            // game rows.
            rootView.findViewById(R.id.modeSpinner).setVisibility(View.GONE);
            setTableVisibility(rootView, mode1TableIds, View.VISIBLE);
            setGameTableRow(rootView, 0, gameRowIds);
            //ラジオボタン
            modeRadioGroup.check(R.id.RadioButtonMode1);
        } else if (selectedMode != null && selectedMode.equals("3")) {
            //詳細モード選択用スピナー
            Spinner detailModeSpinner = (Spinner) rootView.findViewById(R.id.modeSpinner);
            // The adapter is rebuilt from the SengokuBasaraMode array on every call, replacing any
            // earlier one.
            ArrayAdapter<CharSequence> detailModeSpinnerArray =
                    ArrayAdapter.createFromResource(rootView.getContext(),
                            R.array.SengokuBasaraMode,
                            R.layout.spinner_rowitem);
            detailModeSpinner.setAdapter(detailModeSpinnerArray);
            //オリジナルデータより、復元する
            int detailModePos = 0;
            if (row.containsKey("detailMode")) {
                // detailMode is stored as a string, so "1" is parsed back to spinner position 1; a
                // non-numeric value throws NumberFormatException here.
                int detailMode = Integer.parseInt((String) row.get("detailMode"));
                detailModePos = detailMode;
                detailModeSpinner.setSelection(detailMode);
            } else {
                // On the first pass in mode 3 the default position is written into the row, so
                // later reads find a value.
                row.put("detailMode", "0");
                detailModeSpinner.setSelection(0);
            }
            detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);
            rootView.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);
            // Tables are switched straight from the restored position rather than waiting for the
            // spinner listener.
            switchDetailMode3View(rootView, detailModePos);
            modeRadioGroup.check(R.id.RadioButtonMode3);
        }
    }

    /**
     * Clears the common table and every table of both modes whatever the row's mode; row itself is
     * not read.
     */
    @Override
    public void clearView(View rootView, Map row) {
        //共通Tableのクリア
        clearView((TableLayout) rootView.findViewById(commonTableId));
        for (int j = 0; j < mode1TableIds.length; j++) {
            clearView((TableLayout) rootView.findViewById(mode1TableIds[j]));
        }
        for (int j = 0; j < mode3TableIds.length; j++) {
            clearView((TableLayout) rootView.findViewById(mode3TableIds[j]));
        }
    }

    /**
     * Copies inputs into the row and returns the same map. The dai number is always stored. Mode 1
     * then reads only the first game row and its one table, while mode 3 reads both game rows and
     * all three detail tables, hidden ones included.
     */
    @Override
    public Map<String, String> setDataToMap(View rootView, Map row) {
        String selectedMode = (String) row.get("mode");
        //台番号のセット
        TextView daiNumberTextView = (TextView) rootView.findViewById(R.id.daiNumberText);
        row.put("daiNumber", daiNumberTextView.getText().toString());
        if (selectedMode != null && selectedMode.equals("1")) {
            setGameDataToMap(rootView, new int[]{gameRowIds[0]}, row);
            //TableLayout単位でループ
            for (int j = 0; j < mode1TableIds.length; j++) {
                setInputCheckDataToMap((TableLayout) rootView.findViewById(mode1TableIds[j]), row);
            }
        }
        if (selectedMode != null && selectedMode.equals("3")) {
            //TableLayout単位でループ
            setGameDataToMap(rootView, gameRowIds, row);
            for (int j = 0; j < mode3TableIds.length; j++) {
                setInputCheckDataToMap((TableLayout) rootView.findViewById(mode3TableIds[j]), row);
            }
            return row;
        } else {
            return row;
        }
    }

    /**
     * Reverse of setDataToMap: sets the dai number only when the row has one, then fills the same
     * game rows and tables for the row's mode; a missing or unknown mode fills nothing further.
     */
    @Override
    public void setView(View rootView, Map<String, String> row) {
        String selectedMode = row.get("mode");
        TextView daiNumberTextView = (TextView) rootView.findViewById(R.id.daiNumberText);
        if (row.containsKey("daiNumber")) {
            String tempStr = row.get("daiNumber");
            daiNumberTextView.setText(tempStr);
        }
        if (selectedMode != null && selectedMode.equals("1")) {
            //GameNum
            setGameDataViewFromMap(rootView, new int[]{gameRowIds[0]}, row);
            for (int j = 0; j < mode1TableIds.length; j++) {
                setInputCheckDataViewFromMap((TableLayout) rootView.findViewById(mode1TableIds[j]), row);
            }
        }
        if (selectedMode != null && selectedMode.equals("3")) {
            setGameDataViewFromMap(rootView, gameRowIds, row);
            for (int j = 0; j < mode3TableIds.length; j++) {
                setInputCheckDataViewFromMap((TableLayout) rootView.findViewById(mode3TableIds[j]), row);
            }
        }
    }

    private void calcMode1(Map<String, String> row) throws InputFaultException {
        //行ごとの回転数,当選回数等を保持するリスト
        List<Integer> gameNumList = new ArrayList<>();
        List<Double[]> keisuList = new ArrayList<>();
        List<Integer> numberList = new ArrayList<>();
        // The two coefficient rows go with the BIG and REG items in that order, as in kakuritu1.
        Double[][] keisuParam = bigRegKeisu;
        boolean succFlag = true;
        //当選カテゴリ名とそのMap
        Map tousenCategoryMap = new LinkedHashMap();
        //当選カテゴリ名とそのMap用のnameList
        List tousenCategoryNameList = new ArrayList();
        try {
            Double[] kake = null;
            List<Integer> selectedSuuti = new ArrayList<>();
            //通常時BIG等 カテゴリ１のみ
            setKeisuAndExecCountAndNumber(gameRowIds[0], mode1TableIds[0], row, keisuParam, keisuList, numberList,
                    gameNumList, kake, inputInfoItemNames1[0], selectedSuuti);
            // The category is listed only when the helper put something into selectedSuuti, so a
            // table left blank adds no result category.
            if (selectedSuuti.size() != 0) {
                tousenCategoryMap.put(inputInfoItemNames1[0][0], selectedSuuti);
                tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
            }
            // No coefficient rows means nothing usable was entered; this is reported the same way
            // as bad number input, by throwing InputFaultException below.
            if (keisuList.size() == 0) succFlag = false;
        } catch (NumberFormatException e) {
            succFlag = false;
        }
        if (!succFlag) {
            throw new InputFaultException();
        }
        //履歴からのデータの取得（BIG，REG）
        try {
            // History rows are appended to the same lists, with 2 passed as startCategoryNumber.
            setRirekiBigRegData(gameNumList, numberList, tousenCategoryMap, tousenCategoryNameList, keisuList, keisuParam, row,
                    2);
        } catch (NumberFormatException e) {
            succFlag = false;
        }
        if (!succFlag) {
            throw new InputFaultException();
        }
        //入力値計算
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[0][0]));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        // calc runs after all three setters, and getTousen is read straight afterwards to build
        // the per-category result map.
        defSettingCalc.calc();
        BigDecimal[] result = defSettingCalc.getTousen();
        //当選カテゴリネーム、リストと当選カテゴリマップにセットする
        makeTousenMap(gameNumList, numberList, tousenCategoryMap, result, tousenCategoryNameList);
        // Names are stored in the inherited field in the order they were added, which is also the
        // iteration order of the LinkedHashMap tousenCategoryMap.
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Unlike mode 1, walks three category tables with coefficient arrays kept local, and tells the
     * history step where the normal-time entries end.
     */
    private void calcMode3(Map<String, String> row) throws InputFaultException {
        //行ごとの回転数,当選回数等を保持するリスト
        List<Integer> gameNumList = new ArrayList<>();
        List<Double[]> keisuList = new ArrayList<>();
        List<Integer> numberList = new ArrayList<>();
        //通常時　強ｽｲｶ
        Double[][] tsujoKyoSuikaKeisu = new Double[][]{
                new Double[]{328d, 324d, 315d,
                        309d, 301d, 285d}};
        //通常時　ｽｲｶ+ﾎﾞｰﾅｽ
        Double[][] tsujoSuikaBonusKeisu = new Double[][]{
                new Double[]{1024d, 993d, 910d,
                        862d, 819d, 745d},
                new Double[]{1024d, 993d, 910d,
                        862d, 799d, 697d}};
        //ART　一触即発突入率
        Double[][] artIsshokuSokuhatsuKeisu = new Double[][]{
                new Double[]{3.2970656116056714, 3.2970656116056714, 3.0003000300030003,
                        3.0003000300030003, 2.5d, 2.5d}};
        // Entry order must match mode3TableIds and inputInfoItemNames3, because the loop below
        // indexes all three with i.
        List<Double[][]> keisu3Param = new ArrayList<>();
        keisu3Param.add(tsujoKyoSuikaKeisu);
        keisu3Param.add(tsujoSuikaBonusKeisu);
        keisu3Param.add(artIsshokuSokuhatsuKeisu);
        boolean succFlag = true;
        //当選カテゴリ名とそのMap
        Map tousenCategoryMap = new LinkedHashMap();
        //当選カテゴリ名とそのMapのnameList
        List tousenCategoryNameList = new ArrayList();
        // Set to numberList.size() once both normal-time tables are read, then passed to
        // setRirekiBigRegData. It stays 0 only when a NumberFormatException cuts the loop short,
        // and that case throws before the history step.
        int minusCount = 0;
        try {
            // i = 0 and 1 are normal-time tables read against the first game row; i = 2 is the ART
            // table read against gameRowIds[1].
            for (int i = 0; i < 3; i++) {//それぞれのカテゴリに対して、回転数等を設定する
                Double[] kake = null;
                List<Integer> selectedSuuti = new ArrayList<>();
                if (i == 0 || i == 1) {//通常時の複合カテゴリ
                    setKeisuAndExecCountAndNumber(gameRowIds[0], mode3TableIds[i], row, keisu3Param.get(i), keisuList, numberList,
                            gameNumList, kake, inputInfoItemNames3[i], selectedSuuti);
                    //selectedSuutiに値がないものについては何もしない
                    if (tousenCategoryMap.containsKey(inputInfoItemNames3[0][0])) {
                        //キーが存在するならば、もともとの値に、新しい値を追加する
                        List<Integer> tempSelectedSuuti = (List<Integer>) tousenCategoryMap.get(inputInfoItemNames3[0][0]);
                        // The second table's selections are appended to the list already stored
                        // under 通常時; the put only stores the same list again.
                        tempSelectedSuuti.addAll(selectedSuuti);
                        tousenCategoryMap.put(inputInfoItemNames3[0][0], tempSelectedSuuti);
                    } else {
                        // The key is added only when this table selected something. For example,
                        // if table 0 selects nothing and table 1 has entries, 通常時 is created on
                        // the second pass and still listed once.
                        if (selectedSuuti.size() != 0) {
                            tousenCategoryMap.put(inputInfoItemNames3[0][0], selectedSuuti);
                            tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
                        }
                    }
                } else {//それ以外の単独カテゴリ
                    // i - 1 maps the ART table at i = 2 to the second game row.
                    setKeisuAndExecCountAndNumber(gameRowIds[i - 1], mode3TableIds[i], row, keisu3Param.get(i), keisuList, numberList,
                            gameNumList, kake, inputInfoItemNames3[i], selectedSuuti);
                    if (selectedSuuti.size() != 0) {
                        tousenCategoryMap.put(inputInfoItemNames3[i][0], selectedSuuti);
                        tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
                    }
                }
                // Taken after both normal-time tables, so the count covers only their entries; ART
                // entries come after it.
                if (i == 1) {
                    //通常時カテゴリまでの件数を保持する
                    minusCount = numberList.size();
                }
            }
            // Input that is entirely empty gives no coefficient rows and fails the same way as a
            // parse error.
            if (keisuList.size() == 0) succFlag = false;
        } catch (NumberFormatException e) {
            succFlag = false;
        }
        if (!succFlag) {
            throw new InputFaultException();
        }
        //履歴からのデータの取得（BIG，REG）
        try {
            // History rows use the class-wide bigRegKeisu and start at minusCount instead of mode
            // 1's fixed 2.
            setRirekiBigRegData(gameNumList, numberList, tousenCategoryMap, tousenCategoryNameList, keisuList, bigRegKeisu, row,
                    minusCount);
        } catch (NumberFormatException e) {
            succFlag = false;
        }
        if (!succFlag) {
            throw new InputFaultException();
        }
        //入力値計算
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[0][0]));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        Map<String, List<String>> bigNameMap = new HashMap<>();
        Map<String, List<String>> regNameMap = new HashMap<>();
        List list = new ArrayList<>();
        list.add("BIG");
        bigNameMap.put("開始前", list);
        list = new ArrayList<>();
        list.add("赤BIG");
        list.add("青BIG");
        list.add("緑BIG");
        bigNameMap.put("通常時", list);
        list = new ArrayList<>();
        list.add("REG");
        regNameMap.put("開始前", list);
        list = new ArrayList<>();
        list.add("青REG");
        list.add("緑REG");
        regNameMap.put("通常時", list);
        BigDecimal[] result = defSettingCalc.getTousen();
        //当選カテゴリネーム、リストと当選カテゴリマップにセットする
        makeTousenMap(gameNumList, numberList, tousenCategoryMap, result, tousenCategoryNameList);
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Dispatches on the row's mode; any other mode computes nothing and throws nothing, leaving
     * the calculator untouched.
     */
    @Override
    public void calc(Map<String, String> row) throws InputFaultException {
        String selectedMode = row.get("mode");
        if (selectedMode != null && selectedMode.equals("1")) {
            calcMode1(row);
        } else if (selectedMode != null && selectedMode.equals("3")) {
            calcMode3(row);
        }
    }

    /**
     * Delegates to the shared calculator, so the result reflects the most recent calc that reached
     * it.
     */
    @Override
    public BigDecimal[] getResult() {
        return defSettingCalc.getResult();
    }
}
