/*
 * Drives a setting-estimate screen with three input modes, chosen by a radio group and kept as the
 * string "mode" ("1", "2" or "3") in a shared data map. The lifecycle methods wire, show, hide,
 * clear, save and restore the TableLayouts of the active mode. In modes 2 and 3, a spinner picks
 * which detail table is visible. On calc, each table's inputs are gathered together with its
 * per-column coefficient rows into parallel lists, which are passed with bigRegKeisu to
 * setRirekiBigRegData and then handed to a DefaultSettingCalculator whose result getResult returns
 * later. The kakuritu maps give the same figures keyed by category and item name, and for
 * percentage items the calc coefficients are 100 divided by the stored percentages.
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
 * Every public method reads the mode from data.get("mode"). Mode 1 uses only the normal table,
 * while modes 2 and 3 each use eleven tables whose lists differ only in their first entry.
 */
public class OnimushaSettingCalcFromView extends AbstractSettingCalcFromView{

    /**
     * One calculator is reused across calc calls, so getResult returns whatever the most recent
     * calc that reached defSettingCalc.calc() produced. A calc that throws InputFaultException
     * before the setters leaves the calculator's previous values untouched.
     */
    private DefaultSettingCalculator defSettingCalc = new DefaultSettingCalculator();

    /**
     * Row 0 is used for BIG and row 1 for REG, with six columns each. Every REG figure is twice
     * the BIG figure in its column, for example 790.0 = 2 × 395.0 and 690.0 = 2 × 345.0. Besides
     * feeding the kakuritu maps, this array is what setRirekiBigRegData receives in all three calc
     * modes.
     */
    private Double[][] bigRegKeisu = new Double[][]
            {{395.0, 368.0, 381.0, 368.0, 381.0, 345.0},
             {790.0, 736.0, 762.0, 736.0, 762.0, 690.0}};

    /**
     * There are ten game-count rows for eleven tables. Entry 0 serves both table index 0 and index
     * 1 of mode2TableIds/mode3TableIds, and entry k for k ≥ 1 pairs with table k + 1; for example,
     * entry 1 (ARTNumTableRow) pairs with ARTTableLayout. The detail views and the calc loops both
     * rely on this offset, so adding a row here means shifting the tables to match.
     */
    int[] gameRowIds = { R.id.GameNumTableRow,
                         R.id.ARTNumTableRow,
                         R.id.LowKCCheryGameNumTableRow,
                         R.id.LowSuikaGameNumTableRow,
                         R.id.LowKCCheryUwanoseGameNumTableRow,
                         R.id.LowJChecryUwanoseGameNumTableRow,
                         R.id.LowSuikaUwanoseGameNumTableRow,
                         R.id.LowHazureUwanoseGameNumTableRow,
                         R.id.HeightKCCheryGameNumTableRow,
                         R.id.HeightSuikaGameNumTableRow};
    /**
     * The common table gets plus/minus listeners and is cleared whatever the current mode is.
     */
    int commonTableId = R.id.CommonTableLayout;
    /**
     * Mode 1 consists of the normal table alone. NormalTableLayout also heads mode2TableIds, so
     * hiding the mode 2 tables hides it too.
     */
    int[] mode1TableIds = {R.id.NormalTableLayout};
    /**
     * Order is significant. Index i lines up with inputInfoItemNames2[i] and with the i-th
     * coefficient group in calcMode2, and spinner position p shows index p + 1, except position 0,
     * which shows indices 0 and 1 together.
     */
    int[] mode2TableIds = { R.id.NormalTableLayout,
                            R.id.KoyakuTableLayout,
                            R.id.ARTTableLayout,
                            R.id.LowKCCheryTableLayout,
                            R.id.LowSuikaTableLayout,
                            R.id.LowKCCheryUwanoseTableLayout,
                            R.id.LowCJCheryUwanoseTableLayout,
                            R.id.LowSuikaUwanoseTableLayout,
                            R.id.LowHazureUwanoseTableLayout,
                            R.id.HeighKCCheryTableLayout,
                            R.id.HeighSuikaTableLayout};

    /**
     * Identical to mode2TableIds except at index 0, where DetailBigRegTableLayout takes the place
     * of the normal table. Because the two lists share ten tables, any visibility change through
     * one list affects the other.
     */
    int[] mode3TableIds = { R.id.DetailBigRegTableLayout,
                            R.id.KoyakuTableLayout,
                            R.id.ARTTableLayout,
                            R.id.LowKCCheryTableLayout,
                            R.id.LowSuikaTableLayout,
                            R.id.LowKCCheryUwanoseTableLayout,
                            R.id.LowCJCheryUwanoseTableLayout,
                            R.id.LowSuikaUwanoseTableLayout,
                            R.id.LowHazureUwanoseTableLayout,
                            R.id.HeighKCCheryTableLayout,
                            R.id.HeighSuikaTableLayout};

    /**
     * Each row starts with a category name followed by the item names of one table. The category
     * (row[0]) becomes the key under which selected columns are recorded in tousenMap.
     */
    String[][] inputInfoItemNames1 = new String[][]{{"通常時", "BIG", "REG"},
                                                    };

    /**
     * Row i describes table i of mode2TableIds. Rows 0 and 1 both start with "通常時", and calcMode2
     * merges their selected columns under that one category instead of recording it twice.
     */
    String[][] inputInfoItemNames2 = new String[][]{{"通常時", "BIG", "REG"},
                                                    {"通常時", "単独共通ﾍﾞﾙ", "実質左ﾍﾞﾙ", "ﾍﾞﾙこぼし", "単独弱ﾁｪ"},
                                                    {"ART中", "左ﾍﾞﾙ", "中/右ﾍﾞﾙ合算"},
                                                    {"低確/通常：強ﾁｪ/中ﾁｪ成立時", "ART当選"},
                                                    {"低確/通常：ｽｲｶ成立時", "ART当選"},
                                                    {"低確/通常ART中：強ﾁｪ/中ﾁｪ上乗せ", "10G", "50G以上"},
                                                    {"低確/通常ART中：弱ﾁｪ上乗せ", "10G", "30G以上"},
                                                    {"低確/通常ART中：ｽｲｶ上乗せ", "50G", "100G以上"},
                                                    {"低確/通常ART中：ﾊｽﾞﾚ上乗せ", "30G", "50G以上"},
                                                    {"高確/通常：強ﾁｪ/中ﾁｪ成立時", "ART当選"},
                                                    {"高確/通常：ｽｲｶ成立時", "ART当選"}

                                                   };

