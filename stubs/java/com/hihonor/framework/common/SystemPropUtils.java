// Stand-in for the vendor network kit's system-property reader (com.hihonor.framework.common.SystemPropUtils); reads through reflection.
package com.hihonor.framework.common;

public final class SystemPropUtils {
    private SystemPropUtils() {
    }

    /** Calls className.method(key, def) by reflection; def when the class or key is absent. */
    public static String getProperty(String method, String key, String className, String def) {
        try {
            Object value = Class.forName(className).getMethod(method, String.class, String.class)
                    .invoke(null, key, def);
            return value instanceof String ? (String) value : def;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }
}
