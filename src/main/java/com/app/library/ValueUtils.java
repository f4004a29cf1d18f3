package com.app.library;

import java.math.BigInteger;

/**
 * 数据转换工具
 */
public class ValueUtils {
    /**
     * 将字符串转化为数字，如果不能转化为数字，则返回给定的默认值
     *
     * @param str          字符串
     * @param defaultValue 默认值
     * @return 不能转化为整型时返回的默认值
     */
    public static int parseIntWithDefault(String str, int defaultValue) {
        // Uses base 10.
        return parseIntWithRadix(str, 10, defaultValue);
    }

    /**
     * 将字符串转化为指定进制的数字，如果不能转化为数字，则返回给定的默认值
     *
     * @param str          字符串
     * @param radix        进制系数
     * @param defaultValue 默认值
     * @return 不能转化为整型时返回的默认值
     */
    public static int parseIntWithRadix(String str, int radix, int defaultValue) {
        try {
            // BigInteger accepts values of any length. intValue keeps only the low 32 bits, so
            // out-of-range input wraps instead of failing. For example, "4294967297" gives 1.
            // Null, empty, or non-numeric text returns defaultValue.
            return new BigInteger(str, radix).intValue();
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 判断两个数值是否相等
     */
    public static boolean isEqual(Object a, Object b) {
        // Two nulls count as equal. A null compared to a non-null counts as unequal.
        if (null == a) {
            return null == b;

        } else {
            return a.equals(b);

        }

    }

    /**
     * 判断字符串是空串或空字符串
     */
    public static boolean isBlank(String str) {
        // A null, empty, or whitespace-only string counts as blank.
        return str == null || "".equals(str.trim());

    }

}
