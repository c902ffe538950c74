/*
 * Static helpers that each read one device or app property from Build constants, Settings, system
 * services, StatFs or uname, mostly returning it as a String. A null context short-circuits to
 * null, 0 or false depending on the return type, and flags such as developer mode and mock
 * location come back as "1" or "0". The methods share no state and can be called in any order.
 * Several have no try block, among them the storage, memory and kernel helpers, so their failures
 * reach the caller.
 */
package app.attest;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息
 */
public final class DeviceInfoUtils {

    /**
     * 获取androidId
     *
     * @return androidId
     */
    /** The app's label; "" when it can't be read. */
    public static String getAppName(Context context) {
        // A null context throws inside the try and comes back as "", where most other helpers
        // return null.
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null for a null context and "" if a lookup throws; otherwise it returns whatever the
     * settings hold, which may itself be null.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        String androidId = "";
        try {
            // The System table is tried first, and the Secure table only when the System lookup
            // yields null or "", both under the same ANDROID_ID key.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            }
        } catch (Exception e) {

        }
        return androidId;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param isWidth true为宽，false为高
     * @return 屏幕尺寸
     */
    public static int getScreenSize(Context context, boolean isWidth) {
        if (context == null) {
            return 0;
        }
        try {
            Object windowManagerObj = context.getSystemService("window");
            if (!(windowManagerObj instanceof WindowManager)) {
                return 0;
            }
            // Only API 30 and above measure anything; older releases and a missing window service
            // both yield 0. Maximum window metrics give the largest bounds a window can take, e.g.
            // 1080 wide and 2400 high.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final Rect bounds = ((WindowManager) windowManagerObj).getMaximumWindowMetrics().getBounds();
                return isWidth ? bounds.width() : bounds.height();
            }
            return 0;
        } catch (Exception e) {
            Log.i("ric", "getScreenSize error", e);
            return 0;
        }
    }

    /**
     * 获取可用内部存储
     *
     * @return 可用内部存储
     */
    public static String getAvailableStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are available blocks times block size, e.g. 250000 blocks of 4096 bytes gives
        // "1024000000". The long product avoids int overflow on large volumes.
        return String.valueOf(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }

    /**
     * 是否开发者模式
     *
     * @return 是否开发者模式
     */
    public static String isDevelopmentEnabled(Context context) {
        if (context == null) {
            return null;
        }
        // A missing setting defaults to 0, so it reads as "0" rather than failing.
        int enabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        if (enabled == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public static String getDeviceName(Context context) {
        if (context == null) {
            return null;
        }
        String deviceName = "";
        try {
            // From API 25 the device name setting is read, which can be null; earlier releases
            // fall back to the Build model string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            } else {
                deviceName = Build.MODEL;
            }
        } catch (Exception e) {
        }
        return deviceName;
    }

    /**
     * 获取设备内核信息
     *
     * @return 设备内核信息
     */
    public static String getKernelInfo() {
        final String uname = Os.uname().toString();
        // Both patterns pull quoted values out of the uname text, so machine="aarch64" and
        // release="5.10.0" give "aarch64,5.10.0". If either field is absent, the result is null.
        final Matcher machineMatcher = Pattern.compile("machine=\"([^\"]+)\"").matcher(uname);
        final Matcher releaseMatcher = Pattern.compile("release=\"([^\"]+)\"").matcher(uname);
        return machineMatcher.find() && releaseMatcher.find() ? (machineMatcher.group(1) + "," + releaseMatcher.group(1)) : null;
    }

    /**
     * 获取屏幕分辨率（高x宽）
     *
     * @return 屏幕分辨率
     */
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return null;
        }
        try {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            String resolution = null;
            if (windowManager != null) {
                final Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(displayMetrics);
                // Real metrics cover the full display, and height comes first, e.g. "2400x1080". A
                // null window manager leaves the result null.
                resolution = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
            }
            return resolution;
        } catch (Exception e) {
            Log.i("ric", "getOverlayResolution exception :" + e.getMessage());
        }
        return null;
    }


    /**
     * 获取厂商
     *
     * @return 厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * 获取总内存
     *
     * @return 总内存
     */
    public static String getTotalMemory(Context context) {
        if (context == null) {
            return null;
        }
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo in place, and totalMem is in bytes. The service is not null-checked, so
        // a missing one throws to the caller.
        activityManager.getMemoryInfo(memoryInfo);
        return String.valueOf(memoryInfo.totalMem);
    }

    /**
     * 获取SDK版本
     *
     * @return SDK版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    public static Long getVersionCode(Context context) {
        if (context == null) {
            return null;
        }
        Long versionCode = null;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is used; earlier releases widen the int field, so
            // both branches yield a Long. A failed package lookup leaves null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = (long) packageInfo.versionCode;
            }
        } catch (Exception e) {
            Log.i("ric", "getVersionCode error : " + e.getMessage());
        }
        return versionCode;
    }


    /**
     * 获取总内部存储
     *
     * @return 总内部存储
     */
    public static String getTotalStorage() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Same arithmetic as available storage but with the total block count, so it gives the
        // volume's size in bytes rather than its free space.
        return String.valueOf(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    /**
     * 是否为深色模式
     *
     * @return 是否为深色模式
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // Only the masked bits matter: uiMode 33 gives 33 & 48 = 32, so true; uiMode 17 gives 16,
        // so false.
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static boolean isArmDevice() {
        // Only the first, most preferred ABI is checked, so "arm64-v8a" and "armeabi-v7a" both
        // count as ARM.
        final String sABI = Build.SUPPORTED_ABIS[0];
        return sABI != null && sABI.startsWith("arm");
    }

    // Checks for a hinge angle sensor
    public static boolean hasMotionSensor(Context context) {
        if (context == null) {
            return false;
        }
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // True only when the sensor service reports a default sensor of that type; the service
        // itself is not null-checked.
        return sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE) != null;
    }

    /**
     * 是否允许模拟位置
     *
     * @return 是否允许模拟位置
     */
    public static String isMockLocationEnabled(Context context) {
        if (context == null) {
            return null;
        }
        String msg = null;
        String enableStr = null;

        final boolean isPermissionAvailable;
        // Runtime permissions exist from API 23, so on earlier releases the location permission is
        // taken as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermissionAvailable = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            isPermissionAvailable = true;
        }

        if (isPermissionAvailable) {
            try {
                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                final Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // Without a cached GPS fix the answer is unknown, and null is returned rather than
                // "0".
                if (location == null) {
                    return null;
                }

                // The result reflects whether the last GPS fix came from a mock provider. A
                // missing permission or an exception leaves null, and the reason is logged below.
                final boolean isMockAllowed = location.isFromMockProvider();
                enableStr = isMockAllowed ? "1" : "0";
            } catch (Exception e) {
                msg = "isMockLocationEnabled exception :" + e.getMessage();
            }
        } else {
            msg = "no ACCESS_FINE_LOCATION.";
        }
        if (msg != null) {
            Log.i("ric", msg);
        }
        return enableStr;
    }
}
