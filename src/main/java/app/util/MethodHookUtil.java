package app.util;

import android.text.TextUtils;

import com.misarel.hook.XC_MethodHook;
import com.misarel.hook.XposedHelpers;

import monitor.MonitorCore;

public abstract class MethodHookUtil {
    /**
     * Expects exactly three rows: data[0][0] is a Class or a class name, data[1][0] is the method
     * name, and data[2] holds the arguments passed on to the find-and-hook call. A null or empty
     * method name hooks a constructor instead. Names given as strings are resolved with the class
     * loader of MonitorCore's context. A wrong row count returns null silently; a lookup failure
     * is logged and also returns null.
     */
    public static XC_MethodHook.Unhook hookMethod(Object[][] data) {
        Object className = null;
        String methodName = null;
        try {
            if (data == null || data.length != 3) {
                return null;
            }

            className = data[0][0];
            methodName = (String) data[1][0];

            Object[] param = data[2];
            if (TextUtils.isEmpty(methodName)) {
                if (className instanceof Class) {
                    return XposedHelpers.findAndHookConstructor((Class<?>) className, param);
                }
                return XposedHelpers.findAndHookConstructor(String.valueOf(className), MonitorCore.getInstance().getContext().getClassLoader(), param);
            }

            if (className instanceof Class) {
                return XposedHelpers.findAndHookMethod((Class<?>) className, methodName, param);
            }

            return XposedHelpers.findAndHookMethod(String.valueOf(className), MonitorCore.getInstance().getContext().getClassLoader(), methodName, param);
        } catch (Exception e) {
        }

        Logger2.logRaw("Utis", "find and hook method error，classname： " + className + " method：" + methodName);
        return null;
    }

    // Get current call stack trace
    public static String getCallStackTrace() {
        // Each frame is listed as class.method on its own line, including this method's own frame;
        // line numbers are omitted.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StringBuffer result = new StringBuffer();
        for (StackTraceElement element : stackTrace) {
            result.append(element.getClassName() + ".");
            result.append(element.getMethodName());
            result.append("\n");
        }
        return result.toString();
    }
}