    /**
     * Matches inputInfoItemNames2 except for row 0, whose items "ｽｲｶ+ﾎﾞｰﾅｽ" and "強ﾁｪ+ﾎﾞｰﾅｽ" go
     * with the two keisu1 rows of calcMode3.
     */
    String[][] inputInfoItemNames3 = new String[][]{{"通常時", "ｽｲｶ+ﾎﾞｰﾅｽ", "強ﾁｪ+ﾎﾞｰﾅｽ"},
                                                    {"通常時", "単独共通ﾍﾞﾙ", "実質左ﾍﾞﾙ", "ﾍﾞﾙこぼし", "単独弱ﾁｪ"},
                                                    {"ART中", "左ﾍﾞﾙ", "中/右ﾍﾞﾙ合算"},
                                                    {"低確/通常：強ﾁｪ/中ﾁｪ成立時", "ART当選"},
                                                    {"低確/通常：ｽｲｶ成立時", "ART当選"},
                                                    {"低確/通常ART中：強ﾁｪ/中ﾁｪ上乗せ", "10G", "50G以上"},
                                                    {"低確/通常ART中：弱ﾁｪ上乗せ", "10G", "30G以上"},
                                                    {"低確/通常ART中：ｽｲｶ上乗せ", "50G", "100G以上"},
                                                    {"低確/通常ART中：ﾊｽﾞﾚ上乗せ", "30G", "50G以上"},
                                                    {"高確/通常：強ﾁｪ/中ﾁｪ成立時", "ART当選"},
                                                    {"高確/通常：ｽｲｶ成立時", "ART当選"}

                                                   };

    /**
     * Each map is keyed by category, and each value maps an item name to its six per-column
     * figures. The item keys are the same strings as in inputInfoItemNames. kakuritu1 files
     * BIG/REG under "通常時" and "開始前", while the other two file them under "開始前".
     */
    private Map kakuritu1 = new HashMap();
    /**
     * Holds BIG/REG under "開始前" and, under each category name from inputInfoItemNames2, the
     * figures for that category's items.
     */
    private Map kakuritu2 = new HashMap();
    /**
     * Its category maps from "ART中" onward are the very same HashMap objects stored in kakuritu2,
     * so changing an entry through one map changes it in the other.
     */
    private Map kakuritu3 = new HashMap();

