package report;

import app.request.ReportMessage;
import app.util.Logger2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts monitor reports to the report server; nothing is sent until its URL is set.
 */
public abstract class ReportUploader {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static volatile String serverUrl;

    public static boolean upload(ReportMessage message) {
        String url = serverUrl;
        if (url == null) {
            Logger2.logDebug("MonitorSdk", "no report url, drop " + message.type);
            return false;
        }
        try {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(message.toJson(), JSON)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (Exception e) {
            Logger2.logError("MonitorSdk", "report upload error：" + e);
        }
        return false;
    }
}
