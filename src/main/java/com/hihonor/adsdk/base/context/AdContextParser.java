/*
 * Parses an ad context JSON string into a root object and keeps its "ext" object, and the
 * "trackExt" object inside that, as separate references, so callers can add values at any of the
 * three levels before the whole tree is written back out. The constructor fills the three fields
 * in order, because each lookup reads the field set before it. Parse and lookup failures are
 * logged and replaced by empty objects, so null or malformed input still yields a usable parser.
 * toJsonString reattaches ext and trackExt when they were created fresh rather than found.
 */
package com.hihonor.adsdk.base.context;

import android.text.TextUtils;

import com.hihonor.adsdk.common.log.AdLog;

import org.json.JSONObject;

public final class AdContextParser {

    public static final String KEY_TRACK_EXT = "trackExt";

    public static final String KEY_EXT = "ext";

    private static final String TAG = "AdContextParser";

    private JSONObject adContext;

    private JSONObject adExt;

    private JSONObject trackExt;

    public AdContextParser(String str) {
        parseAdContext(str);

        initAdExt();

        initTrackExt();
    }

    private void initAdExt() {
        try {
            if (this.hasContextKey(KEY_EXT)) {
                // optJSONObject gives null when "ext" is not an object, and a fresh one is then
                // created here and replaces that value at serialisation. When found, this is the
                // same instance held by adContext, so later writes appear in its output directly.
                adExt = adContext.optJSONObject(KEY_EXT);
                if (adExt == null) {
                    adExt = new JSONObject();
                }
            } else {
                adExt = new JSONObject();
            }
        } catch (Exception ex) {
            AdLog.error(TAG, "init ad ext error. no-crash. info: " + ex.getMessage());
            adExt = new JSONObject();
        }
    }

    private void initTrackExt() {
        try {
            if (this.hasAdExtKey(KEY_TRACK_EXT)) {
                // When "trackExt" exists but is not a JSON object, this leaves trackExt null;
                // putTrackExt then recreates it on first write, and hasTrackExtKey reports false
                // until then.
                this.trackExt = this.adExt.optJSONObject(KEY_TRACK_EXT);
            } else {
                this.trackExt = new JSONObject();
            }
        } catch (Exception ex) {
            AdLog.error(TAG, "init ad track ext error. no-crash. info: " + ex.getMessage());
            this.trackExt = new JSONObject();
        }
    }

    private void parseAdContext(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                adContext = new JSONObject();
            } else {
                // Malformed text throws a JSONException, which the catch below handles, so a bad
                // string gives an empty context rather than a crash.
                adContext = new JSONObject(str);
            }
        } catch (Exception ex) {
            AdLog.error(TAG, "init ad context error. no-crash. info: " + ex.getMessage());
            adContext = new JSONObject();
        }
    }

    public AdContextParser putContext(String str, Object obj) {
        return putValue(this.adContext, str, obj);
    }

    public boolean hasTrackExtKey(String str) {
        return this.trackExt != null && this.trackExt.has(str);
    }

    /**
     * Returns "" only when adContext is null, which the constructor never leaves it; otherwise the
     * tree is completed by the steps below and then serialised.
     */
    public String toJsonString() {
        if (adContext == null) {
            return "";
        }
        // ext或trackExt字段不存在时，补充写入
        if (adContext.optJSONObject(KEY_EXT) == null && adExt != null) {
            putContext(KEY_EXT, adExt);
        }
        // When adExt already has a "trackExt" key, trackExt is either that same instance or null,
        // so nothing needs writing.
        if (!hasAdExtKey(KEY_TRACK_EXT) && trackExt != null) {
            putValue(adExt, KEY_TRACK_EXT, trackExt);
        }
        return adContext.toString();
    }

    private AdContextParser putValue(JSONObject jSONObject, String paramKey, Object obj) {
        try {
            if (jSONObject == null) {
                AdLog.warn(TAG, "jsonObj is null.");
                return this;
            }
            // Boxed numbers and booleans are unboxed so the typed put overloads are chosen; for a
            // Double, put throws on NaN or infinity, and the catch logs it and skips the key. Any
            // other value is stored as it is, and a null value removes the key.
            if (obj instanceof Integer) {
                jSONObject.put(paramKey, ((Integer) obj).intValue());
            } else if (obj instanceof Long) {
                jSONObject.put(paramKey, ((Long) obj).longValue());
            } else if (obj instanceof Boolean) {
                jSONObject.put(paramKey, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Double) {
                jSONObject.put(paramKey, ((Double) obj).doubleValue());
            } else {
                jSONObject.put(paramKey, obj);
            }
        } catch (Exception ex) {
            AdLog.error(TAG, "put value error." + ex.getMessage());
        }

        return this;
    }

    public boolean hasAdExtKey(String str) {
        return this.adExt != null && this.adExt.has(str);
    }

    public AdContextParser putTrackExt(String str, Object obj) {
        if (this.trackExt == null) {
            this.trackExt = new JSONObject();
        }
        return putValue(this.trackExt, str, obj);
    }

    public boolean hasContextKey(String str) {
        return this.adContext != null && this.adContext.has(str);
    }

    public AdContextParser putAdExt(String str, Object obj) {
        if (this.adExt == null) {
            this.adExt = new JSONObject();
        }
        return putValue(this.adExt, str, obj);
    }

}
