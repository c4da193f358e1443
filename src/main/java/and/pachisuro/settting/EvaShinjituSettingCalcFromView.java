/*
 * Turns what the user enters on a two-mode settings screen into a settings estimate. The "mode"
 * entry of a string data map ("1" or "3", written by setMode from a radio group) decides which
 * tables initializeLayout shows, which tables are copied to and from the map, and which
 * coefficient rows calc uses. Calc reads game counts, hit counts and coefficient rows for the
 * chosen category, adds history data, and passes them to a DefaultSettingCalculator. Its
 * per-column results are then grouped by category. getResult only reflects the latest successful
 * calc, so setMode and a data fill must come first.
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
 * Most methods act only when "mode" is "1" or "3". Any other value skips the mode-specific tables,
 * though the common table still gets listeners and cleared.
 */
public class EvaShinjituSettingCalcFromView extends
        AbstractSettingCalcFromView {

    // 設定を計算するオブジェクト
    private DefaultSettingCalculator defSettingCalc;

    // BIG・REGの係数
    private Double[][] bigRegKeisu = new Double[][] {
            new Double[] { 364d, 350d, 336d, 317d, 305d, 281d },
            new Double[] { 753d, 728d, 705d, 669d, 636d, 585d },
    };
    /**
     * Holds a single category with four rows of six coefficients. Row j belongs to the item name
     * inputInfoItemNames3[0][j+1].
     */
    private Double[][][] keisu = new Double[][][] {
            new Double[][] {
                    new Double[] { 1598d, 2185d, 1524d, 2114d, 1489d, 1680d },
                    new Double[] { 2621d, 2341d, 2048d, 1771d, 1598d, 1489d },
                    new Double[] { 2260d, 1598d, 2260d, 1524d, 2260d, 1638d },
                    new Double[] { 771d, 745d, 720d, 683d, 649d, 596d }
            }
    };

    /**
     * Both modes share the one game-count row. This is why new int[]{gameRowIds[0]} and gameRowIds
     * hold the same ids.
     */
    int[] gameRowIds = { R.id.GameNumTableRow };
    /**
     * This table is given listeners and cleared whatever the mode, because both modes use it.
     */
    int commonTableId = R.id.CommonTableLayout;
    /**
     * initializeLayout hides these tables in mode "3" and hides the mode "3" tables in mode "1".
     */
    int[] mode1TableIds = { R.id.NormalTableLayout };
    int[] mode3TableIds = { R.id.DetailTableLayout };

    // 項目の定義
    String[][] inputInfoItemNames1 = new String[][] {
            {
                    "通常時", "BIG", "REG"
            }
    };
    /**
     * The first entry is the category name and the other four label the keisu[0] rows in order.
     * The inner array must stay one longer than keisu[0], or the constructor loop indexes past its
     * end.
     */
    String[][] inputInfoItemNames3 = new String[][] {
            {
                "通常時", "赤BIG", "紫BIG", "白BIG", "N-BIG"
            }
    };

    // string, map<string, KakurituItem>
    private Map kakuritu1;

    // string, map<string, KakurituItem>
    private Map kakuritu3;

    /**
     * Builds the lookup maps once. They map a category name to a map from item name to
     * KakurituItem.
     */
    public EvaShinjituSettingCalcFromView() {
        // そのほかの初期化
        defSettingCalc = new DefaultSettingCalculator();
        kakuritu1 = new HashMap();
        kakuritu3 = new HashMap();

        // 計算率の内容を作成

        // 通常時
        {
            Map itemMap = new HashMap();

            itemMap.put( "BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            itemMap.put( "REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
            kakuritu1.put( inputInfoItemNames1[0][0], itemMap );
            // The same itemMap instance is stored under two keys, so a change made through one key
            // shows through the other.
            kakuritu1.put( "開始前", itemMap );
        }

        // 開始前
        {
            Map itemMap = new HashMap();

            itemMap.put( "BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            itemMap.put( "REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
            // kakuritu3 gets its own map for "開始前", holding the same two BIG/REG rows as mode "1".
            kakuritu3.put( "開始前", itemMap );
        }

        // keisu has one category, so only i = 0 runs and categoryName is "通常時". j = 0..3 stores
        // "赤BIG" with {1598,...}, "紫BIG" with {2621,...}, "白BIG" with {2260,...} and "N-BIG" with
        // {771,...}.
        for (int i = 0; i < keisu.length; i++) {
            Map itemMap = new HashMap();
            String categoryName = inputInfoItemNames3[i][0];

            for(int j = 0; j < keisu[i].length; j++) {
                String itemName = inputInfoItemNames3[i][j+1];
                itemMap.put( itemName, new KakurituItem(keisu[i][j], KakurituItem.NORMAL) );

            }

            kakuritu3.put( categoryName, itemMap );
        }


    }

    @Override
    public Map getKakurituMap(Map dataMap) {
        // Hands back the shared maps built in the constructor, so a caller that edits one changes
        // every later lookup. Modes other than "1" and "3" get null.
        String mode = (String)dataMap.get("mode");
        if( mode.equals("1") )
            return kakuritu1;
        else if( mode.equals("3") )
            return kakuritu3;
        else
            return null;
    }

    @Override
    public Map setMode(View view, Map dataMap) {
        RadioGroup rg = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
        // Android returns -1 when no button is checked. Neither branch then runs, so "mode" keeps
        // its previous value.
        int checkedId = rg.getCheckedRadioButtonId();

        if( checkedId == R.id.RadioButtonMode1  )
            dataMap.put( "mode", "1" );
        else if( checkedId == R.id.RadioButtonMode3  )
            dataMap.put( "mode", "3" );

        // The map passed in is changed in place and returned.
        return dataMap;
    }

    private void setPlusMinusListener(View view, String mode) {
        // 共通部分
        setPlusListener((TableLayout) view.findViewById(commonTableId));

        // The mode-specific tables get listeners only after the common table, and only for a
        // recognised mode.
        if( mode != null && mode.equals("1") ) {
            for (int i = 0; i < mode1TableIds.length; i++)
                setPlusListener((TableLayout) view.findViewById(mode1TableIds[i]));
        }
        if( mode != null && mode.equals("3") ) {
            for (int i = 0; i < mode3TableIds.length; i++)
                setPlusListener((TableLayout) view.findViewById(mode3TableIds[i]));
        }
    }

    /**
     * Does nothing for this screen.
     */
    @Override
    public void switchDetailModeView(View rootView, int pos, Map dataMap) {};

    @Override
    public void initializeLayout(View view, Map dataMap) {
        String mode = (String)dataMap.get("mode");

        // リスナを設定する
        setPlusMinusListener(view, mode);

        RadioGroup rg = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);

        // For a null or unknown mode, visibility and the radio selection are left alone.
        if( mode != null && mode.equals("1") ) {
            setTableVisibility( view, mode3TableIds, View.GONE );
            setTableVisibility( view, mode1TableIds, View.VISIBLE );
            setGameTableRow( view, 0, gameRowIds );

            rg.check( R.id.RadioButtonMode1 );
        } else if( mode != null && mode.equals("3") ) {
            setTableVisibility( view, mode1TableIds, View.GONE );
            setTableVisibility( view, mode3TableIds, View.VISIBLE );
            setGameTableRow(view, 0, gameRowIds);

            rg.check( R.id.RadioButtonMode3 );
        }
    }

    @Override
    public void clearView(View view, Map dataMap) {
        // Tables for both modes are cleared, not just the visible one, so values typed into a
        // hidden table do not come back later.
        clearView ((TableLayout)view.findViewById(R.id.CommonTableLayout));
        for(int i = 0; i < mode1TableIds.length; i++)
            clearView((TableLayout) view.findViewById(mode1TableIds[i]));
        for(int i = 0; i < mode3TableIds.length; i++)
            clearView((TableLayout) view.findViewById(mode3TableIds[i]));
    }

    @Override
    public Map<String, String> setDataToMap(View view, Map dataMap) {
        String mode = (String)dataMap.get("mode");

        // 台番号をセット
        TextView tv = (TextView) view.findViewById(R.id.daiNumberText);
        // The machine number is stored for every mode, including when no mode is set.
        dataMap.put("daiNumber", tv.getText().toString());

        if( mode != null && mode.equals("1") ) {
            // Has the same contents as gameRowIds, because that array holds one id.
            setGameDataToMap( view, new int[]{ gameRowIds[0] }, dataMap );
            for(int i = 0; i < mode1TableIds.length; i++)
                setInputCheckDataToMap( (TableLayout)( view.findViewById(mode1TableIds[i]) ), dataMap );
        }

        if( mode != null && mode.equals("3") ) {
            setGameDataToMap(view, gameRowIds, dataMap);
            for (int i = 0; i < mode3TableIds.length; i++)
                setInputCheckDataToMap((TableLayout) (view.findViewById(mode3TableIds[i])), dataMap);
            // Returns exactly what the final return would.
            return dataMap;
        }
        return dataMap;
    }


    @Override
    public void setView(View view, Map<String, String> dataMap) {
        String mode = dataMap.get("mode");

        // 台番号データセット
        TextView daiNumberView = (TextView) view.findViewById(R.id.daiNumberText);
        // The text is overwritten only when the key exists, so a map without it keeps what the
        // field already shows.
        if (dataMap.containsKey("daiNumber")) {
            String tempStr = dataMap.get("daiNumber");
            daiNumberView.setText(tempStr);
        }

        if (mode != null && mode.equals("1")) {
            setGameDataViewFromMap( view, new int[]{ gameRowIds[0] }, dataMap );
            for(int i = 0; i < mode1TableIds.length; i++)
                setInputCheckDataViewFromMap( (TableLayout) view.findViewById(mode1TableIds[i]), dataMap );
        }
        if (mode != null && mode.equals("3")) {
            setGameDataViewFromMap( view, gameRowIds, dataMap );
            for (int i = 0; i < mode3TableIds.length; i++)
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode3TableIds[i]), dataMap);
            return;
        }
    }


    /** 計算処理
     * 入力データで計算を行う。
     * @param dataMap ユーザ入力データ
     * @throws InputFaultException 入力ミスが見つかったときに例外を投げる
     */
    // 計算処理　通常モード
    private void calcMode1(Map<String, String> dataMap) throws InputFaultException {
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();

        // The local name hides the keisu field. Mode "1" uses the two BIG/REG rows instead.
        Double[][] keisu = bigRegKeisu;
        boolean ret = true;

        // 設定番号リスト
        // 項目仕分け用
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();

        try {
            // ゲーム数・BIG・REGを取得する
            List selectedColumnList = new ArrayList();
            // Fills the empty lists in the same item order and collects the chosen columns. If
            // keisuList stays empty, nothing usable was entered.
            setKeisuAndExecCountAndNumber(gameRowIds[0], mode1TableIds[0], dataMap, keisu, keisuList, numberList, gameNumList, null, inputInfoItemNames1[0], selectedColumnList);

            // 取得した選択カラムを保存しておく
            if( selectedColumnList.size() != 0 ) {
                // LinkedHashMap keeps categories in insertion order, matching
                // tousenCategoryNameList.
                tousenMap.put( inputInfoItemNames1[0][0], selectedColumnList );
                tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
            }

            // 度数がまったく設定されていなければ計算は行わない
            if( keisuList.size() == 0 )
                ret = false;
        } catch (NumberFormatException e) {
            // Any NumberFormatException while reading input ends up as InputFaultException below.
            ret = false;
        }

        if (ret == false)
            throw new InputFaultException();

        // Adds history data to the same lists and maps, using the BIG/REG rows and the value 2.
        try {
            // 履歴のBIG・REGデータをセットする
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 2);
        } catch (NumberFormatException e) {
            ret = false;
        }
        if (ret == false)
            throw new InputFaultException();

        // 設定を取得
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[]{}));
        // Because the seed array has length one, a one-entry list is copied into it in place and a
        // longer list gets a new array of exact size.
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[]{}));
        // calc must come after all three setters, and getTousen reads what it produced.
        defSettingCalc.calc();

        // 設定結果
        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap( gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList );
        // This inherited field is replaced on each run. It lists only categories that had chosen
        // columns or were added by the history step.
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[]{});
    }

    // 計算処理　詳細モード
    private void calcMode3(Map<String, String> dataMap) throws InputFaultException {
        List<Integer> gameNumList = new ArrayList<Integer>();
        List<Double[]> keisuList = new ArrayList<Double[]>();
        List<Integer> numberList = new ArrayList<Integer>();

        // Mode "3" reads the four BIG-type rows. The history step below still uses bigRegKeisu.
        Double[][] tempkeisu = keisu[0];
        boolean ret = true;

        // 設定番号リスト
        // 項目仕分け用
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();

        try {
            // ゲーム数・各BIGを取得する
            List selectedColumnList = new ArrayList();
            setKeisuAndExecCountAndNumber(gameRowIds[0], mode3TableIds[0], dataMap, tempkeisu, keisuList, numberList, gameNumList, null, inputInfoItemNames3[0], selectedColumnList);

            // 取得した選択カラムを保存しておく
            if( selectedColumnList.size() != 0 ) {
                tousenMap.put( inputInfoItemNames3[0][0], selectedColumnList );
                tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
            }

            // 度数がまったく設定されていなければ計算は行わない
            if( keisuList.size() == 0 )
                ret = false;
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false)
            throw new InputFaultException();

        // Same history step as in mode "1", but passes 4.
        try {
            // 履歴のBIG・REGデータをセットする
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, dataMap, 4);
        } catch (NumberFormatException e) {
                ret = false;
        }
        if (ret == false)
            throw new InputFaultException();

        // 設定を取得
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[]{}));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[]{}));
        defSettingCalc.calc();

        // 設定結果
        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap( gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList );
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[]{});
    }


    /**
     * An unknown or missing mode returns without calculating, so getResult still gives the
     * previous run's values.
     */
    @Override
    public void calc(Map<String, String> dataMap) throws InputFaultException
    {
        String mode = dataMap.get("mode");
        if( mode != null && mode.equals("1") ) {
            calcMode1(dataMap);
        } else if( mode != null && mode.equals("3") ) {
            calcMode3(dataMap);
        }
    }

    @Override
    public BigDecimal[] getResult()
    {
        // Returns whatever the shared calculator holds from its most recent calc.
        return defSettingCalc.getResult();
    }
}
