/*
 * Null-safe emptiness test: a null collection counts as empty.
 */
package app.util;

import java.util.Collection;

public abstract class CollectionUtil {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

}
