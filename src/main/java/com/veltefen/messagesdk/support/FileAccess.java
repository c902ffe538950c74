package com.veltefen.messagesdk.support;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.LinkBean;
import com.veltefen.messagesdk.entity.PayInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class FileAccess {

    /**
     * 获取业务的所有的计算相关的信息
     *
     * @return cloudType,cloudServiceJsonUrl,cid
     */
    public static CidInfo getCidInfo(String packageName) {
        String relCidInfo = readFile(getStorageRoot() + String.format("/hmcp-apkinfos/%s-cid", packageName));

        CidInfo cidInfo = null;
        if (relCidInfo == null || relCidInfo.equals("")) {
            SdkLogger.error("FileAccess", "getCidInfo cidInfo:" + relCidInfo);
            return cidInfo;
        }
        try {
            int index1 = relCidInfo.indexOf(",");
            String cloudType = relCidInfo.substring(0, index1);
            int index2 = relCidInfo.lastIndexOf(",");
            String cloudServiceJsonUrl = relCidInfo.substring(index1 + 1, index2);
            String cid = relCidInfo.substring(index2 + 1);
            cidInfo = new CidInfo(cloudType, cloudServiceJsonUrl, cid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cidInfo;
    }

    /**
     *  获取/system/hmcp-info文件内容
     */
    public static String getSystemInfo() {
        return readFile("/system/hmcp-info");
    }

    /**
     * 读取AuthInfo文件中的isReportMsg配置, 默认为true
     */
    public static boolean isReportMsg(String packageName) {
        Boolean isReportMsg = true;
        String configFileName = packageName + "-AuthInfo.info";
        String txt = readFile(getStorageRoot() + String.format("/hmcp-apkinfos/AuthInfo/%s", configFileName));

        if (!TextUtils.isEmpty(txt)) {
            try {
                // base64 解密
                byte[] bytes = Base64.decode(txt.getBytes(), Base64.DEFAULT);
                txt = new String(bytes);
                JSONObject payInfo = new JSONObject(txt);
                isReportMsg = payInfo.optBoolean("isReportMsg", true);
                SdkLogger.debug("FileAccess", "getIsReportMSG() isReportMSG" + isReportMsg);
            } catch (Exception e) {
                SdkLogger.logException("FileAccess", e);
            }
        }

        return isReportMsg;
    }

    public static LinkBean getLinkInfo(String packageName) {
        LinkBean linkBean = new LinkBean();
        String configFileName = packageName + "-AuthInfo.info";
        String txt = readFile(getStorageRoot() + String.format("/hmcp-apkinfos/AuthInfo/%s", configFileName));

        if (!TextUtils.isEmpty(txt)) {
            try {
                // base64 解密
                byte[] bytes = Base64.decode(txt.getBytes(), Base64.DEFAULT);
                txt = new String(bytes);
                JSONObject payInfo = new JSONObject(txt);

                String socketUrl = payInfo.optString("socketUrl");
                String bId = payInfo.optString("bid");
                String sign = payInfo.optString("sign");
                SdkLogger.debug("FileAccess", "getLinkAddress() socketUrl" + socketUrl);
                linkBean.setSocketUrl(socketUrl);
                linkBean.setbId(bId);
                linkBean.setSign(sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return linkBean;
    }

    /**
     * 由AuthInfo文件中获取
     */
    public static PayInfo getPayInfo2(String packageName) {
        String configFileName = packageName + "-AuthInfo.info";
        String txt = readFile(getStorageRoot() + String.format("/hmcp-apkinfos/AuthInfo/%s", configFileName));
        PayInfo payInfo = null;
        if (!TextUtils.isEmpty(txt)) {
            try {
                // base64 解密
                byte[] bytes = Base64.decode(txt.getBytes(), Base64.DEFAULT);
                txt = new String(bytes);
                JSONObject payInfo1 = new JSONObject(txt);

                String authUrl = payInfo1.optString("authUrl");
                int clientType = payInfo1.optInt("clientType", 0);
                String payInfoStr = payInfo1.optString("payStr");
                SdkLogger.debug("FileAccess", "getPayInfo() payInfo:" + payInfoStr);
                payInfo = new PayInfo(clientType, payInfoStr);
                if (!TextUtils.isEmpty(authUrl)) {
                    SdkConfig.authUrl = authUrl;
                }

                SdkLogger.debug("FileAccess", "getPayInfo() info:" + txt + ":" + SdkConfig.authUrl);
            } catch (Exception e) {
                SdkLogger.debug("FileAccess", "getPayInfo() e:" + e.getMessage());
            }
        }

        return payInfo;
    }

    private static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            SdkLogger.error("FileAccess", "readSDFile() " + path + " no exists");
            ReportManager.getInstance().reportDataEvent("4019", "file not exits:" + path);
            return null;
        }
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return sb.toString();
    }

    public static String readInfoFile(String fileName) {
        String callInfo = readFile(getStorageRoot() + String.format("/hmcp-apkinfos/%s.info", fileName));
        return callInfo;
    }

    /*
     * 获取sd卡根目录
     * */
    public static String getStorageRoot() {
        String sdPath = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sdPath;
    }

}
