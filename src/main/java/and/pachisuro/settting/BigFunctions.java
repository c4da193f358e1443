package and.pachisuro.settting;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * BigDecimal functions that Math cannot give with enough range.
 */
public class BigFunctions {

	/**
	 * e^x to scale significant digits. Unlike Math.exp it does not underflow to 0 below about
	 * -745, so the tiny likelihoods of long runs keep their ratios.
	 */
	public static BigDecimal exp(BigDecimal x, int scale) {
		if (x.signum() == 0) {
			return BigDecimal.ONE;
		}
		BigDecimal abs = x.abs();
		BigInteger n = abs.toBigInteger();
		BigDecimal f = abs.subtract(new BigDecimal(n));
		// e's error grows n-fold through the power, so n's digits are added to the working digits.
		MathContext mc = new MathContext(scale + n.toString().length() + 10, RoundingMode.HALF_EVEN);

		BigDecimal result = expSeries(f, mc);
		if (n.signum() > 0) {
			BigDecimal e = expSeries(BigDecimal.ONE, mc);
			BigDecimal power = BigDecimal.ONE;
			for (int bit = n.bitLength() - 1; bit >= 0; bit--) {
				power = power.multiply(power, mc);
				if (n.testBit(bit)) {
					power = power.multiply(e, mc);
				}
			}
			result = result.multiply(power, mc);
		}
		if (x.signum() < 0) {
			result = BigDecimal.ONE.divide(result, mc);
		}
		return result.round(new MathContext(scale, RoundingMode.HALF_EVEN));
	}

	/** Taylor series 1 + f + f^2/2! + ... for 0 <= f <= 1. */
	private static BigDecimal expSeries(BigDecimal f, MathContext mc) {
		BigDecimal limit = BigDecimal.ONE.movePointLeft(mc.getPrecision() + 2);
		BigDecimal sum = BigDecimal.ONE;
		BigDecimal term = BigDecimal.ONE;
		for (int k = 1; term.compareTo(limit) > 0; k++) {
			term = term.multiply(f, mc).divide(BigDecimal.valueOf(k), mc);
			sum = sum.add(term, mc);
		}
		return sum;
	}
}
