/*
 * Resolves the hidden SystemProperties get(String, String) method once, at class load, for later
 * reflective calls.
 */
package app.attest;

import android.util.Log;

import java.lang.reflect.Method;

public final class SystemPropertiesReflect {

    public static final Method getWithDefaultMethod;

    static {
        Method methodRef;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // The results of the other lookups are discarded, but a failure in any of them also
            // leaves the field null, so callers must check for null before invoking it.
            systemPropertiesClass.getMethod("get", String.class);
            methodRef = systemPropertiesClass.getMethod("get", String.class, String.class);
            systemPropertiesClass.getMethod("getLong", String.class, long.class);
            systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            systemPropertiesClass.getMethod("getInt", String.class, int.class);
            systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Exception e) {
            methodRef = null;
            Log.e("SYSTEM_PROPERTIES", "init SystemProperties Method error" + e.getMessage());
        }
        getWithDefaultMethod = methodRef;
    }
}
