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

/**
 * Single-mode variant for a layout with four fixed text fields: daiNumber, gameNumber, bigNumber
 * and regNumber move between TextViews and dataMap under those keys. calc parses the three counts,
 * pairs one game count with the BIG and REG counts against the two coefficient rows, lets
 * setRirekiBigRegData extend the lists, then runs DefaultSettingCalculator; getResult reads its
 * result afterwards. setMode changes nothing, and getKakurituMap answers only for mode "1".
 */
public class NewOasisSettingCalcFromView extends AbstractSettingCalcFromView {

    /**
     * Row 0 is for BIG and row 1 for REG, with six entries per row in setting order. Both the
     * popup map and calc use these rows.
     */
    private Double[][] bigRegKeisu = {
            { 301.0, 290.0, 280.0, 271.0, 262.0, 256.0 },
            { 669.0, 630.0, 596.0, 565.0, 537.0, 496.0 } };

    private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

    /**
     * Element 0 is the category key; elements 1 and 2 are the item names that calc puts into
     * selectedColumnList.
     */
    String[][] inputInfoItemNames1 = { { "通常時", "BIG", "REG" } };

    private Map kakuritu1 = new HashMap();

    public NewOasisSettingCalcFromView() {
        // mode=1の当選確率
        Map bigRegMap = new HashMap();
        bigRegMap.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
        bigRegMap.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));

        // The same map sits under both keys, so either category shows the BIG/REG values.
        kakuritu1.put("通常時", bigRegMap);
        kakuritu1.put("開始前", bigRegMap);
    }

    public Map getKakurituMap(Map dataMap) {
        String mode = (String) dataMap.get("mode");

        // Any mode other than "1" yields null. dataMap must hold a non-null "mode", since equals
        // is called on it.
        return mode.equals("1") ? kakuritu1 : null;
    }

    /**
     * 処理モード切り替えダイアログからモードを選択した場合のイベント処理
     * 
     * @param view
     * @param dataMap
     * @return
     */
    public Map setMode(View view, Map dataMap) {
        // This layout has no mode choice, so dataMap is returned unchanged and "mode" keeps
        // whatever value it already had.
        return dataMap;
    }

    /**
     * 回転数、BIG、REGの加算ボタンにリスナーを設定する
     * 
     * @param view
     * @param dataMap
     */
    public void initializeLayout(View view, Map dataMap) {
        Button gameNumPlusBtn = (Button) view.findViewById(R.id.gameNumPlusBtn);
        // Each of the three plus buttons gets both the inherited click listener and the inherited
        // long-click listener.
        gameNumPlusBtn.setOnClickListener(plusCountListener);
        gameNumPlusBtn.setOnLongClickListener(plusLongClickListener);

        Button bigPlusBtn = (Button) view.findViewById(R.id.bigPlusBtn);
        Button regPlusBtn = (Button) view.findViewById(R.id.regPlusBtn);

        bigPlusBtn.setOnClickListener(plusCountListener);
        regPlusBtn.setOnClickListener(plusCountListener);

        bigPlusBtn.setOnLongClickListener(plusLongClickListener);
        regPlusBtn.setOnLongClickListener(plusLongClickListener);
    }

    /**
     * 台番号、回転数、BIG、REGのTextViewに空文字を設定する
     * 
     * @param view
     * @param dataMap
     */
    public void clearView(View view, Map dataMap) {
        TextView daiNumberText, gameNumberText, bigNumberText, regNumberText;

        daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
        gameNumberText = (TextView) view.findViewById(R.id.gameNumberText);
        bigNumberText = (TextView) view.findViewById(R.id.bigNumberText);
        regNumberText = (TextView) view.findViewById(R.id.regNumberText);

        // The fields are set to empty strings. A calc run on them fails in parseInt and throws
        // InputFaultException.
        daiNumberText.setText("");
        gameNumberText.setText("");
        bigNumberText.setText("");
        regNumberText.setText("");

    }

    /**
     * ViewからMapへの入力データを設定する
     * 
     * @param view
     * @param dataMap
     */
    public Map<String, String> setDataToMap(View view, Map dataMap) {
        TextView daiNumberText = null, gameNumberText = null, bigNumberText = null, regNumberText = null;

        daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
        gameNumberText = (TextView) view.findViewById(R.id.gameNumberText);

        bigNumberText = (TextView) view.findViewById(R.id.bigNumberText);
        regNumberText = (TextView) view.findViewById(R.id.regNumberText);

        // Text is stored exactly as shown; parsing and validation happen only in calc.
        dataMap.put("daiNumber", daiNumberText.getText().toString());
        dataMap.put("gameNumber", gameNumberText.getText().toString());
        dataMap.put("bigNumber", bigNumberText.getText().toString());
        dataMap.put("regNumber", regNumberText.getText().toString());

        return dataMap;
    }

    /**
     * MapからViewへデータを設定する
     * 
     * @param view
     * @param dataMap
     */
    public void setView(View view, Map<String, String> dataMap) {
        TextView daiNumberText = null, gameNumberText = null, bigNumberText = null, regNumberText = null;

        daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
        gameNumberText = (TextView) view.findViewById(R.id.gameNumberText);

        bigNumberText = (TextView) view.findViewById(R.id.bigNumberText);
        regNumberText = (TextView) view.findViewById(R.id.regNumberText);

        String daiNumberStr = null, gameNumberStr = null, bigNumberStr = null, regNumberStr = null;

        // Absent keys leave the matching field as it is.
        if (dataMap.containsKey("daiNumber")) {
            daiNumberStr = dataMap.get("daiNumber");
            daiNumberText.setText(daiNumberStr);
        }

        if (dataMap.containsKey("gameNumber")) {
            gameNumberStr = dataMap.get("gameNumber");
            gameNumberText.setText(gameNumberStr);
        }

        if (dataMap.containsKey("regNumber")) {
            regNumberStr = dataMap.get("regNumber");
            regNumberText.setText(regNumberStr);
        }

        if (dataMap.containsKey("bigNumber")) {
            bigNumberStr = dataMap.get("bigNumber");
            bigNumberText.setText(bigNumberStr);
        }
    }

    /**
     * 計算処理を行う
     * 
     * @param dataMap
     * @throws InputFaultException
     */
    public void calc(Map<String, String> dataMap) throws InputFaultException {

        // 入力チェック(台回転数・経由告知)
        String gameNumberStr = null, regNumberStr = null, bigNumberStr = null;

        gameNumberStr = dataMap.get("gameNumber");

        regNumberStr = dataMap.get("regNumber");
        bigNumberStr = dataMap.get("bigNumber");

        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();

        List gameNumList = new ArrayList();
        List numberList = new ArrayList();

        boolean ret = true;

        try {
            // parseInt throws NumberFormatException for null, empty, padded or non-numeric text
            // such as " 12" or "12a", and for values outside the int range. Every such case ends
            // as InputFaultException.
            int gameNumber = Integer.parseInt(gameNumberStr);
            int regNumber = Integer.parseInt(regNumberStr);
            int bigNumber = Integer.parseInt(bigNumberStr);

            List selectedColumnList = new ArrayList();
            // BIG is added before REG, which must match the order of numberList and keisuList.
            selectedColumnList.add(inputInfoItemNames1[0][1]);
            selectedColumnList.add(inputInfoItemNames1[0][2]);

            tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
            tousenCategoryNameList.add(inputInfoItemNames1[0][0]);

            // The game count is added once for BIG and once for REG. For example, game 3000, BIG
            // 10 and REG 5 give gameNumList [3000, 3000] and numberList [10, 5].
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

        // 入力チェック(経由告知)
        ret = true;

        // Row order BIG then REG lines up with numberList.
        List keisuList = new ArrayList();
        keisuList.add(bigRegKeisu[0]);
        keisuList.add(bigRegKeisu[1]);

        try {
            // minusCount is fixed at 2, the two entries added above from the text fields.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList,
                    keisuList, bigRegKeisu, dataMap, 2);
        } catch (NumberFormatException e) {
            ret = false;
        }

        if (ret == false) {
            throw new InputFaultException();
        }

        // 計算実行

        defSettingCalc.setExecCount((Integer[]) gameNumList.toArray(new Integer[0]));
        // keisuList always has two rows here, so the one-element seed array is replaced by a new
        // array of length two.
        defSettingCalc.setKeisu((Double[][]) keisuList.toArray(new Double[][] { new Double[0] }));
        defSettingCalc.setOccurCount((Integer[]) numberList.toArray(new Integer[0]));

        defSettingCalc.calc();

        BigDecimal[] tousen = defSettingCalc.getTousen();
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        // Category names, in insertion order, become the inherited resultInfoCategoryNames.
        resultInfoCategoryNames = (String[]) tousenCategoryNameList.toArray(new String[0]);

    }

    public BigDecimal[] getResult() {

        return defSettingCalc.getResult();
    }

}
