package com.sellenex.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles (goes through BigDecimal, so 0.1 + 0.2 gives 0.3).
 */
public class ArithUtil {
    private static final int DEF_DIV_SCALE = 10;

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** Division rounded half-up to 10 decimal places. */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
