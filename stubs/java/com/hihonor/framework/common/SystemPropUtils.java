// Stand-in for the vendor network kit's SystemPropUtils: calls the named static getter of the named
// properties class (e.g. android.os.SystemProperties.get) by reflection.
package com.hihonor.framework.common;

import java.lang.reflect.Method;

public class SystemPropUtils {
    public static String getProperty(String methodName, String key, String className, String defaultValue) {
        try {
            Method method = Class.forName(className).getMethod(methodName, String.class, String.class);
            Object value = method.invoke(null, key, defaultValue);
            return value == null ? defaultValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
