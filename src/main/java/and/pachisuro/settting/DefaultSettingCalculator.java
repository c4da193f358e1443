/*
 * Estimates how likely each of six settings is from observed counts. For every counter and
 * setting, it takes the binomial probability of seeing occurCount hits in execCount trials at rate
 * 1/keisu. It multiplies these across counters, then normalises the six products into percentages
 * stored in settingProb. binomial works in logarithms so that large trial counts do not overflow.
 */
package and.pachisuro.settting;

import java.math.BigDecimal;

public class DefaultSettingCalculator extends AbstractSettingCalculator {
    /**
     * Sample run with two counters over 7000 trials each; the result is fetched but not printed.
     */
    public static void main(String[] args) {
        DefaultSettingCalculator calc = new DefaultSettingCalculator();

        Double[][] keisu = {{8.402D, 8.244D, 8.041D, 7.802D, 7.62D, 7.43D},
                {3855.06D, 3855.06D, 3855.06D, 3449.26D, 3120.76D, 2427.26D}};

        calc.setExecCount(new Integer[] {7000, 7000});
        calc.setOccurCount(new Integer[] {700, 3});
        calc.setKeisu(keisu);
        calc.calc();
        calc.getResult();
    }

    /**
     * 二項分布の確率 (n 回中 k 回当選) を対数で求めてから exp で戻す
     */
    public BigDecimal binomial(int k, int n, double p) {
        int x;
        double logCoefficient = 0.0D;
        int loopCount;
        // Uses C(n,k) = C(n,n-k), so the loop runs min(k, n-k) times.
        if (n - k < k) {
            loopCount = n - k;
        } else {
            loopCount = k;
        }

        for(x = 1; x <= loopCount; ++x) {
            // Builds log C(n,k) as a sum; for n=5, k=2 it is log5-log1+log4-log2 = log10.
            logCoefficient = logCoefficient + Math.log(n - x + 1) - Math.log(x);
        }

        // p must lie strictly between 0 and 1. Otherwise a log is infinite, logProb becomes
        // infinite or NaN, and new BigDecimal throws NumberFormatException.
        double logProb = logCoefficient + k * Math.log(p) + (n - k) * Math.log(1.0D - p);
        return BigFunctions.exp(new BigDecimal(logProb), 50);
    }

    public void calc() {
        double[][] tousenProb = new double[occurCount.length][6];
        BigDecimal[][] occurProb = new BigDecimal[occurCount.length][6];

        tousen = new BigDecimal[occurCount.length];
        for(int i = 0; i < occurCount.length; i++) {

            if (occurCount[i] == 0) {
                tousen[i] = new BigDecimal(0);
            } else {
                tousen[i] = new BigDecimal(execCount[i].intValue() / (double)occurCount[i].intValue());
                tousen[i] = tousen[i].setScale(2, BigDecimal.ROUND_HALF_EVEN);
            }

            for(int j = 0; j < 6; ++j) {
                // A zero coefficient gives that setting zero likelihood for this counter, which
                // rules it out.
                if (keisu[i][j] == 0.0D) {
                    occurProb[i][j] = new BigDecimal(0);
                } else {
                    // The net rate is 1/keisu; for example 8.402 gives about 0.119.
                    BigDecimal tempProb = new BigDecimal(65536.0D / keisu[i][j]);
                    tousenProb[i][j] = tempProb.doubleValue() / 65536D;
                    occurProb[i][j] = binomial(occurCount[i], execCount[i], tousenProb[i][j]);
                    // 非常に小さい値になるので桁を持ち上げておく
                    occurProb[i][j] = occurProb[i][j].multiply(new BigDecimal(1.0E33D));
                }
            }
        }

        settingProb = new BigDecimal[]{
                new BigDecimal(1.0),
                new BigDecimal(1.0),
                new BigDecimal(1.0),
                new BigDecimal(1.0),
                new BigDecimal(1.0),
                new BigDecimal(1.0)
        };
        BigDecimal sigma = new BigDecimal(0.0);

        // Each setting gets the product of its likelihoods over all counters. The 1e33 factor is
        // applied equally to every setting, so it cancels when divided by sigma.
        for (int j = 0; j < 6; j++) {
            for(int i = 0; i < occurCount.length; i++) {
                settingProb[j] = settingProb[j].multiply(occurProb[i][j]);
            }
        }

        // If all six products are zero, the divide below throws ArithmeticException.
        sigma = sigma.add(settingProb[0]);
        sigma = sigma.add(settingProb[1]);
        sigma = sigma.add(settingProb[2]);
        sigma = sigma.add(settingProb[3]);
        sigma = sigma.add(settingProb[4]);
        sigma = sigma.add(settingProb[5]);

        // 合計で割って百分率にする
        for(int i = 0; i < 6; i++) {
            // Flooring to four places, then multiplying by 100, gives a percentage with two
            // decimals; a share of 0.123456 becomes 12.34.
            settingProb[i] = settingProb[i].divide(sigma, 4, BigDecimal.ROUND_FLOOR);
            settingProb[i] = settingProb[i].multiply(new BigDecimal(100));
            settingProb[i] = settingProb[i].setScale(2, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public BigDecimal[] getResult() {
        return settingProb;
    }
}
