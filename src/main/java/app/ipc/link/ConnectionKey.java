/*
 * Identifies a connection by one string: equality compares the strings, with two nulls counting as
 * equal, and the hash is computed once at construction.
 */
package app.ipc.link;

import android.text.TextUtils;

import java.util.Arrays;

public class ConnectionKey {
    private final int hash;
    private final String key;

    private ConnectionKey(String enumType) {
        this.key = enumType;
        this.hash = hashOf(enumType);
    }

    public static ConnectionKey of(String enumType) {
        return new ConnectionKey(enumType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConnectionKey key1 = (ConnectionKey) o;
        return TextUtils.equals(this.key, key1.key);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    /**
     * Arrays.hashCode of one element gives 31 plus the element's hash, or 31 for null, so equal
     * strings give equal hashes.
     */
    public static int hashOf(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