    /**
     * Builds the three lookup maps once per instance. Each mode gets its own "開始前" map, and mode 2
     * and mode 3 get their own "通常時" maps, while mode 1 reuses its single map for both keys.
     */
    public OnimushaSettingCalcFromView() {

        //通常時・BREG
        Map itemMap = new HashMap();
            itemMap.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            itemMap.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        kakuritu1.put("通常時", itemMap);
        // Both keys point at one shared map object, not at copies.
        kakuritu1.put("開始前", itemMap);

        //通常時・BIG・REG確率
        Map itemMap1 = new HashMap();
            itemMap1.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            itemMap1.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        kakuritu2.put("開始前", itemMap1);

        //通常時・その他確率
            Map itemMap2 = new HashMap();
                // Unlike kakuritu2's "開始前" map, this one repeats BIG and REG alongside the other
                // four items.
                itemMap2.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
                itemMap2.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
                // These four rows hold the same numbers as keisu2 in calcMode2, in the same order
                // as the items of inputInfoItemNames2[1].
                itemMap2.put("単独共通ﾍﾞﾙ", new KakurituItem(new Double[]{90.3, 86.2, 82.2, 78.2, 74.1, 70.1}, KakurituItem.NORMAL));
                itemMap2.put("実質左ﾍﾞﾙ",   new KakurituItem(new Double[]{11.5, 11.2, 11.3, 11.0, 11.1, 10.9}, KakurituItem.NORMAL));
                itemMap2.put("ﾍﾞﾙこぼし",    new KakurituItem(new Double[]{6.81, 6.94, 6.94, 7.07, 7.07, 7.2}, KakurituItem.NORMAL));
                itemMap2.put("単独弱ﾁｪ",    new KakurituItem(new Double[]{131.0, 129.0, 128.0, 126.0, 125.0, 123.0}, KakurituItem.NORMAL));
        kakuritu2.put("通常時", itemMap2);

        //ART中
            Map itemMap3 = new HashMap();
                // Same figures as keisu3 in calcMode2 and calcMode3. This map is also reused as
                // kakuritu3's "ART中" entry.
                itemMap3.put("左ﾍﾞﾙ", new KakurituItem(new Double[]{26.2, 24.2, 24.6, 22.9, 23.3, 21.8}, KakurituItem.NORMAL));
                itemMap3.put("中/右ﾍﾞﾙ合算", new KakurituItem(new Double[]{5.1, 5.2, 5.2, 5.3, 5.3, 5.4}, KakurituItem.NORMAL));
        kakuritu2.put("ART中", itemMap3);

        //ART突入（強チェリー/中チェリー成立時）
            Map itemMap4 = new HashMap();
                // Entries built with PERSENT hold percentages, and the calc methods use 100 divided by
                // each of them. Entries built with NORMAL hold "1 in N" values that the calc methods
                // use unchanged.
                itemMap4.put("ART当選", new KakurituItem(new Double[]{8.5, 19.5, 9.2, 19.5, 9.2, 37.8}, KakurituItem.PERSENT));
            kakuritu2.put("低確/通常：強ﾁｪ/中ﾁｪ成立時", itemMap4);

        //ART突入（スイカ成立時）
            Map itemMap5 = new HashMap();
                // Worked example of the PERSENT rule: 1.2 gives 100 / 1.2 ≈ 83.33, and 5.6 gives ≈
                // 17.86. These are the first and last values of keisu5 in calcMode2.
                itemMap5.put("ART当選", new KakurituItem(new Double[]{1.2, 1.2, 1.2, 1.8, 3.7, 5.6}, KakurituItem.PERSENT));
            kakuritu2.put("低確/通常：ｽｲｶ成立時", itemMap5);

        //低確/通常ART中：強ﾁｪ/中ﾁｪ上乗せ
            Map itemMap6 = new HashMap();
                // 40.0 and 58.0 become 2.5 and ≈ 1.724 in the first keisu6 row. The 60.0 and 42.0
                // of the next line become ≈ 1.667 and ≈ 2.381 in its second row.
                itemMap6.put("10G",     new KakurituItem(new Double[]{40.0, 58.0, 40.0, 58.0, 40.0, 58.0}, KakurituItem.PERSENT));
                itemMap6.put("50G以上", new KakurituItem(new Double[]{60.0, 42.0, 60.0, 42.0, 60.0, 42.0}, KakurituItem.PERSENT));
            kakuritu2.put("低確/通常ART中：強ﾁｪ/中ﾁｪ上乗せ", itemMap6);

        //低確/通常ART中：弱チェリー上乗せ
            Map itemMap7 = new HashMap();
                itemMap7.put("10G",     new KakurituItem(new Double[]{75.0, 99.9, 75.0, 99.9, 75.0, 99.9}, KakurituItem.PERSENT));
                // Very small percentages give very large coefficients. Here 0.05 becomes 100 /
                // 0.05 = 2000.0 in keisu7, and the 0.06 of the scatter entry becomes ≈ 1666.67 in
                // keisu8.
                itemMap7.put("30G以上", new KakurituItem(new Double[]{25.0, 0.05, 25.0, 0.05, 25.0, 0.05}, KakurituItem.PERSENT));
            kakuritu2.put("低確/通常ART中：弱ﾁｪ上乗せ", itemMap7);

        //低確/通常ART中：スイカ上乗せ
            Map itemMap8 = new HashMap();
                itemMap8.put("50G",     new KakurituItem(new Double[]{75.0, 99.9, 75.0, 99.9, 75.0, 99.9}, KakurituItem.PERSENT));
                itemMap8.put("100G以上", new KakurituItem(new Double[]{25.0, 0.06, 25.0, 0.06, 25.0, 0.06}, KakurituItem.PERSENT));
            kakuritu2.put("低確/通常ART中：ｽｲｶ上乗せ", itemMap8);

        //低確/通常ART中：はずれ上乗せ
            Map itemMap9 = new HashMap();
                itemMap9.put("30G",     new KakurituItem(new Double[]{35.0, 99.8, 35.0, 99.8, 35.0, 99.8}, KakurituItem.PERSENT));
                // 0.12 becomes 100 / 0.12 ≈ 833.33 in the second keisu9 row, while the 99.8 above
                // becomes ≈ 1.002 in its first row.
                itemMap9.put("50G以上", new KakurituItem(new Double[]{50.0, 0.12, 50.0, 0.12, 50.0, 0.12}, KakurituItem.PERSENT));
            kakuritu2.put("低確/通常ART中：ﾊｽﾞﾚ上乗せ", itemMap9);

        //高確/通常：強チェリー/中チェリー成立時
            Map itemMap10 = new HashMap();
                // 48.8 and 75.7 give ≈ 2.049 and ≈ 1.321, the only two distinct values in keisu10.
                itemMap10.put("ART当選", new KakurituItem(new Double[]{48.8, 48.8, 48.8, 75.7, 75.7, 75.7}, KakurituItem.PERSENT));
            kakuritu2.put("高確/通常：強ﾁｪ/中ﾁｪ成立時", itemMap10);

        //高確/通常：スイカ成立時
            Map itemMap11 = new HashMap();
                // 31.7, 38.5 and 64.7 give ≈ 3.155, ≈ 2.597 and ≈ 1.546 in keisu11.
                itemMap11.put("ART当選", new KakurituItem(new Double[]{31.7, 38.5, 38.5, 64.7, 64.7, 64.7}, KakurituItem.PERSENT));
            kakuritu2.put("高確/通常：ｽｲｶ成立時", itemMap11);

// お馬鹿詳細モード

        //通常時・BREG
        Map itemMap12 = new HashMap();
            // Mode 3 keeps plain BIG/REG figures only under "開始前". Its "通常時" map carries
            // "ｽｲｶ+ﾎﾞｰﾅｽ" and "強ﾁｪ+ﾎﾞｰﾅｽ" in their place.
            itemMap12.put("BIG", new KakurituItem(bigRegKeisu[0], KakurituItem.NORMAL));
            itemMap12.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
        kakuritu3.put("開始前", itemMap12);

        //通常時・詳細モード
            Map itemMap13 = new HashMap();
                // These two rows equal keisu1 in calcMode3, which goes with
                // DetailBigRegTableLayout.
                itemMap13.put("ｽｲｶ+ﾎﾞｰﾅｽ", new KakurituItem(new Double[]{446.0, 412.0, 428.0, 412.0, 428.0, 383.0}, KakurituItem.NORMAL));
                itemMap13.put("強ﾁｪ+ﾎﾞｰﾅｽ", new KakurituItem(new Double[]{1456.0, 1285.0, 1365.0, 1285.0, 1365.0, 1150.0}, KakurituItem.NORMAL));
                itemMap13.put("単独共通ﾍﾞﾙ", new KakurituItem(new Double[]{90.3, 86.2, 82.2, 78.2, 74.1, 70.1}, KakurituItem.NORMAL));
                itemMap13.put("実質左ﾍﾞﾙ",   new KakurituItem(new Double[]{11.5, 11.2, 11.3, 11.0, 11.1, 10.9}, KakurituItem.NORMAL));
                itemMap13.put("ﾍﾞﾙこぼし",    new KakurituItem(new Double[]{6.81, 6.94, 6.94, 7.07, 7.07, 7.2}, KakurituItem.NORMAL));
                itemMap13.put("単独弱ﾁｪ",    new KakurituItem(new Double[]{131.0, 129.0, 128.0, 126.0, 125.0, 123.0}, KakurituItem.NORMAL));
        kakuritu3.put("通常時", itemMap13);

                //ART中
        kakuritu3.put("ART中", itemMap3);

        //ART突入（強チェリー/中チェリー成立時）
        kakuritu3.put("低確/通常：強ﾁｪ/中ﾁｪ成立時", itemMap4);

        //ART突入（スイカ成立時）
        kakuritu3.put("低確/通常：ｽｲｶ成立時", itemMap5);

        //低確/通常ART中：強ﾁｪ/中ﾁｪ上乗せ
        kakuritu3.put("低確/通常ART中：強ﾁｪ/中ﾁｪ上乗せ", itemMap6);

        //低確/通常ART中：弱チェリー上乗せ
        kakuritu3.put("低確/通常ART中：弱ﾁｪ上乗せ", itemMap7);

        //低確/通常ART中：スイカ上乗せ
        kakuritu3.put("低確/通常ART中：ｽｲｶ上乗せ", itemMap8);

        //低確/通常ART中：はずれ上乗せ
        kakuritu3.put("低確/通常ART中：ﾊｽﾞﾚ上乗せ", itemMap9);

        //高確/通常：強チェリー/中チェリー成立時
        kakuritu3.put("高確/通常：強ﾁｪ/中ﾁｪ成立時", itemMap10);

        //高確/通常：スイカ成立時
        kakuritu3.put("高確/通常：ｽｲｶ成立時", itemMap11);
    }

