/*
 * Passes string and object emptiness checks on to EmptyUtils, adding no logic of its own.
 */
package com.prisario.mediasdk.common.utils;

/** Null-or-empty checks (see EmptyUtils). */
public class ObjectUtils {

    public static boolean isEmpty(String text) {
        return EmptyUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(Object obj) {
        return EmptyUtils.isEmpty(obj);
    }
}
