/*
 * Checks responses that use errorCode and errorMessage fields and throws ApiException when
 * errorCode is 599. Every other response, including one that cannot be parsed, is rebuilt with its
 * original text. Unlike the data-unwrapping interceptor, it never changes the body content.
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
 * 校验errorCode格式的响应，错误码为599时抛出异常，响应内容原样返回
 */
public class UrlErrorCodeInterceptor extends BaseInterceptor {
    private final boolean debug;

    public UrlErrorCodeInterceptor(boolean isDebug) {
        this.debug = isDebug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        ResponseBody responseBody = originalResponse.body();
        // The body is consumed here, so a new body must be built from this string before
        // returning.
        String responseStr = responseBody != null ? responseBody.string() : "";
        if (debug) {
            Logger2.logInfo(null, "response body NoEcdhForUrlIntercept: " + responseStr);
        }

        try {
            JSONObject json = new JSONObject(responseStr);
            String code = json.getString("errorCode");
            // A missing errorCode or errorMessage throws JSONException, which is logged and
            // ignored, so a 599 without errorMessage still passes through.
            String message = json.getString("errorMessage");
            Logger2.logInfo(null, "response code of NoEcdhForUrlIntercept: " + (TextUtils.isEmpty(code) ? "empty" : code));
            if ("599".equalsIgnoreCase(code)) {
                throw new ApiException(message);
            }
        } catch (Exception e) {
            Logger2.logError(null, "response Parse Err NoEcdhForUrlIntercept");
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
        }
        // Rebuilding is needed because the original body stream was already read.
        originalResponse = buildResponse(originalResponse, responseStr);

        return originalResponse;
    }
}
