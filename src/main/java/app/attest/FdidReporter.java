/*
 * Reports device information to a remote risk service and stores the fingerprint it returns.
 * ReportTask.run builds the payload with DeviceInfo2.buildDeviceInfo, signs it with
 * buildSignature, and POSTs it as JSON over HTTPS. It then hands the connection to
 * readFdidResponse, which passes the body to parseResponse. A parsed result goes to saveFdid,
 * which encrypts and persists the fingerprint in preferences and publishes it in DeviceInfo2.fdid
 * under a lock on DeviceInfo2.class. Exceptions are logged and end the run without a result.
 */
package app.attest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class FdidReporter {

    /**
     * run performs blocking network I/O, so it must not run on the main thread. The context is
     * used for building the payload, signing and storage, and deviceInfo is passed as the last
     * argument of buildDeviceInfo.
     */
    public static final class ReportTask implements Runnable {
        public final Context context;
        public final String deviceInfo;

        public ReportTask(Context context, String deviceInfo) {
            this.context = context;
            this.deviceInfo = deviceInfo;
        }
        @Override
        public final void run() {
            final String serverUrl = "https://rms.security.example/device/v1/initDeviceInfo";
            URL url;
            HttpsURLConnection httpsConn = null;
            try {
                url = new URL(serverUrl);
                // The connection is opened before the payload exists, so each early return below
                // still passes through finally and disconnects it.
                httpsConn = (HttpsURLConnection) url.openConnection();
                httpsConn.setRequestMethod("POST");
                httpsConn.setDoOutput(true);
                String info = null;
                try {
                    // A throw here is logged and leaves info null, which the empty check then
                    // rejects before anything is sent.
                    info = DeviceInfo2.buildDeviceInfo(this.context, null, null, null, null, this.deviceInfo);
                } catch (Exception e) {
                    Log.e("ric", "buildEncryptDeviceInfo error : " + e.getMessage());
                }
                if (TextUtils.isEmpty(info)) {
                    Log.e("ric", "info error");
                    return;
                }

                long timestamp = System.currentTimeMillis();
                // The nonce is 16 random bytes passed through HexUtil.toHex, and it doubles as the
                // request id header. The timestamp and nonce placed in the headers must be the
                // same values embedded in the signed string.
                String nonce = HexUtil.toHex(RiskInfoCollector.randomBytes(16));
                httpsConn.setRequestProperty("Content-Type", "application/json");
                // The signature covers the exact info string written below, so the body must not
                // change after this line.
                String signature = FdidReporter.buildSignature(this.context, info, timestamp, nonce);
                if (TextUtils.isEmpty(signature)) {
                    Log.e("ric", "sign error");
                    return;
                }

                // The appid here must equal the appId embedded in the signed string in
                // buildSignature.
                httpsConn.setRequestProperty("x-honor-authorization", "appid=YOUR_APP_ID,signature=" + signature);
                httpsConn.setRequestProperty("x-honor-timestamp", "" + timestamp);
                httpsConn.setRequestProperty("x-honor-requestId", nonce);
                httpsConn.setRequestProperty("x-honor-version", "9.1.0.300");

                // 写入请求数据
                try (OutputStream os = httpsConn.getOutputStream()) {
                    byte[] infoBytes = info.getBytes(StandardCharsets.UTF_8);
                    os.write(infoBytes, 0, infoBytes.length);
                }

                // A null holder, from a non-200 status or an unparsable body, leaves any stored
                // fingerprint untouched.
                final StateHolder holder = FdidReporter.readFdidResponse(httpsConn);
                if (holder != null) {
                    FdidReporter.saveFdid(this.context, holder);
                }
                Log.i("ric", "FdidReporter end.");
            } catch (MalformedURLException e) {
                Log.e("ric", "Invalid URL: " + e.getMessage());
            } catch (IOException e) {
                Log.e("ric", "I/O error: " + e.getMessage());
            } catch (Exception e) {
                Log.e("ric", "Unexpected error: " + e.getMessage());
            } finally {
                if (httpsConn != null) {
                    httpsConn.disconnect();
                }
            }
        }
    }
    public static StateHolder readFdidResponse(HttpsURLConnection httpsConn) throws IOException {
        final int responseCode = httpsConn.getResponseCode();
        Log.i("ric", "FdidReporter responseCode: " + responseCode);
        // Any status other than 200 returns null without reading the body.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(httpsConn.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder response = new StringBuilder();
                String responseLine;
                while ((responseLine = br.readLine()) != null) {
                    // Lines are trimmed and joined with no separator, so "{\n  \"a\": 1\n}"
                    // becomes "{\"a\": 1}".
                    response.append(responseLine.trim());
                }
                return parseResponse(response.toString());
            }
        }
        return null;
    }

    public static StateHolder parseResponse(String responseStr) {
        try {
            // Invalid JSON or a missing rtdResult object throws and yields null. Missing fields
            // inside rtdResult become "" through optString, so the bean always gets non-null
            // strings.
            final JSONObject inJsonData = new JSONObject(responseStr);
            final StateHolder holder = new StateHolder();
            inJsonData.optString("seqNo");
            inJsonData.optBoolean("success");

            inJsonData.optString("statusCode");
            inJsonData.optString("statusMessage");

            final JSONObject rtdResultObj = inJsonData.getJSONObject("rtdResult");

            final String fdidTmp = rtdResultObj.optString("fingerPrintValue");
            final String updateTmp = rtdResultObj.optString("isUpdateDfid");

            holder.value = new FdidBean(updateTmp, fdidTmp);
            return holder;
        } catch (Exception e) {
            Log.i("ric", "parseBean error : " + e.getMessage());
            return null;
        }
    }

    /**
     * 保存fdid
     *
     * @param context     context
     * @param stateHolder fdid结果
     */
    public static void saveFdid(Context context, StateHolder stateHolder) {
        // stateHolder.value must be non-null, which parseResponse always ensures. An empty
        // fingerprint skips storage, so any previous value stays.
        final String updateDfid = stateHolder.value.updateFlag;
        final String fdidTmp = stateHolder.value.fdid;
        if (!TextUtils.isEmpty(fdidTmp)) {
            final String updateFlag = stateHolder.value.updateFlag;
            // The fingerprint is stored only in encrypted form, using the key from
            // RiskInfoCollector.deriveKeyHash, and the current time is saved beside it as a Long.
            final String fdidEnc = AesGcmCipher.encrypt(stateHolder.value.fdid, RiskInfoCollector.deriveKeyHash(context));
            PrefsWriter.putValue(context, "spFdid", fdidEnc);
            PrefsWriter.putValue(context, "spFdid_last_update_time", System.currentTimeMillis());
            final String fdid = stateHolder.value.fdid;
            // Locking on DeviceInfo2.class makes the new value visible to code that reads it under
            // the same lock.
            synchronized (DeviceInfo2.class) {
                DeviceInfo2.fdid = fdid;
            }
        }
    }

    /**
     * 构建HTTP认证信息
     *
     * @param context     上下文对象
     * @param requestBody 请求体内容
     * @param timestamp   毫秒级时间戳
     * @param nonce       随机数
     * @return Base64编码的签名字符串
     */
    public static String buildSignature(Context context, String requestBody, long timestamp, String nonce) {
        final String httpMethod = "POST";
        final String httpUrlPath = "/device/v1/initDeviceInfo";
        final String appId = "YOUR_APP_ID";
        final String authTemplate = "${http_method}&${http_url_path}&${http_payload}&appid=${app_id}&timestamp=${current_timestamp}&nonce=${nonce}";
        // Placeholders are filled in order, e.g.
        // "POST&/device/v1/initDeviceInfo&{body}&appid=YOUR_APP_ID&timestamp=1234&nonce=ab12".
        final String rawAuthString = authTemplate.replace("${http_method}", httpMethod)
                .replace("${http_url_path}", httpUrlPath)
                .replace("${http_payload}", requestBody)
                .replace("${app_id}", appId)
                .replace("${current_timestamp}", timestamp + "")
                .replace("${nonce}", nonce);
        try {
            // Any failure getting the key or computing the HMAC returns null, which makes run stop
            // before sending.
            final String keyB = RiskInfoCollector.decryptToolKey(context);
            return RiskInfoCollector.hmacSha256Base64(keyB, rawAuthString);
        } catch (Exception e) {
            Log.e("ric", "Auth err : " + e.getMessage());
            return null;
        }
    }
}
