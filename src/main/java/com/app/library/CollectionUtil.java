/*
 * Null-tolerant size and in-place filtering helpers for collections.
 */
package com.app.library;

import java.util.Collection;
import java.util.Iterator;

public class CollectionUtil {

    /**
     * Returns 0 for a null collection instead of throwing.
     */
    public static <T> int size(Collection<T> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Removes matches through the iterator, so no ConcurrentModificationException arises mid-loop;
     * the collection must not be null and its iterator must support remove.
     */
    public static <T> void removeIf(Collection<T> collection, Predicate<T> predicate) {
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            T t = it.next();
            if (predicate.test(t)) {
                it.remove();
            }
        }
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

}
