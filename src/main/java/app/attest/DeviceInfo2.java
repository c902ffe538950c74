/*
 * Collects device, app, network, battery and display attributes on each call, joins them into one
 * pipe-separated record and passes it to RiskInfoCollector.getDeviceInfo. Six public static fields
 * cache values that are stable or costly to read: three sensor slot flags, the key attestation
 * flag, the APK signature hash and the decrypted fdid. Each is computed by the first call that
 * finds it empty and reused by later calls. Caller-supplied version, name and package strings
 * replace the locally read values when they are non-empty. The record is passed on only when its
 * separator count matches the expected total; otherwise getDeviceInfo receives an empty string.
 */
package app.attest;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.hihonor.cloudservice.usm.skit.detect.SensorCounter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo2 {
    /**
     * Process-wide cache shared by every call and thread; null or empty means "not computed yet".
     * It is filled only when the device has a motion sensor, so on devices without one it stays
     * null and is appended as null.
     */
    public static String slot1Flag;
    public static String slot2Flag;
    public static String slot3Flag;
    /**
     * Caches the result of KeyAttestor.verifyChain as "1" or "0". Once set it is never recomputed
     * during the life of the process.
     */
    public static String hasFeatureFlag;
    /**
     * Caches the SHA-256 of the first signing certificate. A failed lookup stores null, which
     * TextUtils.isEmpty treats as empty, so the next call tries again.
     */
    public static String apkSignatureHash;
    /**
     * Decrypted identifier loaded from shared preferences. It is written through the synchronized
     * setFdid and read directly by buildDeviceInfo.
     */
    public static String fdid;

    /**
     * 获取小风险信息
     */
    public static String buildDeviceInfo(Context ctx, String vc, String vn, String an, String pn, String extraMsg) {
        // Nothing is collected and getDeviceInfo is not called when the context is missing;
        // callers must handle the null result.
        if (ctx == null) {
            Log.i("ric", "error : context is null.");
            return null;
        }

        // Used only as the fallback when the caller passes an empty vc.
        String versionCode = String.valueOf(DeviceInfoUtils.getVersionCode(ctx));

        String versionName = "";
        try {
            // Fallback for an empty vn. It stays "" if the package lookup throws.
            versionName = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.i("ric", "getVersionName error : " + e.getMessage());
        }

        // Checked on every call, but the SensorCounter slot is counted at most once per process.
        // The flag is "1" when that slot reports any entries.
        if (TextUtils.isEmpty(slot1Flag) && DeviceInfoUtils.hasMotionSensor(ctx)) {
            slot1Flag = SensorCounter.slot1().count() > 0 ? "1" : "0";
        }

        String processName = DeviceInfoUtils.getAppName(ctx);
        String appName = "";
        if (!TextUtils.isEmpty(processName)) {
            try {
                // URL encoding turns spaces into "+" and non-ASCII characters and "|" into %XX
                // escapes. This keeps a pipe inside the name from adding a separator to the
                // record.
                appName = URLEncoder.encode(processName, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                appName = "";
            }
        }

        String packageName = ctx.getPackageName();

        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage() + "-" + locale.getCountry();

        TextView tv = new TextView(ctx);
        // Converts the default TextView text size from pixels to dp, truncating toward zero. For
        // example, 42 px at density 3.0 gives "14".
        String textSize = String.valueOf((int) (tv.getTextSize() / ctx.getResources().getDisplayMetrics().density));

        ContentResolver contentResolver = ctx.getContentResolver();
        int screenBrightness = 0;
        try {
            // 获取系统亮度
            screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.i("ric", "Settings.SettingNotFoundException e:" + e.getMessage());
        }
        String screenBrightnessStr = String.valueOf(screenBrightness);

        // 判断是否平板
        String target = "";
        try {
            Method method = SystemPropertiesReflect.getWithDefaultMethod;
            if(method != null) {
                // Reads the system property through a reflected getter with "" as the default. A
                // missing getter or any exception leaves target empty, and the code falls through
                // to the sensor-based classification.
                target = (String) method.invoke(null, "ro.build.characteristics", "");
            }
        } catch (Exception e) {
            Log.e("SYSTEM_PROPERTIES", "get ro.build.characteristics error" + e.getMessage());
        }
        // Codes: 2 for the tablet property, 1 with no motion sensor, 4 for a near-square screen, 3
        // for any other screen with a motion sensor.
        int deviceType = 0;
        if ("tablet".equals(target)) {
            deviceType = 2;
        } else {
            // 判断屏幕类型
            boolean hasMotionSensor = DeviceInfoUtils.hasMotionSensor(ctx);
            if (hasMotionSensor) {
                int screenWidth = DeviceInfoUtils.getScreenSize(ctx, true);
                int screenHeight = DeviceInfoUtils.getScreenSize(ctx, false);
                boolean isFolded = false;

                // 根据屏幕宽高比判断是否为折叠屏
                if (screenWidth != 0 && screenHeight != 0) {
                    // Example: width 2200 and height 2480 give 1.127, which rounds to 1.13 and
                    // falls inside (0.75, 1.33), so the type is 4. Width 1080 and height 2400 give
                    // 2.22, so the type is 3.
                    float aspectRatio = (float) screenHeight / screenWidth;
                    // Rounds to two decimals before the range test. A ratio of 1.3349 becomes 1.33
                    // and is then excluded by the strict upper bound.
                    aspectRatio = Math.round(aspectRatio * 100) / 100.0f;
                    if (aspectRatio > 0.75 && aspectRatio < 1.33) {
                        isFolded = true; // 宽高接近1:1，认为是折叠屏
                    }
                }

                deviceType = isFolded ? 4 : 3; // 4: 折叠屏, 3: 直板机
            } else {
                deviceType = 1;
            }
        }

        String clientScreenType = String.valueOf(deviceType);

        int count = SensorCounter.getSixDofState(ctx);
        // Only an exact return value of 1 counts as having the capability; any other count gives
        // "0".
        String had6DoF = count == 1 ? "1" : "0";

        // 获取是否为深色模式
        boolean isDarkMode = DeviceInfoUtils.isDarkMode(ctx);
        String screenMode = isDarkMode ? "1" : "0"; // 1: 深色模式, 0: 浅色模式

        Configuration config = ctx.getResources().getConfiguration();
        // Reports the current orientation for any device, not only tablets.
        boolean isTabletInLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        String isTabletInLandscapeStr = isTabletInLandscape ? "1" : "0"; // 1 是横屏, 0 是竖屏

        if (TextUtils.isEmpty(slot2Flag) && DeviceInfoUtils.hasMotionSensor(ctx)) {
            slot2Flag = SensorCounter.slot2().count() > 0 ? "1" : "0";
        }

        if (TextUtils.isEmpty(slot3Flag) && DeviceInfoUtils.hasMotionSensor(ctx)) {
            slot3Flag = SensorCounter.slot3().count() > 0 ? "1" : "0";
        }

        // 获取网络类型
        boolean is = NetworkUtils.isNetworkConnected(ctx);
        String isNetWorkConnect = is ? "1" : "0";
        // The decremented network type is mapped to a label. Any value outside 0 to 5 keeps the
        // initial "Unknown".
        int code = IntUtils.decrement(NetworkUtils.getNetworkType(ctx));
        String netWorkType = "Unknown";
        switch (code) {
            case 0:
                netWorkType = "Unknown";
                break;
            case 1:
                netWorkType = "WiFi";
                break;
            case 2:
                netWorkType = "5G";
                break;
            case 3:
                netWorkType = "4G";
                break;
            case 4:
                netWorkType = "3G";
                break;
            case 5:
                netWorkType = "2G";
                break;
        }

        // 获取WiFi SSID
        String wifiSsid = NetworkUtils.getWifiSsid(ctx);
        if (wifiSsid != null) {
            // Truncates to 30 characters before encoding, so the encoded field can still be longer
            // than 30 characters.
            wifiSsid = wifiSsid.length() > 30 ? wifiSsid.substring(0, 30) : wifiSsid;
        } else {
            wifiSsid = "";
        }
        String ssid = "";
        if (!TextUtils.isEmpty(wifiSsid)) {
            try {
                ssid = URLEncoder.encode(wifiSsid, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ssid = "";
            }
        }

        // 获取设备名称
        String deviceNameValue = DeviceInfoUtils.getDeviceName(ctx);
        String deviceName = "";
        if (!TextUtils.isEmpty(deviceNameValue)) {
            try {
                deviceName = URLEncoder.encode(deviceNameValue, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                deviceName = "";
            }
        }

        // 平台
        String platform = "android";

        // 手机系统版本号
        String apiLevel = String.valueOf(DeviceInfoUtils.getSdkVersion());

        // Filled by reflection. A missing class or method, a failed call or a non-String result
        // all fall into the catch, which leaves the value "".
        String deviceHead = "";
        try {
            Class<?> buildClazz = Class.forName("com.hihonor.android.os.Build");
            Method method = buildClazz.getMethod("getUDID");
            deviceHead = (String) method.invoke(buildClazz);
        } catch (Exception e) {
            // 获取失败时为空字符串
            deviceHead = "";
        }

        // 获取Android ID
        String androidId = DeviceInfoUtils.getAndroidId(ctx);

        // 获取设备型号
        String deviceModel = android.os.Build.MODEL;

        // 获取厂商信息
        String manufacturerValue = DeviceInfoUtils.getManufacturer();
        String manufacturer = "";
        if (!TextUtils.isEmpty(manufacturerValue)) {
            try {
                manufacturer = URLEncoder.encode(manufacturerValue, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                manufacturer = "";
            }
        }

        // 检查设备是否有运动传感器
        boolean hasMotionSensor = DeviceInfoUtils.hasMotionSensor(ctx);
        // Reports the same motion-sensor check that gates the slot flags and the screen-type codes
        // above.
        String motionSensor = hasMotionSensor ? "1" : "0";

        // 获取屏幕大小（长边）
        String screenLong = String.valueOf(DeviceInfoUtils.getScreenSize(ctx, true));

        // 获取屏幕大小（短边）
        String screenShort = String.valueOf(DeviceInfoUtils.getScreenSize(ctx, false));

        // 获取屏幕密度
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        float density = 0;
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Density is the display scale factor, for example 2.75, not a dpi value. It stays 0
            // when the window service is unavailable.
            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        }
        String screenDpi = String.valueOf(density);

        // 获取电池电量
        String batteryPower = String.valueOf(ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_LEVEL, -1));

        // 根据电池状态获取标识
        String isOriginal = BatteryUtils.checkBatteryState(ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))) ? "1" : "0";

        // 获取用户IP
        final boolean IPV4 = false;
        // Passes the flag as false here; the later call for ipAddress passes true, and those two
        // calls differ only in this flag.
        String wifiIp = NetworkUtils.getIpAddress2(ctx, IPV4);

        // 获取已连接的蓝牙设备列表的SHA-256哈希值
        final String bluetoothDevicesHash = Sha256Utils.sha256Hex(BluetoothConnectedDevices.getConnectedDeviceNames());

        // 检查 hasFeatureFlag 是否已初始化
        if (TextUtils.isEmpty(hasFeatureFlag)) {
            // Runs the attestation check only until it has succeeded in producing a flag once;
            // later calls reuse the cached string.
            boolean hasFeature = KeyAttestor.verifyChain(ctx);
            hasFeatureFlag = hasFeature ? "1" : "0";
        }
        String hasFeature = hasFeatureFlag;

        // 获取系统时区格式化后的值
        TimeZone tz = TimeZone.getDefault();
        String timeZoneId = tz.getID();
        // Uses only the raw offset, in whole hours. For example, -18000000 ms gives "UTC-5:00" and
        // 28800000 ms gives "UTC+8:00", followed by the zone ID.
        String offsetString = "UTC" + (tz.getRawOffset() / 3600000 >= 0 ? "+" : "") + (tz.getRawOffset() / 3600000) + ":00";
        String timeZone = offsetString + " " + timeZoneId;

        // 获取安卓开发者模式的值
        String devMode = DeviceInfoUtils.isDevelopmentEnabled(ctx);

        // 获取软件每台设备的内置传感器个数
        String getSensorCount = SensorUtils.getSensorCount(ctx);

        // 获取 com.hihonor.awareness 的版本号
        PackageManager pm = null;
        PackageInfo pi = null;
        // Stays 0 when the package is not installed or the lookup throws, so the field is "0"
        // rather than empty.
        int hmsCoreVersion = 0;
        if (!TextUtils.isEmpty("com.hihonor.awareness")) {
            try {
                pm = ctx.getPackageManager();
                pi = pm.getPackageInfo("com.hihonor.awareness", 0);
            } catch (Throwable e) {
                Log.i("ric", "getAppInfo Exception: " + e.getMessage());
            }
            if (pi != null) {
                hmsCoreVersion = pi.versionCode;
            }
        }

        //上报风险信息获取udid 是否存在标识
        boolean udidIsExist = !TextUtils.isEmpty(deviceHead);
        // Written as "1" when the reflected UDID was non-empty, otherwise "0".
        String isUDIDBln = String.valueOf(udidIsExist ? 1 : 0);


        // 系统构建信息
        String RELEASE = Build.VERSION.RELEASE;
        String PRODUCT = Build.PRODUCT;
        String BRAND = Build.BRAND;
        String DISPLAY = DeviceInfoUtils.getBuildDisplay();
        String HOST = Build.HOST;
        String HARDWARE = DeviceInfoUtils.getHardware();
        String TAGS = Build.TAGS;

        String ISO = null;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            ISO = tm != null ? tm.getSimCountryIso() : null;
        } catch (Exception e) {
            Log.i("ric", "getCountryIso error :" + e.getMessage());
        }
        // Lowercases the ISO code; a null code stays null and is appended as null.
        ISO = ISO != null ? ISO.toLowerCase() : ISO;
        TelephonyManager tm1 = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tm1 != null ? tm1.getNetworkOperatorName() : null;
        TelephonyManager tm2 = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperatorName = tm2 != null ? tm2.getSimOperatorName() : null;
        TelephonyManager tm3 = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Phone type falls back to 0 without a telephony service. Values outside the four listed
        // constants keep "NONE".
        int  phoneTypeInt = tm3 != null ? tm3.getPhoneType() : 0;
        String phoneType = "NONE";
        switch (phoneTypeInt) {
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneType = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneType = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneType = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                phoneType = "SIP";
                break;
        }
        String ipAddress = NetworkUtils.getIpAddress2(ctx, !IPV4);
        StringBuilder networkNames = new StringBuilder();
        // 没有网络接口枚举时为 null
        String networkNamesString = null;
        try {
            Enumeration<NetworkInterface> enus = NetworkInterface.getNetworkInterfaces();
            if (enus != null) {
                List<NetworkInterface> networkList = Collections.list(enus);
                if (!networkList.isEmpty()) {
                    for (NetworkInterface n : networkList) {
                        networkNames.append(n.getName());
                        networkNames.append(",");
                    }
                    // Drops the trailing comma, so "wlan0,lo," becomes "wlan0,lo". The empty-list
                    // guard keeps this from running on an empty builder.
                    networkNames.delete(networkNames.length()-1, networkNames.length());
                }
                networkNamesString = networkNames.toString();
            } else {
                Log.i("ric", "getNetworkNames enus null.");
            }
        } catch (Exception e) {
            Log.i("ric", "getNetworkNames error :" + e.getMessage());
            networkNamesString = networkNames.toString();
        }
        String clientTime = String.valueOf(System.currentTimeMillis());
        // Uptime in milliseconds since boot, excluding deep sleep, while clientTime is wall-clock
        // epoch milliseconds.
        String systemTime = String.valueOf(SystemClock.uptimeMillis());


        //获取应用签名hash
        String signHash = null;
        if (TextUtils.isEmpty(apkSignatureHash)) {
            try {
                String apkName = ctx.getPackageName();
                PackageManager pkManger = ctx.getPackageManager();
                ApplicationInfo appInfo = pkManger.getApplicationInfo(apkName, PackageManager.GET_META_DATA);
                String apkPkgName = appInfo.packageName;
                PackageInfo packageInfo = pkManger.getPackageInfo(apkPkgName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                // Only the first signer is hashed. An empty array leaves signHash null, which is
                // cached and retried on the next call.
                if (signatures.length > 0) {
                    signHash = AppUtil.sha256Hex(signatures[0].toByteArray());
                }
            } catch (Exception e) {
                signHash = null;
                Log.i("ric", "getApkSignatureHash Exception: " + e.getMessage());
            }
            apkSignatureHash = signHash;
        } else {
            signHash = apkSignatureHash;
        }


        //获取电池温度和传感器信息
        String temperature = null;
        try {
            Intent batteryChangedIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryChangedIntent != null) {
                // The battery temperature extra is in tenths of a degree Celsius, so 315 means
                // 31.5 °C. The value is -1 when the extra is absent and null when no sticky intent
                // exists.
                temperature = String.valueOf(batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
            }
        } catch (Exception e) {
            Log.i("ric", "getBatteryTemperature error : " + e.getMessage());
        }
        String sensorName = SensorUtils.getSensorNames(ctx);


        // 分辨率、内存和存储信息
        String physicalResolution = null; // 物理分辨率
        String deviceResolution = null; // 设备分辨率

        try {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                int physicalWidth = displayMetrics.widthPixels;
                int physicalHeight = displayMetrics.heightPixels;

                // Written height first, for example "2400x1080" for a 1080-pixel-wide portrait
                // display.
                physicalResolution = physicalHeight + "x" + physicalWidth;
            }
        } catch (Exception e) {
            Log.i("ric", "getPhysicalResolution exception :" + e.getMessage());
        }

        deviceResolution = DeviceInfoUtils.getScreenResolution(ctx);

        String cpuCores = String.valueOf(Runtime.getRuntime().availableProcessors());
        String allRAMsize = DeviceInfoUtils.getTotalMemory(ctx);
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes, as filled in by getMemoryInfo on the line above.
        String availableRAMsize = String.valueOf(memoryInfo.availMem);

        String allEMMCsize = DeviceInfoUtils.getTotalStorage();
        String availableEMMCsize = DeviceInfoUtils.getAvailableStorage();
        String kernelFiled = DeviceInfoUtils.getKernelInfo();
        String agentFiled = DeviceInfoUtils.isMockLocationEnabled(ctx);


        String fingerprintFiled = android.os.Build.FINGERPRINT;
        String installTime = AppUtil.getLastUpdateTime(ctx);
        boolean isSystemApp = false;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            String packageName_zs = ctx.getPackageName();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName_zs, PackageManager.GET_ACTIVITIES);
            int flags = appInfo.flags;
            // Set when the FLAG_SYSTEM bit is set in the application flags. A lookup failure
            // leaves it false.
            isSystemApp = (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            Log.i("ric", "isSystemApp exception :" + e.getMessage());
        }
        String systemAppFiled = isSystemApp ? "1" : "0";
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is enabled in settings, not whether a location fix
        // exists.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        String GPSStatus = gpsEnabled ? "1" : "0";

        WindowManager windowManager2 = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager2.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float xdpi = displayMetrics.xdpi;
        float ydpi = displayMetrics.ydpi;
        double widthInches = screenWidth / xdpi;
        double heightInches = screenHeight / ydpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        double diagonalPixels = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        // Diagonal pixels divided by diagonal inches gives pixels per inch, not a length. For
        // 1080x2400 at xdpi = ydpi = 400, the inches are 2.7 and 6.0 with a diagonal of 6.58, the
        // pixels give a diagonal of 2631.8, and the result is 400.0. Equal xdpi and ydpi always
        // return that dpi.
        double diagonalPixelsToInches = diagonalPixels / diagonalInches;
        BigDecimal bigDecimal = new BigDecimal(diagonalPixelsToInches);
        // BigDecimal with HALF_UP rounds to two decimals, so 400.005 becomes 400.01.
        double roundedDiagonalPixelsToInches = bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
        String screenDiagonalInches = String.valueOf(roundedDiagonalPixelsToInches);

        String pixelDensity = DisplayUtil.getDensityDpi(ctx);

        // fdid 获取
        if (TextUtils.isEmpty(fdid)) {
            // Reads the encrypted value stored under "spFdid"; the default "" applies when nothing
            // was stored. It is decrypted with a key hash derived from the context, and the result
            // is stored through setFdid so later calls skip this block.
            SharedPreferences pref = ctx.getSharedPreferences("hn_rs_in_cl_data", Context.MODE_MULTI_PROCESS);
            String str = pref.getString("spFdid", "");
            String sec = RiskInfoCollector.deriveKeyHash(ctx);
            String defaultFDID = AesGcmCipher.decrypt(str, sec);
            setFdid(defaultFDID);
        }
        String fdidString = fdid;


        // Reads the Android ID a second time for the final field, separately from the earlier
        // androidId field.
        String androidIdNew = DeviceInfoUtils.getAndroidId(ctx);
        // Each caller argument wins when non-empty; otherwise the locally read value is used. An
        // empty extraMsg becomes null.
        String versionCodeStr = TextUtils.isEmpty(vc) ? versionCode : vc;
        String versionNameStr = TextUtils.isEmpty(vn) ? versionName : vn;
        String appNameStr = TextUtils.isEmpty(an) ? appName : an;
        String packageNameStr = TextUtils.isEmpty(pn) ? packageName : pn;
        String extraMsgStr = TextUtils.isEmpty(extraMsg) ? null : extraMsg;

        StringBuilder sb = new StringBuilder();

        PipeFieldAppender.appendField(sb, versionCodeStr);                 // app应用版本code码
        PipeFieldAppender.appendField(sb, versionNameStr);                 // app应用版本名称
        PipeFieldAppender.appendField(sb, slot1Flag);                      // 插槽1标识
        PipeFieldAppender.appendField(sb, appNameStr);                     // appName
        PipeFieldAppender.appendField(sb, packageNameStr);                 // app包名
        PipeFieldAppender.appendField(sb, lang);                           // 语言
        PipeFieldAppender.appendField(sb, textSize);                       // 字体像素点
        PipeFieldAppender.appendField(sb, screenBrightnessStr);            // 屏幕亮度
        PipeFieldAppender.appendField(sb, clientScreenType);               // 终端设备对应的屏幕类型
        PipeFieldAppender.appendField(sb, had6DoF);                        // 是否具有6DoF能力
        PipeFieldAppender.appendField(sb, screenMode);                     // 是否是夜间模式
        PipeFieldAppender.appendField(sb, isTabletInLandscapeStr);         // 是否横屏
        PipeFieldAppender.appendField(sb, slot2Flag);                      // 插槽2标识
        PipeFieldAppender.appendField(sb, slot3Flag);                      // 插槽3标识

        PipeFieldAppender.appendField(sb, isNetWorkConnect);               // 是否能联网
        PipeFieldAppender.appendField(sb, netWorkType);                    // 网络连接方式
        PipeFieldAppender.appendField(sb, ssid);                           // 当前WI-FI的SSID
        PipeFieldAppender.appendField(sb, deviceName);                     // 手机的设备名称
        PipeFieldAppender.appendField(sb, platform);                       // 平台：android
        PipeFieldAppender.appendField(sb, apiLevel);                       // 手机系统版本号
        PipeFieldAppender.appendField(sb, deviceHead);                     // 手机的udid
        PipeFieldAppender.appendField(sb, androidId);                      // 安卓ID
        PipeFieldAppender.appendField(sb, deviceModel);                    // 手机的品牌型号
        PipeFieldAppender.appendField(sb, manufacturer);                   // 手机厂商
        PipeFieldAppender.appendField(sb, motionSensor);                   // 手机是否有运动传感器
        PipeFieldAppender.appendField(sb, screenLong);                     // 屏幕长度
        PipeFieldAppender.appendField(sb, screenShort);                    // 屏幕宽度
        PipeFieldAppender.appendField(sb, screenDpi);                      // 屏幕密度
        PipeFieldAppender.appendField(sb, batteryPower);                   // 电池电量百分比
        PipeFieldAppender.appendField(sb, isOriginal);                     // 电池状态标识
        PipeFieldAppender.appendField(sb, wifiIp);                         // 用户ip
        PipeFieldAppender.appendField(sb, bluetoothDevicesHash);           // 配对的蓝牙设备列表hash
        PipeFieldAppender.appendField(sb, hasFeature);                     // 是否支持平台密钥认证
        PipeFieldAppender.appendField(sb, timeZone);                       // 设备时区
        PipeFieldAppender.appendField(sb, devMode);                        // 安卓开发者模式的值
        PipeFieldAppender.appendField(sb, getSensorCount);                 // 软件获取的传感器个数
        PipeFieldAppender.appendField(sb, String.valueOf(hmsCoreVersion)); // com.hihonor.awareness 版本号
        PipeFieldAppender.appendField(sb, isUDIDBln);                      // udid存在的标记
        // Fixed version string carried as its own field.
        PipeFieldAppender.appendField(sb, "9.1.0.300");                    // 小风险版本号

        // 系统构建信息
        PipeFieldAppender.appendField(sb, RELEASE);                        // ro.build.version.release
        PipeFieldAppender.appendField(sb, PRODUCT);                        // ro.product.name
        PipeFieldAppender.appendField(sb, BRAND);                          // ro.product.brand
        PipeFieldAppender.appendField(sb, DISPLAY);
        PipeFieldAppender.appendField(sb, HOST);                           // ro.build.host
        PipeFieldAppender.appendField(sb, HARDWARE);
        PipeFieldAppender.appendField(sb, TAGS);                           // ro.build.tags

        PipeFieldAppender.appendField(sb, ISO);                            // 国家的ISO代码
        PipeFieldAppender.appendField(sb, operatorName);                   // 网络运营商的名称
        PipeFieldAppender.appendField(sb, simOperatorName);                // SIM卡运营商的名称
        PipeFieldAppender.appendField(sb, phoneType);                      // 电话的类型
        PipeFieldAppender.appendField(sb, ipAddress);                      // IP地址
        PipeFieldAppender.appendField(sb, networkNamesString);             // 网络接口的名称
        PipeFieldAppender.appendField(sb, clientTime);                     // 客户端本地时间
        PipeFieldAppender.appendField(sb, systemTime);                     // 客户端系统时间
        PipeFieldAppender.appendField(sb, signHash);                       // 签名hash
        PipeFieldAppender.appendField(sb, temperature);                    // 获取电池的温度
        PipeFieldAppender.appendField(sb, sensorName);                     // 获取传感器的相关信息

        PipeFieldAppender.appendField(sb, physicalResolution);             // 物理分辨率
        PipeFieldAppender.appendField(sb, deviceResolution);               // 设备分辨率
        PipeFieldAppender.appendField(sb, cpuCores);                       // 硬件核心数
        PipeFieldAppender.appendField(sb, allRAMsize);                     // 总内存
        PipeFieldAppender.appendField(sb, availableRAMsize);               // 可用内存

        PipeFieldAppender.appendField(sb, allEMMCsize);                    // 总存储
        PipeFieldAppender.appendField(sb, availableEMMCsize);              // 可用存储
        PipeFieldAppender.appendField(sb, kernelFiled);                    // 内核
        PipeFieldAppender.appendField(sb, agentFiled);                     // GPS

        PipeFieldAppender.appendField(sb, fingerprintFiled);               // fingerprint
        PipeFieldAppender.appendField(sb, installTime);                    // lastUpdateTime
        PipeFieldAppender.appendField(sb, systemAppFiled);                 // systemApp
        PipeFieldAppender.appendField(sb, GPSStatus);                      // GPSStatus
        PipeFieldAppender.appendField(sb, screenDiagonalInches);           // screenDiagonalInches
        PipeFieldAppender.appendField(sb, pixelDensity);                   // pixelDensity
        PipeFieldAppender.appendField(sb, fdidString);                     // fdid
        PipeFieldAppender.appendField(sb, extraMsgStr);                    // extraMsg
        PipeFieldAppender.appendField(sb, androidIdNew);                   // 设备ID


        // 删除第一个字段前的管道符
        sb.deleteCharAt(0);

        // Stays empty unless the separator count matches, so getDeviceInfo receives either the
        // full record or "".
        String min = "";
        // The 75 appendField calls leave 74 separators once the leading one is removed. Changing
        // the number of fields requires changing 74, or min stays empty. Empty fields count (limit
        // -1); a "|" inside any value adds to the count and leaves min empty.
        if (sb.toString().split("\\|", -1).length - 1 != 74) {
            Log.e("ric", "toMin error.");
        } else {
            min = sb.toString();
        }

        // The returned value comes entirely from RiskInfoCollector.getDeviceInfo, which receives
        // the context and the record built above.
        return RiskInfoCollector.getDeviceInfo(ctx, min);
    }


    /**
     * Synchronized on DeviceInfo2.class. It updates the shared cache that buildDeviceInfo reads
     * when building the fdid field.
     */
    public static synchronized void setFdid(String fdid) {
        DeviceInfo2.fdid = fdid;
    }
}