    @Override
    public Map getKakurituMap(Map data){
        // data must hold "mode", because equals on a missing value throws NullPointerException.
        // Any string other than "1", "2" or "3" makes this method return null. The map returned is
        // the field itself.
        String mode = (String)data.get("mode");
        return      mode.equals("1") ? kakuritu1 :
                    mode.equals("2") ? kakuritu2 :
                    mode.equals("3") ? kakuritu3 : null;
    }

    @Override
    public Map setMode(View view, Map data){
        //コントロール各種状態設定
        RadioGroup rg = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
        // If no mode button is checked, getCheckedRadioButtonId returns -1 and no branch matches,
        // so any existing "mode" entry in data is kept unchanged.
        int id = rg.getCheckedRadioButtonId();
        if(id == R.id.RadioButtonMode1){
            data.put("mode", "1");
        }else if(id == R.id.RadioButtonMode2){
            data.put("mode", "2");
        }else if(id == R.id.RadioButtonMode3){
            data.put("mode", "3");
        }
        return data;
    }

    /**
     * Attaches listeners through setPlusListener to the common table and to the tables of the
     * given mode only. With a null or unknown mode, only the common table is wired.
     */
    private void setPlusMinusListener(View view, String mode){
        setPlusListener((TableLayout)view.findViewById(commonTableId));
        if(mode != null && mode.equals("1")) {
            for(int i = 0; i < mode1TableIds.length; i++) {
                setPlusListener((TableLayout) view.findViewById(mode1TableIds[i]));
            }
        }
        if(mode != null && mode.equals("2")) {
            for(int i = 0; i < mode2TableIds.length; i++) {
                setPlusListener((TableLayout) view.findViewById(mode2TableIds[i]));
            }
        }
        if(mode != null && mode.equals("3")) {
            for(int i = 0; i < mode3TableIds.length; i++) {
                setPlusListener((TableLayout) view.findViewById(mode3TableIds[i]));
            }
        }
    }

    @Override
    public void switchDetailModeView(View layout, int detailModePos, Map data){
        String mode = (String)data.get("mode");
        // Mode 1 has no detail spinner, so it falls through both branches and nothing changes. A
        // missing mode throws NullPointerException at equals.
        if(mode.equals("2")) {
            switchDetailMode2View(layout, detailModePos);
        }else if(mode.equals("3")) {
            switchDetailMode3View(layout, detailModePos);
        }
    }

    /**
     * detailModePos must be 0 to 9. Position 0 shows table indices 0 and 1, and position p ≥ 1
     * shows index p + 1, so p = 10 would index past the eleven-entry array.
     */
    public void switchDetailMode2View(View layout, int detailModePos){

        //全部非表示に
        setTableVisibility(layout, mode1TableIds, View.GONE);
        // Every list is hidden before anything is shown because the lists share tables. Hiding
        // after showing would blank a table that was just made visible, such as KoyakuTableLayout,
        // which sits in both the mode 2 and mode 3 lists.
        setTableVisibility(layout, mode2TableIds, View.GONE);
        setTableVisibility(layout, mode3TableIds, View.GONE);

        if(detailModePos == 0){
            // Example: position 0 shows NormalTableLayout and KoyakuTableLayout together, position
            // 1 shows only ARTTableLayout, and position 9 shows only HeighSuikaTableLayout.
            setTableVisibility(layout, new int[]{ mode2TableIds[detailModePos], mode2TableIds[detailModePos + 1] }, View.VISIBLE);
        }else{
            setTableVisibility(layout, new int[]{ mode2TableIds[detailModePos + 1] }, View.VISIBLE);
        }

        // The same position picks the game-count row, so position 1 pairs ARTTableLayout with
        // ARTNumTableRow. This matches the gameRowIds[i − 1] pairing used in calcMode2.
        setGameTableRow(layout, detailModePos, gameRowIds);

    }

    /**
     * Same steps as switchDetailMode2View but over mode3TableIds. Position 0 shows
     * DetailBigRegTableLayout with KoyakuTableLayout, and the same 0–9 range applies.
     */
    public void switchDetailMode3View(View layout, int detailModePos){

        //全部非表示に
        setTableVisibility(layout, mode1TableIds, View.GONE);
        setTableVisibility(layout, mode2TableIds, View.GONE);
        setTableVisibility(layout, mode3TableIds, View.GONE);

        if(detailModePos == 0){
            setTableVisibility(layout, new int[]{ mode3TableIds[detailModePos], mode3TableIds[detailModePos + 1] }, View.VISIBLE);
        }else{
            setTableVisibility(layout, new int[]{ mode3TableIds[detailModePos + 1] }, View.VISIBLE);
        }

        setGameTableRow(layout, detailModePos, gameRowIds);

    }

