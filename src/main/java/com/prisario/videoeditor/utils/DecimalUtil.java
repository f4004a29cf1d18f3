/*
 * Divides floats or longs through BigDecimal, rounding the quotient up (away from zero) to a fixed
 * number of decimals before converting back to float.
 */
package com.prisario.videoeditor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {
  /**
   * Rounds to 2 decimals: 1 / 3 gives 0.34 and -1 / 3 gives -0.34. String.valueOf uses the float's
   * shortest decimal form, so 0.1f divides as 0.1. A zero divisor makes BigDecimal throw
   * ArithmeticException, and NaN or infinite inputs fail when parsed.
   */
  public static float divideFloat(float divide, float divisor) {
    return new BigDecimal(String.valueOf(divide))
        .divide(new BigDecimal(String.valueOf(divisor)), 2, RoundingMode.UP)
        .floatValue();
  }

  /**
   * Like divideFloat but with 5 decimals, and 0 for a zero divisor: 1 / 3 gives 0.33334.
   */
  public static float divideFloatPrecise(float divide, float divisor) {
    if (divisor == 0) {
      return 0;
    }
    return new BigDecimal(String.valueOf(divide))
        .divide(new BigDecimal(String.valueOf(divisor)), 5, RoundingMode.UP)
        .floatValue();
  }

  /**
   * 10 / 3 gives 3.34; a zero divisor gives 0.
   */
  public static float divideLong(long divide, long divisor) {
    if (divisor == 0) {
      return 0;
    }
    return new BigDecimal(String.valueOf(divide))
        .divide(new BigDecimal(String.valueOf(divisor)), 2, RoundingMode.UP)
        .floatValue();
  }
}
