package intercept2;

import com.hihonor.net.ok.okhttp6.Interceptor;
import com.hihonor.net.ok.okhttp6.MediaType;
import com.hihonor.net.ok.okhttp6.Request;
import com.hihonor.net.ok.okhttp6.RequestBody;
import com.hihonor.net.ok.okhttp6.Response;
import com.hihonor.net.ok.okhttp6.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import app.security2.Logger2;
import app.stream.Buffer;

/**
 * 自定义拦截器基类
 */
public abstract class BaseInterceptor implements Interceptor {
    /**
     * Returns the request body as text, an empty string when there is no body, and null if writing
     * it fails.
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
            Logger2.error("IOException when read request body to string");
            return null;
        }
        return contentAfterDecode;
    }

    /**
     * Rewraps responseStr as the body of a copy of originalResponse, keeping the old content type
     * when a body existed. Returns null when originalResponse is null.
     */
    protected Response buildResponse(Response originalResponse, String responseStr) {
        MediaType contentType;
        if (originalResponse == null) {
            contentType = MediaType.c("application/json; charset=UTF-8");
        } else {
            ResponseBody responseBody = originalResponse.body();
            contentType = responseBody != null ? responseBody.contentType() :
                    MediaType.c("application/json; charset=UTF-8");
        }
        ResponseBody body = ResponseBody.create(contentType, responseStr);
        return originalResponse != null ? originalResponse.newBuilder().body(body).build() : null;
    }
}