    /**
     * Prepares the screen for the stored mode: listeners, visible tables, the detail spinner and
     * the checked radio button. With a null or unknown mode, only the common table gets listeners
     * and no visibility is changed.
     */
    @Override
    public void initializeLayout(View view, Map data){

        String mode = (String)data.get("mode");
        setPlusMinusListener(view, mode);

        RadioGroup rg = (RadioGroup)view.findViewById(R.id.ModeRadioGroup);
        if(mode != null && mode.equals("1")) {
            //お馬鹿モード2,3は非表示
            setTableVisibility(view, mode2TableIds, View.GONE);
            setTableVisibility(view, mode3TableIds, View.GONE);

            //お馬モード選択スピナーは非表示
            view.findViewById(R.id.modeSpinner).setVisibility(View.GONE);

            // 通常モードのゲーム回数表示
            setTableVisibility(view, mode1TableIds, View.VISIBLE);
            // Position 0 selects the main game-count row, which is the only game row that
            // setDataToMap and setView handle in mode 1.
            setGameTableRow(view, 0, gameRowIds);
            rg.check(R.id.RadioButtonMode1);

        }else if(mode != null && mode.equals("2")) {
            Spinner detailModeSpinner = (Spinner)view.findViewById(R.id.modeSpinner);
            // The spinner entries come from R.array.OnimushaMode. Their positions are used
            // directly as detailModePos, which switchDetailMode2View accepts only from 0 to 9.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(), R.array.OnimushaMode, R.layout.spinner_rowitem);
            detailModeSpinner.setAdapter(adapter);
            int detailModePos = 0;
            if(data.containsKey("detailMode")) {
                // "detailMode" is stored as a decimal string. Integer.parseInt throws
                // NumberFormatException for any other value, and that exception is not caught
                // here.
                detailModePos = Integer.parseInt((String)data.get("detailMode"));
                detailModeSpinner.setSelection(detailModePos);
            }else{
                // Without a saved value, the map is seeded with "0", so later readers of
                // "detailMode" find an entry.
                data.put("detailMode", "0");
                detailModeSpinner.setSelection(0);
            }
            detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);

            //お馬モード選択スピナーは表示
            view.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);

            //お馬鹿モード詳細設定を表示
            switchDetailMode2View(view, detailModePos);

