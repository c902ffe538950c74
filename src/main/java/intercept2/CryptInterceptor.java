/*
 * Encrypts each outgoing request body through a Cryptor and decrypts the payload of the response
 * before handing it back up the chain. The request text is encrypted into an iv and ciphertext
 * pair, which are Base64-joined with a colon and posted inside a JSON object. The response is
 * parsed for code and msg. Codes 9005 or 9903 can trigger one key reset and resend, and code 599
 * raises ApiException. Otherwise data.encryptedData is decrypted and becomes the new body, and any
 * other parse or decrypt failure returns the raw response text.
 */
package intercept2;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import core.Cryptor;
import core.EncryptionResult;
import exception.ApiException;
import app.security2.Base64Util;
import app.util.Logger2;

/**
 * 加密请求内容、解密响应内容的拦截器
 */
public class CryptInterceptor extends BaseInterceptor {
    private final String tag = "s_c_gcgchn";
    /**
     * When null, the interceptor sends the request and returns the response untouched.
     */
    private final Cryptor secureAccess;
    /**
     * When true, codes 9005 and 9903 cause one Cryptor reset and one resent request.
     */
    private final boolean refreshKeyOnError;
    /**
     * Enables logging of plaintext request and response bodies.
     */
    private final boolean debug;

    public CryptInterceptor(Cryptor secureAccess, boolean refreshKeyOnError, boolean isDebug) {
        this.secureAccess = secureAccess;
        this.refreshKeyOnError = refreshKeyOnError;
        this.debug = isDebug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (secureAccess == null) {
            Logger2.logInfo(null, "mSecureAccess in CryptIntercept is null");
            return chain.proceed(request);
        }
        // The encrypted copy is sent, while the plaintext request is kept so that a resend can
        // encrypt it again.
        Response originalResponse = chain.proceed(encryptRequest(request));

        ResponseBody responseBody = originalResponse.body();
        // string() consumes the body, so every return path rebuilds the response from responseStr.
        String responseStr = responseBody != null ? responseBody.string() : "";
        if (debug) {
            Logger2.logDebug(null, "response before decrypted: " + responseStr);
        }

        JSONObject json;
        try {
            json = new JSONObject(responseStr);
            // getString throws when code or msg is missing, which sends control to the catch and
            // returns the raw text. So a 599 without msg is not raised as ApiException.
            String code = json.getString("code");
            String message = json.getString("msg");
            Logger2.logInfo(null, "response code of CryptIntercept: " + (TextUtils.isEmpty(code) ? "empty" : code));

            // A retry response replaces json, but code still holds the first response's value, so
            // the 599 check below tests the first code.
            JSONObject jsonObject = refreshKeyAndRetry(chain, request, code);
            if (jsonObject != null) {
                json = jsonObject;
            }
            if ("599".equalsIgnoreCase(code)) {
                throw new ApiException(message);
            }
            return decryptResponse(originalResponse, json);
        } catch (Exception e) {
            Logger2.logError(null, "response Parse Err");
            // ApiException is rethrown to the caller. Everything else falls back to the raw text,
            // including JSON errors and failures inside decryptResponse.
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
            return buildResponse(originalResponse, responseStr);
        }
    }

    private Request encryptRequest(Request request) throws IOException {
        String jsonStr = readRequestBody(request);
        // Covers both an empty body and an unreadable one (null from readRequestBody), since there
        // is nothing to encrypt.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger2.logError(null, "jsonStr of getReqContent is empty");
            throw new IOException("encryptRequest Fail,origin Json data is Empty");
        }

        if (debug) {
            Logger2.logDebug(null, "body before encrypt: " + jsonStr);
        }
        byte[] originData = jsonStr.getBytes("utf-8");
        EncryptionResult result = secureAccess.encrypt(originData);
        // A null result from the Cryptor aborts the request with IOException.
        if (result == null) {
            Logger2.logError(null, "encrytData is empty!");
            throw new IOException("encryptRequest encryData Fail");
        }

        // 格式为 iv:加密数据，两部分均为Base64编码
        String encryData = Base64Util.encodeBase64(result.getIv()) + ":"
                + Base64Util.encodeBase64(result.getCipherText());
        JSONObject json = new JSONObject();
        try {
            json.put("decryptData", encryData);
        } catch (JSONException e) {
            // If put fails, the body sent is an empty JSON object rather than an error.
            Logger2.logError(null, "putJson Err when encrypt request");
        }
        // Removes every backslash from the serialized JSON, such as the \/ escapes org.json writes
        // for slashes in Base64 text.
        jsonStr = json.toString().replaceAll("\\\\", "");

        RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
        // The rebuilt request is always a POST, whatever its original method was.
        request = request.newBuilder()
                .post(newRequestBody)
                .build();
        return request;
    }

    private Response decryptResponse(Response originalResponse, JSONObject json) {
        // A missing data object makes optJSONObject return null and this line throw, which the
        // caller's catch turns into the raw response.
        String encryptedData = json.optJSONObject("data").optString("encryptedData");
        byte[] decryData = decryptData(secureAccess, encryptedData);
        logDecryptedResponse(decryData);
        // A failed decrypt yields an empty body, not the encrypted text.
        if (decryData == null) {
            originalResponse = buildResponse(originalResponse, "");
        } else {
            try {
                originalResponse = buildResponse(originalResponse, new String(decryData, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        return originalResponse;
    }

    /**
     * Returns the parsed retry response, or null when refresh is off or the code is not a key
     * error; on null the caller keeps the first JSON.
     */
    private JSONObject refreshKeyAndRetry(Chain chain, Request request, String code) throws IOException, JSONException {
        if (refreshKeyOnError && ("9005".equalsIgnoreCase(code) || "9903".equalsIgnoreCase(code))) {
            Logger2.logInfo(null, "[CryptIntercept] response is " + code + ",try to refresh key");
            // The reset runs before re-encryption so that the resent body is encrypted after the
            // Cryptor has been reset.
            secureAccess.reset();
            request = encryptRequest(request);
            Response newResponse = chain.proceed(request);
            ResponseBody newResponseBody = newResponse.body();
            String newResponseStr = newResponseBody != null ? newResponseBody.string() : "";
            if (debug) {
                Logger2.logInfo(null, "new response of 9005: " + newResponseStr);
            }
            // A retry response that is not JSON throws JSONException, which ends in the caller's
            // raw-text fallback with the first response.
            return new JSONObject(newResponseStr);
        }
        return null;
    }

    private void logDecryptedResponse(byte[] dataAfterDecrypt) {
        if (debug) {
            if (dataAfterDecrypt == null) {
                Logger2.logInfo(null, "response after decrypted is null!");
            } else {
                try {
                    Logger2.logDebug(null, "response after decrypted: " + new String(dataAfterDecrypt, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Splits the text at ':' into an iv and a ciphertext; text without a colon yields null. Only
     * the iv is Base64-decoded, and the ciphertext is passed on as its UTF-8 bytes.
     */
    private byte[] decryptData(Cryptor mSecureAccess, String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            Logger2.logError(null, "responseStr is null when decrypt response");
            return null;
        }
        String[] array = responseStr.split(":");
        // Parts beyond the second are ignored, so "a:b:c" uses a as the iv and b as the
        // ciphertext.
        if (array != null && array.length >= 2) {
            String iv = array[0];
            String encryData = array[1];
            EncryptionResult result = new EncryptionResult();
            result.setIv(Base64Util.decodeBase64(iv));
            try {
                result.setCipherText(encryData.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            return mSecureAccess.decrypt(result);
        }
        return null;
    }
}
