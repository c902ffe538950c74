/*
 * Shared helpers for OkHttp interceptors. One reads a request's body into a string. The other
 * wraps a replacement string as a new body on a copy of the original response, keeping its status
 * and headers.
 */
package intercept2;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import app.util.Logger2;
import okio.Buffer;

/**
 * 自定义拦截器基类
 */
public abstract class BaseInterceptor implements Interceptor {
    /**
     * Writes the body into an in-memory buffer and decodes it with the platform default charset. A
     * request without a body yields an empty string and a write failure yields null, so callers
     * must handle both.
     */
    protected String readRequestBody(Request request) {
        String contentAfterDecode = "";
        try {
            RequestBody requestBody = request.body();
            Buffer body = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(body);
            }
            contentAfterDecode = body.readString(Charset.defaultCharset());
        } catch (IOException e) {
            Logger2.logError(null, "IOException when read request body to string");
            return null;
        }
        return contentAfterDecode;
    }

    protected Response buildResponse(Response originalResponse, String responseStr) {
        MediaType contentType;
        // With a null original response a JSON UTF-8 type is still chosen, but the method then
        // returns null.
        if (originalResponse == null) {
            contentType = MediaType.parse("application/json; charset=UTF-8");
        } else {
            ResponseBody responseBody = originalResponse.body();
            // When a body exists its own content type is reused, and that type may itself be null.
            contentType = responseBody != null ? responseBody.contentType() :
                    MediaType.parse("application/json; charset=UTF-8");
        }
        ResponseBody body = ResponseBody.create(contentType, responseStr);
        return originalResponse != null ? originalResponse.newBuilder().body(body).build() : null;
    }
}
