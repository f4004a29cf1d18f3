package com.prisario.mediasdk.common.utils;

/** Arithmetic helpers. */
public class MathUtil {

    /** value / divisor as a float, e.g. tenths of a second to seconds: divide(25, 10) = 2.5. */
    public static float divide(long value, int divisor) {
        return (float) value / divisor;
    }
}
