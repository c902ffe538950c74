package app.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One monitor report: its type ("start", "pay", "hotfix") and the collector's JSON snapshot, if any.
 */
public class ReportMessage {
    public final String type;
    public final String data;

    public ReportMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String toJson() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("data", data);
        return body.toString();
    }
}
