/*
 * Reads each response as JSON with code, msg and data fields. It throws ApiException when code is
 * 599 and otherwise replaces the body with the data field. When parsing fails or a field is
 * missing, the raw response text stays as the body.
 */
package intercept2;

import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONObject;

import exception.ApiException;
import app.util.Logger2;

/**
 * 服务端接口没有加密时使用的拦截器，返回响应中的data字段，错误码为599时抛出异常
 */
public class NoEcdhInterceptor extends BaseInterceptor {
    private final boolean debug;

    public NoEcdhInterceptor(boolean isDebug) {
        this.debug = isDebug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        ResponseBody responseBody = originalResponse.body();
        // string() consumes the body, so the response is rebuilt from responseStr at the end.
        String responseStr = responseBody != null ? responseBody.string() : "";
        if (debug) {
            Logger2.logInfo(null, "response body: " + responseStr);
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            String code = json.getString("code");
            // A missing msg throws before the 599 check, so such a response passes through as raw
            // text.
            String message = json.getString("msg");
            Logger2.logInfo(null, "response code of NoEcdhIntercept: " + (TextUtils.isEmpty(code) ? "empty" : code));
            if ("599".equalsIgnoreCase(code)) {
                throw new ApiException(message);
            } else {
                // getString also turns a nested object or array into its JSON text.
                responseStr = json.getString("data");
            }
        } catch (Exception e) {
            Logger2.logError(null, "response Parse Err");
            // Only ApiException escapes; other exceptions leave responseStr as the raw text.
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
        }
        originalResponse = buildResponse(originalResponse, responseStr);

        return originalResponse;
    }
}
