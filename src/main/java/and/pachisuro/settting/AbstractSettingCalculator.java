/*
 * Base for calculators that weigh six settings from observed counts. Callers first load parallel
 * arrays through the setters: execCount, occurCount and keisu (one row per counter, one column per
 * setting). Then they call calc() and read getResult(). calcTousen derives a per-counter ratio
 * from the same arrays, so those arrays must be set before it runs.
 */
package and.pachisuro.settting;

import java.math.BigDecimal;

public abstract class AbstractSettingCalculator {

    /** 実行回数 */
    protected Integer[] execCount;

    /** 起こった回数 */
    protected Integer[] occurCount;

    /** 係数 */
    protected Double[][] keisu;

    /** 当選 */
    protected BigDecimal[] tousen;

    /** 切り捨て回数 */
    protected Integer kirisute;

    /** 設定確率 */
    protected BigDecimal[] settingProb = new BigDecimal[6];

    /**
     * @return execCount
     */
    public Integer[] getExecCount() {
        return execCount;
    }

    /**
     * @param execCount セットする execCount
     */
    public void setExecCount(Integer[] execCount) {
        this.execCount = execCount;
    }

    /**
     * @return occurCount
     */
    public Integer[] getOccurCount() {
        return occurCount;
    }

    /**
     * @param occurCount セットする occurCount
     */
    public void setOccurCount(Integer[] occurCount) {
        this.occurCount = occurCount;
    }

    /**
     * @return keisu
     */
    public Double[][] getKeisu() {
        return keisu;
    }

    /**
     * @param keisu セットする keisu
     */
    public void setKeisu(Double[][] keisu) {
        this.keisu = keisu;
    }

    /**
     * @param kirisute セットする kirisute
     */
    public void setKirisute(Integer kirisute) {
        this.kirisute = kirisute;
    }

    /**
     * Unboxes the Integer field, so this throws NullPointerException if neither setKirisute
     * overload has run.
     */
    public int getKirisute() {
        return this.kirisute;
    }

    /**
     * @param kirisute セットする kirisute
     */
    public void setKirisute(int kirisute) {
        this.kirisute = Integer.valueOf(kirisute);
    }

    /**
     * @return settingProb
     */
    public BigDecimal[] getSettingProb() {
        return settingProb;
    }

    /**
     * @param settingProb セットする settingProb
     */
    public void setSettingProb(BigDecimal[] settingProb) {
        this.settingProb = settingProb;
    }

    /**
     * For each counter, stores execCount divided by occurCount, rounded to two decimals; for
     * example 7000 and 3 gives 2333.33. execCount must be at least as long as occurCount.
     */
    public void calcTousen() {
        tousen = new BigDecimal[occurCount.length];
        for(int i = 0; i < occurCount.length; i++) {
            // Zero occurrences store 0 instead of dividing. The double division would give
            // Infinity, which new BigDecimal(double) rejects with NumberFormatException.
            if (occurCount[i].intValue() == 0) {
                tousen[i] = new BigDecimal(0);
                continue;
            }
            // The double cast avoids integer division. The BigDecimal made from a double keeps its
            // full binary expansion, which is why the scale is set on the next line.
            tousen[i] = new BigDecimal(execCount[i].intValue() / (double)occurCount[i].intValue());
            tousen[i] = tousen[i].setScale(2, BigDecimal.ROUND_HALF_EVEN);
        }
    }

    public BigDecimal[] getTousen() {
        return tousen;
    }

    /**
     * Subclasses compute their result here and expose it through getResult().
     */
    public abstract void calc();

    public abstract BigDecimal[] getResult();
}