            rg.check(R.id.RadioButtonMode2);
        }else if(mode != null && mode.equals("3")) {
            // Same steps as mode 2, differing only in calling switchDetailMode3View and in which
            // radio button is checked. Both modes read and seed the same "detailMode" entry.
            Spinner detailModeSpinner = (Spinner)view.findViewById(R.id.modeSpinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(), R.array.OnimushaMode, R.layout.spinner_rowitem);
            detailModeSpinner.setAdapter(adapter);
            int detailModePos = 0;
            if(data.containsKey("detailMode")) {
                detailModePos = Integer.parseInt((String)data.get("detailMode"));
                detailModeSpinner.setSelection(detailModePos);
            }else{
                data.put("detailMode", "0");
                detailModeSpinner.setSelection(0);
            }
            detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);

            //お馬モード選択スピナーは表示
            view.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);

            //お馬鹿モード詳細設定を表示
            switchDetailMode3View(view, detailModePos);

            rg.check(R.id.RadioButtonMode3);
        }
    }

    /**
     * Clears every table of all three modes whatever the current mode is. Tables that appear in
     * more than one list are simply cleared again.
     */
    @Override
    public void clearView(View view, Map data){
        //内容クリア
        clearView((TableLayout)view.findViewById(R.id.CommonTableLayout));
        for(int i = 0; i < mode1TableIds.length; i++) {
            clearView((TableLayout) view.findViewById(mode1TableIds[i]));
        }
        for(int i = 0; i < mode2TableIds.length; i++) {
            clearView((TableLayout) view.findViewById(mode2TableIds[i]));
        }
        for(int i = 0; i < mode3TableIds.length; i++) {
            clearView((TableLayout) view.findViewById(mode3TableIds[i]));
        }
    }

    /**
     * Copies the screen into data and returns that same map. The machine number is always read,
     * but game counts and table inputs are read only for the current mode, so a null or unknown
     * mode stores just "daiNumber".
     */
    @Override
    public Map<String, String> setDataToMap(View view, Map data){

        String mode = (String)data.get("mode");
        //データ格納
        //台番号
        data.put("daiNumber", ((TextView) view.findViewById(R.id.daiNumberText)).getText().toString());


        if(mode != null && mode.equals("1")) {
            // Mode 1 reads only the first game-count row, since its single table draws on
            // gameRowIds[0] in calcMode1.
            setGameDataToMap(view, new int[] {gameRowIds[0]}, data);
            for(int i = 0; i < mode1TableIds.length; i++) {
                setInputCheckDataToMap((TableLayout) view.findViewById(mode1TableIds[i]), data);
            }
        }

        if(mode != null && mode.equals("2")) {
            // Modes 2 and 3 read all ten game-count rows and all eleven tables, including those
            // the spinner currently hides.
            setGameDataToMap(view, gameRowIds, data);
            for(int i = 0; i < mode2TableIds.length; i++) {
                setInputCheckDataToMap((TableLayout) view.findViewById(mode2TableIds[i]), data);
            }
        }

        if(mode != null && mode.equals("3")) {
            setGameDataToMap(view, gameRowIds, data);
            for(int i = 0; i < mode3TableIds.length; i++) {
                setInputCheckDataToMap((TableLayout) view.findViewById(mode3TableIds[i]), data);
            }
        }

        return data;
    }

    /**
     * Works in the reverse direction of setDataToMap: it writes values from data back into the
     * same rows and tables for the stored mode.
     */
    @Override
    public void setView(View view, Map<String, String> data){
        String mode = data.get("mode");

        //台番号セット
        TextView daiNumberText = (TextView) view.findViewById(R.id.daiNumberText);
        // Without a "daiNumber" entry, the text field keeps whatever it already shows.
        if(data.containsKey("daiNumber")){
            String tempStr = data.get("daiNumber");
            daiNumberText.setText(tempStr);
        }

        if(mode != null && mode.equals("1")) {

            setGameDataViewFromMap(view, new int[] {gameRowIds[0]}, data);

            for(int i = 0; i < mode1TableIds.length; i++) {
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode1TableIds[i]), data);
            }
        }

        if(mode != null && mode.equals("2")) {

            setGameDataViewFromMap(view, gameRowIds, data);

            for(int i = 0; i < mode2TableIds.length; i++) {
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode2TableIds[i]), data);
            }
        }

        if(mode != null && mode.equals("3")) {

            setGameDataViewFromMap(view, gameRowIds, data);

            for(int i = 0; i < mode3TableIds.length; i++) {
                setInputCheckDataViewFromMap((TableLayout) view.findViewById(mode3TableIds[i]), data);
            }
        }


    }

    /**
     * Gathers the normal table's BIG/REG inputs through setKeisuAndExecCountAndNumber into
     * gameNumList, keisuList and numberList, then converts those lists to arrays for the
     * calculator. tousenMap and tousenCategoryNameList record the selected columns per category
     * for makeTousenMap.
     */
    private void calcMode1(Map<String, String> data) throws InputFaultException {

        List<Integer> gameNumList = new ArrayList<>();
        List<Double[]> keisuList = new ArrayList<>();
        List<Integer> numberList = new ArrayList<>();

        // Same figures as bigRegKeisu, held in a separate local array.
        Double[][] keisu = new Double[][]{{395.0, 368.0, 381.0, 368.0, 381.0, 345.0},
                                          {790.0, 736.0, 762.0, 736.0, 762.0, 690.0}};

        boolean ret = true;
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();

        try{

            List selectedColumnList = new ArrayList();
            setKeisuAndExecCountAndNumber(gameRowIds[0],                 //通常時
                                          mode1TableIds[0],                //通常時テーブル
                                          data,
                                          keisu,                            //係数
                                          keisuList,
                                          numberList,
                                          gameNumList,
                                          null,  //テーブル条件
                                          inputInfoItemNames1[0],
                                          selectedColumnList);

            // The category is recorded only when at least one column was selected, so an untouched
            // table adds no result category.
            if(selectedColumnList.size() != 0) {
                tousenMap.put(inputInfoItemNames1[0][0], selectedColumnList);
                tousenCategoryNameList.add(inputInfoItemNames1[0][0]);
            }

            // If no coefficient rows were collected, there is nothing to estimate. This is
            // reported as InputFaultException, the same as a parse failure.
            if(keisuList.size() == 0){
                ret = false;
            }
        }catch(NumberFormatException nfe){
            ret = false;
        }

        if(!ret){
            throw new InputFaultException();
        }

        try {
            // calcMode2 and calcMode3 pass numberList's size after their first two tables in this
            // position. This mode passes the fixed value 2, and its keisu has two rows.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, data, 2);
        } catch (NumberFormatException nfe) {
            ret = false;
        }
        if (!ret) {
            throw new InputFaultException();
        }

        // The three setters run before calc(), and getTousen is read only after it.
        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        // The seed array has length 1. A one-row list is copied into it, and a longer list gets a
        // new array of its own size.
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        BigDecimal[] tousen = defSettingCalc.getTousen();

        // makeTousenMap receives the calculator's tousen values together with the lists and the
        // category order built above.
        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        // On each calc that gets this far, resultInfoCategoryNames is replaced with the categories
        // of tousenCategoryNameList, in list order.
        resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Walks the eleven mode 2 tables in order, pairing table i with inputInfoItemNames2[i] and
     * coefficient group i. It then runs setRirekiBigRegData and the calculator the same way
     * calcMode1 does.
     */
    private void calcMode2(Map<String, String> data) throws InputFaultException {

        List<Integer> gameNumList = new ArrayList<>();
        List<Double[]> keisuList = new ArrayList<>();
        List<Integer> numberList = new ArrayList<>();

        Double[][] keisu1 = new Double[][]{{395.0, 368.0, 381.0, 368.0, 381.0, 345.0},
                                          {790.0, 736.0, 762.0, 736.0, 762.0, 690.0}};

        // keisu1 to keisu3 repeat the NORMAL figures of kakuritu2 unchanged.
        Double[][] keisu2 = new Double[][]{{90.3, 86.2, 82.2, 78.2, 74.1, 70.1},
                                           {11.5, 11.2, 11.3, 11.0, 11.1, 10.9},
                                           {6.81, 6.94, 6.94, 7.07, 7.07, 7.2},
                                           {131.0, 129.0, 128.0, 126.0, 125.0, 123.0}};

        Double[][] keisu3 = new Double[][]{{26.2, 24.2, 24.6, 22.9, 23.3, 21.8},
                                           {5.1, 5.2, 5.2, 5.3, 5.3, 5.4}};

        // keisu4 onward are 100 divided by the PERSENT figures. For example, 100 / 8.5 ≈ 11.765,
        // 100 / 19.5 ≈ 5.128 and 100 / 37.8 ≈ 2.646.
        Double[][] keisu4 = new Double[][]{{11.764705882352942, 5.128205128205129, 10.869565217391305, 5.128205128205129,
                                            10.869565217391305, 2.6455026455026456}};

        Double[][] keisu5 = new Double[][]{{83.33333333333334, 83.33333333333334, 83.33333333333334, 55.55555555555556,
                                            27.027027027027025, 17.857142857142858}};

        Double[][] keisu6 = new Double[][]{{2.5, 1.7241379310344827, 2.5, 1.7241379310344827, 2.5, 1.7241379310344827},
                                           {1.6666666666666667, 2.380952380952381, 1.6666666666666667, 2.380952380952381,
                                            1.6666666666666667, 2.380952380952381}};

        // Row 0 comes from 75.0 and 99.9 (≈ 1.333 and ≈ 1.001), and row 1 from 25.0 and 0.05 (4.0
        // and 2000.0).
        Double[][] keisu7 = new Double[][]{{1.3333333333333333, 1.0010010010010009, 1.3333333333333333, 1.0010010010010009,
                                            1.3333333333333333, 1.0010010010010009},
                                           {4.0, 2000.0, 4.0, 2000.0, 4.0, 2000.0}};

        Double[][] keisu8 = new Double[][]{{1.3333333333333333, 1.0010010010010009, 1.3333333333333333, 1.0010010010010009,
                                            1.3333333333333333, 1.0010010010010009},
                                           {4.0, 1666.6666666666667, 4.0, 1666.6666666666667, 4.0, 1666.6666666666667}};

        Double[][] keisu9 = new Double[][]{{2.857142857142857, 1.0020040080160322, 2.857142857142857, 1.0020040080160322,
                                            2.857142857142857, 1.0020040080160322},
                                           {2.0, 833.3333333333334, 2.0, 833.3333333333334, 2.0, 833.3333333333334}};

        Double[][] keisu10 = new Double[][]{{2.0491803278688527, 2.0491803278688527, 2.0491803278688527, 1.321003963011889,
                                             1.321003963011889, 1.321003963011889}};

        Double[][] keisu11 = new Double[][]{{3.1545741324921135, 2.5974025974025974, 2.5974025974025974, 1.5455950540958268,
                                             1.5455950540958268, 1.5455950540958268}};

        // List position i must stay aligned with mode2TableIds[i] and inputInfoItemNames2[i],
        // because the loop below indexes all three with the same i.
        List<Double[][]> keisuListSepMode = new ArrayList<>();
        keisuListSepMode.add(keisu1);
        keisuListSepMode.add(keisu2);
        keisuListSepMode.add(keisu3);
        keisuListSepMode.add(keisu4);
        keisuListSepMode.add(keisu5);
        keisuListSepMode.add(keisu6);
        keisuListSepMode.add(keisu7);
        keisuListSepMode.add(keisu8);
        keisuListSepMode.add(keisu9);
        keisuListSepMode.add(keisu10);
        keisuListSepMode.add(keisu11);

        boolean ret = true;
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        // Set after the second table to numberList's size, which is how many occurrence counts the
        // two first tables contributed.
        int minusCount = 0;

        try{

            // 11 is the length of both mode2TableIds and inputInfoItemNames2.
            for(int i = 0; i < 11; i++){
                List selectedColumnList = new ArrayList();
                if(i == 0 || i == 1) {
                    // Both the normal table and KoyakuTableLayout take their game count from
                    // gameRowIds[0].
                    setKeisuAndExecCountAndNumber(gameRowIds[0],                 //開始前
                                                  mode2TableIds[i],                //通常時テーブル
                                                  data,
                                                  keisuListSepMode.get(i),                            //係数
                                                  keisuList,
                                                  numberList,
                                                  gameNumList,
                                                  null,  //テーブル条件
                                                  inputInfoItemNames2[i],
                                                  selectedColumnList);
                    // Tables 0 and 1 share the category inputInfoItemNames2[0][0]. If table 0
                    // already recorded columns, table 1's columns are appended to that same list;
                    // otherwise table 1 records the category itself. Either way, the name is added
                    // at most once.
                    if(tousenMap.containsKey(inputInfoItemNames2[0][0])){
                        List tempSelectedColumnList = (List) tousenMap.get(inputInfoItemNames2[0][0]);
                        tempSelectedColumnList.addAll(selectedColumnList);
                        tousenMap.put(inputInfoItemNames2[0][0], tempSelectedColumnList);
                    }else{
                        if(selectedColumnList.size() != 0) {
                            tousenMap.put(inputInfoItemNames2[0][0], selectedColumnList);
                            tousenCategoryNameList.add(inputInfoItemNames2[0][0]);
                        }
                    }
                }else{
                    // Later tables take game row i − 1. For example, i = 2 reads ARTNumTableRow
                    // for ARTTableLayout, and i = 10 reads HeightSuikaGameNumTableRow for
                    // HeighSuikaTableLayout.
                    setKeisuAndExecCountAndNumber(gameRowIds[i - 1],
                            mode2TableIds[i],
                            data,
                            keisuListSepMode.get(i),                            //係数
                            keisuList,
                            numberList,
                            gameNumList,
                            null,  //テーブル条件
                            inputInfoItemNames2[i],
                            selectedColumnList);
                    if(selectedColumnList.size() != 0) {
                        tousenMap.put(inputInfoItemNames2[i][0], selectedColumnList);
                        tousenCategoryNameList.add(inputInfoItemNames2[i][0]);
                    }
                }

                if(i == 1) {
                    minusCount = numberList.size();
                }

            }

            if(keisuList.size() == 0){
                ret = false;
            }
        }catch(NumberFormatException nfe){
            ret = false;
        }

        if(!ret){
            throw new InputFaultException();
        }

        try {
            // minusCount is passed in the position where calcMode1 passes the fixed value 2.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, data, minusCount);
        } catch (NumberFormatException nfe) {
            ret = false;
        }
        if (!ret) {
            throw new InputFaultException();
        }


        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        BigDecimal[] tousen = defSettingCalc.getTousen();

        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Follows the same procedure as calcMode2 over mode3TableIds and inputInfoItemNames3. Only
     * keisu1 differs.
     */
    private void calcMode3(Map<String, String> data) throws InputFaultException {

        List<Integer> gameNumList = new ArrayList<>();
        List<Double[]> keisuList = new ArrayList<>();
        List<Integer> numberList = new ArrayList<>();

        // These rows equal kakuritu3's "ｽｲｶ+ﾎﾞｰﾅｽ" and "強ﾁｪ+ﾎﾞｰﾅｽ" figures and go with
        // DetailBigRegTableLayout at index 0.
        Double[][] keisu1 = new Double[][]{{446.0, 412.0, 428.0, 412.0, 428.0, 383.0},
                                           {1456.0, 1285.0, 1365.0, 1285.0, 1365.0, 1150.0}};

        Double[][] keisu2 = new Double[][]{{90.3, 86.2, 82.2, 78.2, 74.1, 70.1},
                                           {11.5, 11.2, 11.3, 11.0, 11.1, 10.9},
                                           {6.81, 6.94, 6.94, 7.07, 7.07, 7.2},
                                           {131.0, 129.0, 128.0, 126.0, 125.0, 123.0}};

        Double[][] keisu3 = new Double[][]{{26.2, 24.2, 24.6, 22.9, 23.3, 21.8},
                                           {5.1, 5.2, 5.2, 5.3, 5.3, 5.4}};

        // keisu4 through keisu11 hold the same 100 / percentage values as in calcMode2.
        Double[][] keisu4 = new Double[][]{{11.764705882352942, 5.128205128205129, 10.869565217391305, 5.128205128205129,
                                            10.869565217391305, 2.6455026455026456}};

        Double[][] keisu5 = new Double[][]{{83.33333333333334, 83.33333333333334, 83.33333333333334, 55.55555555555556,
                                            27.027027027027025, 17.857142857142858}};

        Double[][] keisu6 = new Double[][]{{2.5, 1.7241379310344827, 2.5, 1.7241379310344827, 2.5, 1.7241379310344827},
                                           {1.6666666666666667, 2.380952380952381, 1.6666666666666667, 2.380952380952381,
                                            1.6666666666666667, 2.380952380952381}};

        Double[][] keisu7 = new Double[][]{{1.3333333333333333, 1.0010010010010009, 1.3333333333333333, 1.0010010010010009,
                                            1.3333333333333333, 1.0010010010010009},
                                           {4.0, 2000.0, 4.0, 2000.0, 4.0, 2000.0}};

        Double[][] keisu8 = new Double[][]{{1.3333333333333333, 1.0010010010010009, 1.3333333333333333, 1.0010010010010009,
                                            1.3333333333333333, 1.0010010010010009},
                                           {4.0, 1666.6666666666667, 4.0, 1666.6666666666667, 4.0, 1666.6666666666667}};

        Double[][] keisu9 = new Double[][]{{2.857142857142857, 1.0020040080160322, 2.857142857142857, 1.0020040080160322,
                                            2.857142857142857, 1.0020040080160322},
                                           {2.0, 833.3333333333334, 2.0, 833.3333333333334, 2.0, 833.3333333333334}};

        Double[][] keisu10 = new Double[][]{{2.0491803278688527, 2.0491803278688527, 2.0491803278688527, 1.321003963011889,
                                             1.321003963011889, 1.321003963011889}};

        Double[][] keisu11 = new Double[][]{{3.1545741324921135, 2.5974025974025974, 2.5974025974025974, 1.5455950540958268,
                                             1.5455950540958268, 1.5455950540958268}};

        List<Double[][]> keisuListSepMode = new ArrayList<>();
        keisuListSepMode.add(keisu1);
        keisuListSepMode.add(keisu2);
        keisuListSepMode.add(keisu3);
        keisuListSepMode.add(keisu4);
        keisuListSepMode.add(keisu5);
        keisuListSepMode.add(keisu6);
        keisuListSepMode.add(keisu7);
        keisuListSepMode.add(keisu8);
        keisuListSepMode.add(keisu9);
        keisuListSepMode.add(keisu10);
        keisuListSepMode.add(keisu11);

        boolean ret = true;
        Map tousenMap = new LinkedHashMap();
        List tousenCategoryNameList = new ArrayList();
        int minusCount = 0;

        try{

            for(int i = 0; i < 11; i++){
                List selectedColumnList = new ArrayList();
                if(i == 0 || i == 1) {
                    setKeisuAndExecCountAndNumber(gameRowIds[0],                 //開始前
                                                  mode3TableIds[i],                //通常時テーブル
                                                  data,
                                                  keisuListSepMode.get(i),                            //係数
                                                  keisuList,
                                                  numberList,
                                                  gameNumList,
                                                  null,  //テーブル条件
                                                  inputInfoItemNames3[i],
                                                  selectedColumnList);
                    // As in calcMode2, the first two tables merge into one "通常時" category, so the
                    // name is recorded at most once.
                    if(tousenMap.containsKey(inputInfoItemNames3[0][0])){
                        List tempSelectedColumnList = (List) tousenMap.get(inputInfoItemNames3[0][0]);
                        tempSelectedColumnList.addAll(selectedColumnList);
                        tousenMap.put(inputInfoItemNames3[0][0], tempSelectedColumnList);
                    }else{
                        if(selectedColumnList.size() != 0) {
                            tousenMap.put(inputInfoItemNames3[0][0], selectedColumnList);
                            tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
                        }
                    }
                }else {
                    setKeisuAndExecCountAndNumber(gameRowIds[i - 1],
                            mode3TableIds[i],
                            data,
                            keisuListSepMode.get(i),                            //係数
                            keisuList,
                            numberList,
                            gameNumList,
                            null,  //テーブル条件
                            inputInfoItemNames3[i],
                            selectedColumnList);
                    if (selectedColumnList.size() != 0) {
                        tousenMap.put(inputInfoItemNames3[i][0], selectedColumnList);
                        tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
                    }
                }

                // Counts the occurrence entries contributed by DetailBigRegTableLayout and
                // KoyakuTableLayout, for use by setRirekiBigRegData.
                if(i == 1) {
                    minusCount = numberList.size();
                }
            }

            if(keisuList.size() == 0){
                ret = false;
            }
        }catch(NumberFormatException nfe){
            ret = false;
        }

        if(!ret){
            throw new InputFaultException();
        }

        try {
            // setRirekiBigRegData receives bigRegKeisu here, not this method's keisu1.
            setRirekiBigRegData(gameNumList, numberList, tousenMap, tousenCategoryNameList, keisuList, bigRegKeisu, data, minusCount);
        } catch (NumberFormatException nfe) {
            ret = false;
        }
        if (!ret) {
            throw new InputFaultException();
        }

        defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
        defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{new Double[]{}}));
        defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));
        defSettingCalc.calc();
        BigDecimal[] tousen = defSettingCalc.getTousen();

        makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);

        resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
    }

    /**
     * Dispatches on the stored mode. A null or unknown mode runs nothing and throws nothing, so
     * getResult keeps returning the previous outcome.
     */
    @Override
    public void calc(Map<String, String> data) throws InputFaultException {

        String mode = data.get("mode");

        if(mode != null && mode.equals("1")) {
            calcMode1(data);
        }
        if(mode != null && mode.equals("2")) {
            calcMode2(data);
        }
        if(mode != null && mode.equals("3")) {
            calcMode3(data);
        }
    }

    @Override
    public BigDecimal[] getResult(){
        // Reads from the shared calculator, so it reflects the last calc that reached
        // defSettingCalc.calc().
        return defSettingCalc.getResult();
    }

}
