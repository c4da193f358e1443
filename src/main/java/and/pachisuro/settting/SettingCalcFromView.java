/*
 * Contract for a per-machine setting calculator: moving values between a view and a row map,
 * switching modes and detail views, running calc (which may throw InputFaultException) and reading
 * the BigDecimal results with their category names. It also covers the history BIG/REG window and
 * its data.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.TableLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface SettingCalcFromView {

    //表示中全てのデータをクリアする
    public void clearView(View rootView, Map row);

    public BigDecimal[] getResult();

    //結果表示用
    public String[] getResultInputInfoCategoryNames();

    public Map getResultInputInfo();

    public void calc(Map<String, String> row) throws InputFaultException;

    public Map<String, String> setDataToMap(View view, Map row);

    public void inVisibleRirekiWindow(View rootView);

    /**
     * The Sengoku implementation calls this with lists it has already filled, passing 2 as
     * startCategoryNumber in mode 1 and, in mode 3, the entry count reached after its normal-time
     * tables.
     */
    public void setRirekiBigRegData(List gameNumList, List numberList, Map tousenCategoryMap, List tousenCategoryNameList, List keisuList, Double[][] bigRegKeisu, Map row, int startCategoryNumber);

    public void clearRirekiBigRegView(View rootContainer);

    public void setRirekiBigRegDataViewFromMap(View rootContainer, Map row);

    public Map setRirekiBigRegDataToMap(View container, Map row);

    public void visibleRirekiWindow(View rootView);

    public void setView(View rootView, Map<String, String> row);

    public Map getKakurituMap(Map row);

    public Map setMode(View rootView, Map row);

    public void switchDetailModeView(View rootView, int selectedPos, Map row);

    public void initializeLayout(View rootView, Map row);

    public void setPlusListener(TableLayout tableLayout);

}
