package com.prisario.mediasdk.common.utils;

/** Emptiness of collections and arrays (see EmptyUtils). */
public class CollectionUtils {

    public static boolean isEmpty(Object collectionOrArray) {
        return EmptyUtils.isEmpty(collectionOrArray);
    }
}
