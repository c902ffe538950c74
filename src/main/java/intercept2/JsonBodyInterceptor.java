/*
 * Converts form-encoded request bodies into a flat JSON object of the same name and value pairs,
 * then unwraps the string field body from successful JSON responses. Requests with other bodies
 * pass through unchanged, and unsuccessful responses are returned as received.
 */
package intercept2;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

/**
 * json请求处理
 */
public class JsonBodyInterceptor extends BaseInterceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            JSONObject json = new JSONObject();
            try {
                // Duplicate form names keep only the last value because put overwrites, so a=1&a=2
                // becomes {"a":"2"}.
                for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                    json.put(((FormBody) requestBody).name(i), ((FormBody) requestBody).value(i));
                }

                RequestBody newRequestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=UTF-8"), json.toString());
                // The JSON body is always sent as a POST.
                request = request.newBuilder()
                        .post(newRequestBody)
                        .build();
            } catch (JSONException e) {
                // On failure the original form request is sent unchanged.
                Logger2.logError(null, "JSONException when read from requestBody");
            }
        }

        Response originalResponse = chain.proceed(request);
        // Non-2xx responses skip unwrapping and keep their body unread.
        if (!originalResponse.isSuccessful()) {
            return originalResponse;
        }
        String responseStr = "";
        ResponseBody responseBody = originalResponse.body();
        if (responseBody != null) {
            responseStr = responseBody.string();
        }

        try {
            JSONObject object = new JSONObject(responseStr);
            // getString needs a body field; if it is absent or the text is not JSON, the raw text
            // is rebuilt into the response instead.
            responseStr = object.getString("body");
        } catch (JSONException e) {
            Logger2.logError(null, "JSONException when try to parse body from responseBody");
            return buildResponse(originalResponse, responseStr);
        }

        return buildResponse(originalResponse, responseStr);
    }
}
