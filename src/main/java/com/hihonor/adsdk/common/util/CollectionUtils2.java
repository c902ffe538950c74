package com.hihonor.adsdk.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> Collection<T> nullToEmpty(Collection<T> collection) {
        return collection == null ? Collections.emptyList() : collection;
    }

    /** The array's elements without its nulls; a null array gives an empty list. */
    public static <T> List<T> filterNullElements(T[] array) {
        List<T> result = new ArrayList<>();
        if (array != null) {
            for (T element : array) {
                if (element != null) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    public static void removeNullElements(Collection<?> collection) {
        if (collection != null) {
            collection.removeIf(Objects::isNull);
        }
    }
}
