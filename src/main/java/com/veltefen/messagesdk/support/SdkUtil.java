package com.veltefen.messagesdk.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.messagesdk.MessageSDK;
import com.veltefen.messagesdk.entity.Action;
import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.ConfigItem;
import com.veltefen.messagesdk.entity.ConfigType;
import com.veltefen.messagesdk.entity.FileObserverBean;
import com.veltefen.messagesdk.entity.ObserverItem;
import com.veltefen.messagesdk.entity.RegistRequest;
import com.veltefen.messagesdk.entity.RegistRequestData;
import com.veltefen.messagesdk.listener.ConfigObserver;
import com.veltefen.messagesdk.listener.SendListener;
import com.veltefen.messagesdk.network.HttpManager;
import com.veltefen.messagesdk.network.HttpResultListener;
import com.veltefen.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 *
 */
public class SdkUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 注册并获取连接地址
     */
    public static void registerAndGetWsUrl(
            final CidInfo cidInfo,
            final String packageName,
            final int retryCount,
            final HttpResultListener callback) {
        try {
            Map<String, Object> reportItems = new HashMap<>();
            reportItems.put("pkgName", packageName);
            ReportManager.getInstance().reportEvent("4007", reportItems);

            RegistRequest registRequest = new RegistRequest();
            RegistRequestData registData = new RegistRequestData();
            registData.setCid(cidInfo.getCid());

            registData.setServiceId(cidInfo.getServiceId());
            registData.setPackageName(packageName);
            registData.setMtoken(cidInfo.getMtoken());
            Action action = new Action();
            action.setActId(106);
            registRequest.setAction(action);
            registRequest.setData(registData);

            String strData = JsonUtil2.toJson(registRequest);

            JSONObject reqJson = new JSONObject(strData);
            HttpManager.getInstance().postJson(SdkConfig.authUrl, reqJson, new HttpResultListener() {

                @Override
                public void onError(String errMsg) {
                    SdkLogger.error("Util", "error:" + errMsg);
                    Map<String, Object> reportItems = new HashMap<>();
                    reportItems.put("errorMSG", errMsg);
                    ReportManager.getInstance().reportEvent("4020", reportItems);

                    if (retryCount < 2) {
                        registerAndGetWsUrl(cidInfo, packageName, retryCount + 1, callback);
                    } else {
                        if (callback != null) {
                            callback.onError("超过重试次数." + errMsg);
                        }
                    }

                }

                @Override
                public void onResult(String response) {
                    if (response == null) {
                        SdkLogger.error("Util", "response null");
                        if (retryCount < 2) {
                            registerAndGetWsUrl(cidInfo, packageName, retryCount + 1, callback);
                        } else {
                            if (callback != null) {
                                callback.onError("超过重试次数. result is null");
                            }
                        }
                        return;
                    }
                    String base64Response = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
                    Map<String, Object> reportItems = new HashMap<>();
                    reportItems.put("data", base64Response);
                    try {
                        JSONObject resultJson = new JSONObject(response);
                        int code = resultJson.optInt("code", -1);
                        if (code == 0) {
                            ReportManager.getInstance().reportEvent("4008", reportItems);
                            String data = resultJson.optString("data");
                            JSONObject dataJson = new JSONObject(data);
                            String address = "";
                            String sign = dataJson.optString("sign");
                            String msgServInfo = dataJson.optString("msgServInfo");
                            JSONObject infoJson = new JSONObject(msgServInfo);
                            String bid = infoJson.optString("bid");
                            String serverIP = infoJson.optString("serverIp");
                            String serverPort = infoJson.optString("serverPort");
                            String uid = "";
                            String params = String.format("uid=%s&cid=%s%s&did=%s&appId=%s&packageName=%s&sign=%s",
                                    uid, "m_", cidInfo.getCid(), cidInfo.getServiceId(), bid, packageName, sign);
                            address = String.format("ws://%s:%s/websocket?%s", serverIP, serverPort, params);
                            Map<String, Object> linkItems = new HashMap<>();
                            linkItems.put("linkType", "net");
                            ReportManager.getInstance().reportEvent("4005", linkItems);
                            if (callback != null) {
                                callback.onResult(address);
                            }
                        } else {
                            String errMsg = resultJson.optString("msg");
                            ReportManager.getInstance().reportEvent("4009", reportItems);
                            if (retryCount < 2) {
                                registerAndGetWsUrl(cidInfo, packageName, retryCount + 1, callback);
                            } else {
                                if (callback != null) {
                                    callback.onError("超过重试次数." + errMsg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SdkLogger.logException("Util", e);
                        reportItems.put("errorMSG", e.getMessage());
                        ReportManager.getInstance().reportEvent("4009", reportItems);

                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }
            });

        } catch (JSONException e) {
            SdkLogger.logException("Util", e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
    /**
     * 通过反射读取系统属性, 为空时返回默认值
     **/
    public static String getSystemProperty(String key, String defaultValue){

        String value = defaultValue;

        try {

            Class clazz = Class.forName("android.os.SystemProperties");

            Method getMethod = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});

            value = (String)getMethod.invoke(null, new Object[]{key});

        } catch (Exception e) {

            SdkLogger.logException("Util", e);

        }
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }

        return value;

    }

    /**
     * 监听文件变化情况
     */
    public static void observeConfigFiles(String packageName, CidInfo cidInfo, ConfigObserver listener) {
        List<FileObserverBean> beans = new ArrayList<>();

        // 监听业务基础配置
        FileObserverBean bean = new FileObserverBean();
        List<ObserverItem> configFiles = new ArrayList<>();
        ObserverItem configItem = new ObserverItem();
        configItem.setConfigType(ConfigType.CONFIG_INFO);
        configItem.setConfigFile(packageName + ".info");
        configFiles.add(configItem);

        bean.setPath(SdkConfig.apkInfoDir);
        bean.setMask(FileObserver.CLOSE_WRITE);
        bean.setFilters(configFiles);
        beans.add(bean);

        // 监听支付配置
        if (cidInfo != null) {
            bean = new FileObserverBean();
            configFiles = new ArrayList<>();
            ObserverItem payItem = new ObserverItem();
            payItem.setConfigType(ConfigType.PAY_INFO);
            payItem.setConfigFile(packageName + "-AuthInfo" + ".info");
            configFiles.add(payItem);
            bean.setPath(SdkConfig.authInfoDir);
            bean.setMask(FileObserver.CLOSE_WRITE);
            bean.setFilters(configFiles);
            beans.add(bean);
        }

        // 启动监听
        SdkUtil.startObserving(beans, type -> {
            // 配置数据自动更新后上报
            Map<String, Object> reportItems = new HashMap<>();
            ConfigItem item = new ConfigItem();
            if (ConfigType.CONFIG_INFO == type) {
                item.setConfigName("configInfo");
                item.setData(MessageSDK.getInstance().getConfigInfo());
            } else if (type == ConfigType.PAY_INFO) {
                item.setConfigName("payInfo");
                String jsonStr = JsonUtil2.toJson(MessageSDK.getInstance().getPayInfo());
                item.setData(jsonStr);
            }
            reportItems.put("type", item.getConfigName());
            reportItems.put("data", item.getData());
            ReportManager.getInstance().reportEvent("4004", reportItems);

            if (listener != null) {
                listener.notify(type);
            }
        });
    }

    public static void reportMessageStatus(String mid, boolean isBinary, boolean success, String errMsg) {
        Map<String, Object> reportItems = new HashMap<>();
        reportItems.put("isBinary", isBinary);
        reportItems.put("mid", mid);
        reportItems.put("errorMSG", errMsg);
        reportItems.put("success", success);

        ReportManager.getInstance().reportEvent("4016", reportItems);
    }

    private static FileObserverManager observerManager;

    public static void startObserving(List<FileObserverBean> beans, ConfigObserver listener) {
        if (beans == null) {
            return;
        }
        if (observerManager != null) {
            return;
        }
        SdkLogger.debug("Util", Arrays.toString(beans.toArray()));

        observerManager = new FileObserverManager(beans, listener);
        observerManager.startWatching();
    }

    public static void stopObserving() {
        if (observerManager != null) {
            observerManager.stopWatching();
            observerManager = null;
        }
    }

    public static void addTimestamp(Map<String, Object> map) {
        if (map != null) {
            map.put("timeStamp", System.currentTimeMillis());
        }

    }

    public static boolean hasStoragePermission(Context context) {
        SdkLogger.debug("Util", "");
        if (context != null) {
            int result = context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.logException("Util", e);
        }
        return s;
    }

    public static void callbackSendResult(boolean isSuccess, String messageId, SendListener l) {
        SdkLogger.debug("Util", "callbackMsgSendResult() " + Thread.currentThread().getName());
        if (l != null) {
            // 是否需要在消息线程中进行回调
            if (l.getSchedulerObserveOn() == MessageSchedulerType.SUB_THREAD) {
                l.onResult(isSuccess, messageId);
            } else {
                mainHandler.post(() -> {
                    SdkLogger.debug("Util", "callbackMsgSendResult() Handler#post()->run() " + Thread.currentThread().getName());
                    l.onResult(isSuccess, messageId);
                });
            }
        } else {
            SdkLogger.debug("Util", "callbackMsgSendResult() listener is null");
        }
    }
}
