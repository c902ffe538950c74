package dexloader;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

import app.util.Logger2;

/**
 * Lifts the hidden-API restriction (Android 9+) so the hook engine can reach framework members.
 */
public abstract class DexHiddenApiBypass {
    public static boolean checkSupport(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        try {
            Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
            Method getRuntime = runtimeClass.getDeclaredMethod("getRuntime");
            Method setExemptions = runtimeClass.getDeclaredMethod("setHiddenApiExemptions", String[].class);
            setExemptions.invoke(getRuntime.invoke(null), (Object) new String[]{"L"});
            return true;
        } catch (Throwable e) {
            Logger2.logRaw("MonitorSdk", "hidden api bypass error：" + e);
        }
        return false;
    }
}
