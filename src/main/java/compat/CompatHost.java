/*
 * Chooses which Random host to use based on the Android SDK level. The nested holder reads
 * Build.VERSION.SDK_INT reflectively, once, when the holder class is first loaded. getHost returns
 * an SdkHost at level 24 or above, or when the level is unknown, and otherwise defers to the
 * superclass.
 */
package compat;

import app.exceptions.SuppressedExceptionHelper;
import kotlin.random.Random;
import sdk.SdkHost;

import java.lang.reflect.Field;

public class CompatHost extends SuppressedExceptionHelper {
    public CompatHost() {
    }

    private static final class SdkVersion {

        // SDK level read via reflection; null when unavailable or not positive
        public static final Integer sdkInt;

        static {
            Integer value = null;
            // Reflection keeps this lookup from failing when the Android class is absent, and any
            // Throwable here leaves value null.
            try {
                Class<?> c = Class.forName("android.os.Build$VERSION");
                Field f = c.getField("SDK_INT");
                Object v = f.get(null);
                if (v instanceof Integer) {
                    value = (Integer) v;
                }
            } catch (Throwable ignored) {
            }
            // For example, a reported 0 becomes null, so sdkAtLeast(24) returns true and getHost
            // returns SdkHost.
            sdkInt = (value != null && value > 0) ? value : null;
        }

        public static final SdkVersion INSTANCE = new SdkVersion();

        private SdkVersion() {
        }
    }

    // An unknown SDK level counts as satisfying the requirement
    private boolean sdkAtLeast(int major) {
        Integer sdk = SdkVersion.sdkInt;
        return sdk == null || sdk >= major;
    }

    @Override
    public Random getHost() {
        if (sdkAtLeast(24)) {
            return new SdkHost();
        }
        return super.getHost();
    }
}
