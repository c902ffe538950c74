/*
 * Fetches key/value configuration from a signed HTTP endpoint, caches it in a local ConfigDatabase
 * and serves reads from that cache. The constructor reads hosts and path through MetaDataUtil and
 * an id through SharedPrefsUtil. requestConfig then builds a JSON body, signs it into headers,
 * picks a host from the environment type and posts it asynchronously with OkHttp. The callback
 * parses the reply; on success it replaces the database contents, stores the config version and
 * calls the success listener, and otherwise it builds a FailureInfo for the failure listener. The
 * getters never touch the network, so they return whatever the last successful request stored.
 */
package com.hihonor.hm.remoteconfigcore;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.hihonor.hm.remoteconfigcore.db.ConfigDatabase;
import com.hihonor.hm.remoteconfigcore.db.ConfigItem;
import com.hihonor.hm.remoteconfigcore.gson6.ConfigResponseDeserializer;
import com.hihonor.hm.remoteconfigcore.gson6.FailureInfoDeserializer;
import com.hihonor.hm.remoteconfigcore.net.ConfigResponseBody;
import com.hihonor.hm.remoteconfigcore.net.FailureInfo;
import com.hihonor.hm.remoteconfigcore.util.MetaDataUtil;
import com.hihonor.hm.remoteconfigcore.util.SharedPrefsUtil;
import com.hihonor.hm.remoteconfigcore.util.SignatureUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    private static volatile RemoteConfigManager instance;
    /**
     * Sent as "aaid" in every request body and set once in loadHosts.
     */
    private String aaid;
    private final String country;
    @NonNull
    private final Application context;
    private final ConfigDatabase database;
    /**
     * The dr hosts and uatHost are each used by getRequestUrl as the prefix for path, depending on
     * envType.
     */
    private String dr1Host;
    private String dr2Host;
    private String dr3Host;
    private String dr4Host;
    /**
     * Copied from Factory.envType at creation, so later setEnvType calls do not affect this
     * manager.
     */
    private final EnvType envType;
    private OnFailureListener failureListener;
    private final String language;
    private String path;
    /**
     * Used only as an input to SignatureUtil.buildSignature; it is not itself added to the headers
     * or the body here.
     */
    private final String signatureSecret;
    private OnSuccessListener successListener;
    private String uatHost;
    private final String appId;
    private final String packageName;
    private final String versionName;
    /**
     * Has no separator: a release string "13" gives "Android13".
     */
    private final String osVersion = "Android" + Build.VERSION.RELEASE;
    /**
     * Each map holds a "key" and a "value" entry. The copy-on-write list lets addCustomAttribute
     * remove entries while it iterates, and lets buildRequestBody iterate a snapshot.
     */
    private final List<Map<String, String>> customAttributes = new CopyOnWriteArrayList<>();
    /**
     * Zero or negative means the "version" field is left out of the request body.
     */
    private int version = 0;

    public static class Factory {
        /**
         * Static and shared by every later create call, so setEnvType must run before create to
         * take effect.
         */
        static EnvType envType = EnvType.DEFAULT;

        @NonNull
        public static RemoteConfigManager create(@NonNull Application context, @NonNull String appId, @NonNull String versionName, @NonNull String signatureSecret, @NonNull String packageName) {
            // Each call builds a new manager with its own database handle; no instance is reused.
            return new RemoteConfigManager(context, appId, versionName, signatureSecret, packageName, envType);
        }

        public static void setEnvType(@NonNull EnvType type) {
            envType = type;
        }
    }

    public interface OnSuccessListener {
        /**
         * version is the config version from the response, or on the 100429 path the cached
         * version, which is -1 if none was ever saved.
         */
        void onSuccess(List<ConfigItem> configItems, int version);
    }

    public interface OnFailureListener {
        void onFailure(@NonNull FailureInfo failureInfo);
    }

    /**
     * Serialises the client fields into JSON. Each custom attribute becomes its own object, for
     * example key "tier" with value "gold" becomes {"key":"tier","value":"gold"} inside
     * "customAttributes". If a JSONException occurs, it is logged and the fields written up to
     * that point are still returned.
     */
    @NonNull
    private String buildRequestBody(@NonNull String requestTimeStamp) {
        JSONObject body = new JSONObject();
        try {
            body.put("aaid", this.aaid);
            body.put("osVersion", this.osVersion);
            body.put("country", this.country);
            body.put("language", this.language);
            body.put("versionName", this.versionName);
            if (this.version > 0) {
                body.put("version", this.version);
            }
            JSONArray attributes = new JSONArray();
            for (Map<String, String> map : this.customAttributes) {
                JSONObject attribute = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    attribute.put(entry.getKey(), entry.getValue());
                }
                attributes.put(attribute);
            }
            body.put("customAttributes", attributes);
            // Uses the same timestamp string that buildHeaders signs and sends in the "timestamp"
            // header, so the body and the headers agree.
            body.put("dateTime", requestTimeStamp);
        } catch (JSONException e) {
            logError("getRequestBody: " + e.getMessage());
        }
        return body.toString();
    }

    private int getCacheVersion() {
        // Returns -1 when saveCacheVersion has never run.
        return SharedPrefsUtil.get(this.context, "cacheVersion", -1);
    }

    private void logDebug(@NonNull String message) {
    }

    private void logError(@NonNull String message) {
        Log.e("RemoteConfigManager", message);
    }

    /**
     * Must run after context is assigned, since every lookup goes through it.
     */
    private void loadHosts() {
        this.uatHost = MetaDataUtil.get(this.context, "uat_host");
        this.dr1Host = MetaDataUtil.get(this.context, "dr1_host");
        this.dr2Host = MetaDataUtil.get(this.context, "dr2_host");
        this.dr3Host = MetaDataUtil.get(this.context, "dr3_host");
        this.dr4Host = MetaDataUtil.get(this.context, "dr4_host");
        this.path = MetaDataUtil.get(this.context, "path");
        // A newly generated nonce is the fallback when no "aaid" value is stored.
        this.aaid = SharedPrefsUtil.get(this.context, "aaid", SignatureUtil.generateNonce());
    }

    private void saveCacheVersion(int cacheVersion) {
        SharedPrefsUtil.put(this.context, "cacheVersion", cacheVersion);
    }

    /**
     * Upserts by key. If an attribute with the same key exists, its map gets the new value, every
     * entry with that key is removed, and the map is appended again. That moves it to the end: for
     * [a, b], updating a gives [b, a]. Any exception is logged and swallowed, and the manager is
     * returned for chaining.
     */
    @NonNull
    public RemoteConfigManager addCustomAttribute(@NonNull String key, @Nullable String value) {
        try {
            Map<String, String> existing = null;
            Iterator<Map<String, String>> it = this.customAttributes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map<String, String> next = it.next();
                if (key.equals(next.get("key"))) {
                    existing = next;
                    break;
                }
            }
            if (existing != null) {
                existing.put("value", value);
                // The loop walks a snapshot, so removing inside it is allowed, and it also drops
                // any duplicate entries with the same key.
                for (Map<String, String> map : this.customAttributes) {
                    if (key.equals(map.get("key"))) {
                        this.customAttributes.remove(map);
                    }
                }
                // Adds the updated map once, so exactly one entry per key remains.
                this.customAttributes.add(existing);
            } else {
                HashMap<String, String> attribute = new HashMap<>();
                attribute.put("key", key);
                attribute.put("value", value);
                this.customAttributes.add(attribute);
            }
        } catch (Exception e) {
            logError("Error addCustomAttribute " + e.getMessage());
        }
        return this;
    }

    @NonNull
    public List<ConfigItem> getAllItems() {
        // An empty database result is replaced by the immutable shared empty list, so callers
        // cannot add to it. A non-empty list is returned as the database gave it.
        List<ConfigItem> all = this.database.getAll();
        return all.isEmpty() ? Collections.emptyList() : all;
    }

    @Nullable
    public String getConfigValue(@NonNull String key) {
        // Returns null both when the key is not cached and when nothing has been fetched yet.
        ConfigItem item = this.database.getItem(key);
        if (item != null) {
            return item.getValue();
        }
        return null;
    }

    @NonNull
    public List<ConfigItem> getItemsByGroup(@NonNull String groupName) {
        List<ConfigItem> queryByGroup = this.database.queryByGroup(groupName);
        return queryByGroup.isEmpty() ? Collections.emptyList() : queryByGroup;
    }

    /**
     * Returns at once. The outcome arrives later on an OkHttp callback thread, and a new
     * OkHttpClient is created for each call.
     */
    public void requestConfig() {
        // One timestamp feeds the body's dateTime, the signature and the timestamp header, so all
        // three match.
        String requestTimeStamp = Long.toString(System.currentTimeMillis());
        String buildRequestBody = buildRequestBody(requestTimeStamp);
        Headers buildHeaders = buildHeaders(buildRequestBody, requestTimeStamp);
        Request build = new Request.Builder().headers(buildHeaders).url(getRequestUrl()).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), buildRequestBody)).build();
        logDebug("RemoteConfig Request: Header: " + buildHeaders.toMultimap() + ", Body: " + buildRequestBody);
        new OkHttpClient().newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException exception) {
                // Transport failures have no HTTP or server status, so both codes are -1 and the
                // exception is attached.
                FailureInfo failureInfo = new FailureInfo(-1, -1, "IO Exception, see Exception for details", exception);
                if (RemoteConfigManager.this.failureListener != null) {
                    RemoteConfigManager.this.failureListener.onFailure(failureInfo);
                } else {
                    RemoteConfigManager.this.logError("No available onFailureListener");
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseTimeStamp = Long.toString(System.currentTimeMillis());
                int code = response.code();
                String headers = response.headers().toString();
                String responseBody;
                try {
                    // A missing body is treated as the text "{}".
                    responseBody = response.body() != null ? response.body().string() : "{}";
                } catch (IOException e) {
                    // A body that cannot be read is closed first and then reported through the
                    // same path as a transport failure.
                    response.close();
                    onFailure(call, e);
                    return;
                }
                List<ConfigItem> configItems = new ArrayList<>();
                int resultVersion = -1;
                // Non-zero means no success notification is sent
                int aborted = 1;
                if (code == 200) {
                    ConfigResponseBody configResponseBody = null;
                    try {
                        // Gson parse errors are runtime exceptions. Catching them leaves
                        // configResponseBody null, which is then reported with the HTTP code as
                        // both codes and the raw body as the message.
                        configResponseBody = new GsonBuilder().registerTypeAdapter(ConfigResponseBody.class, new ConfigResponseDeserializer()).create().fromJson(responseBody, ConfigResponseBody.class);
                    } catch (RuntimeException e) {
                        RemoteConfigManager.this.logError("parse response: " + e.getMessage());
                    }
                    if (configResponseBody == null) {
                        if (RemoteConfigManager.this.failureListener != null) {
                            FailureInfo failureInfo = new FailureInfo(code, code, responseBody, null);
                            RemoteConfigManager.this.failureListener.onFailure(failureInfo);
                        } else {
                            RemoteConfigManager.this.logError("No available onFailureListener");
                        }
                    } else if (configResponseBody.getStatusCode() != 0) {
                        if (RemoteConfigManager.this.failureListener != null) {
                            FailureInfo failureInfo = new FailureInfo(code, configResponseBody.getStatusCode(), configResponseBody.getStatusMessage(), null);
                            RemoteConfigManager.this.failureListener.onFailure(failureInfo);
                        } else {
                            RemoteConfigManager.this.logError("No available onFailureListener");
                        }
                    } else {
                        configItems = configResponseBody.getConfigItems();
                        int configVersion = configResponseBody.getConfigVersion();
                        // Clear before insert, so the cache holds exactly the response items and
                        // keys missing from the response disappear.
                        RemoteConfigManager.this.database.clear();
                        RemoteConfigManager.this.database.insertAll(configItems);
                        // The stored version is what the 100429 path and getCacheVersion later
                        // return.
                        RemoteConfigManager.this.saveCacheVersion(configResponseBody.getConfigVersion());
                        resultVersion = configVersion;
                        aborted = 0;
                    }
                } else if (code != 401) {
                    if (code != 100429) {
                        if (RemoteConfigManager.this.failureListener != null) {
                            FailureInfo failureInfo2 = new FailureInfo(code, code, responseBody, null);
                            RemoteConfigManager.this.failureListener.onFailure(failureInfo2);
                        } else {
                            RemoteConfigManager.this.logError("No available onFailureListener");
                        }
                    } else {
                        // Treated as a success that returns the cached items and the last saved
                        // version, or -1 if no version was ever saved.
                        configItems = RemoteConfigManager.this.database.getAll();
                        resultVersion = RemoteConfigManager.this.getCacheVersion();
                        aborted = 0;
                    }
                } else {
                    FailureInfo failureInfo3 = new GsonBuilder().registerTypeAdapter(FailureInfo.class, new FailureInfoDeserializer()).create().fromJson(responseBody, FailureInfo.class);
                    // The HTTP code is set to 401 after parsing, so the failure listener gets it
                    // whatever the body held.
                    failureInfo3.setHttpCode(401);
                    if (RemoteConfigManager.this.failureListener != null) {
                        RemoteConfigManager.this.failureListener.onFailure(failureInfo3);
                    } else {
                        RemoteConfigManager.this.logError("No available onFailureListener");
                    }
                }
                // Every path that reaches this point closes the response here; the read-failure
                // path closed it earlier and returned.
                response.close();
                if (aborted != 0) {
                    return;
                }
                RemoteConfigManager.this.logDebug("RemoteConfig Response: Header: " + headers + " Body: " + responseBody);
                // Stored only on the two success paths, as the arrival time of the response in
                // milliseconds.
                SharedPrefsUtil.put(RemoteConfigManager.this.context, "last-request-timestamp", responseTimeStamp);
                if (RemoteConfigManager.this.successListener != null) {
                    RemoteConfigManager.this.successListener.onSuccess(configItems, resultVersion);
                } else {
                    RemoteConfigManager.this.logError("No available OnSuccessListener");
                }
            }
        });
    }

    /**
     * The callback reads this field when the reply arrives, so a listener set after requestConfig
     * but before the reply still receives it. If it is null, failures are only logged.
     */
    public void setOnFailureListener(@Nullable OnFailureListener listener) {
        this.failureListener = listener;
    }

    /**
     * Same timing as the failure listener; if it is null, successes are only logged.
     */
    public void setOnSuccessListener(@Nullable OnSuccessListener listener) {
        this.successListener = listener;
    }

    @NonNull
    public RemoteConfigManager setVersion(int version) {
        this.version = version;
        return this;
    }

    @NonNull
    private Headers buildHeaders(@NonNull String requestBody, @NonNull String requestTimeStamp) {
        // The signature covers path, an empty string, the exact body text, appId, the secret and
        // the timestamp. Any change to the body after this point would make the signature stop
        // matching.
        String buildSignature = SignatureUtil.buildSignature(this.path, "", requestBody, this.appId, this.signatureSecret, requestTimeStamp);
        // sdkVersion is the fixed number 100000000000 sent as a string. sdkPlatformVersion is the
        // device API level.
        return new Headers.Builder().add("appId", this.appId).add("signature", buildSignature).add("timestamp", requestTimeStamp).add("packageName", this.packageName).add("sdkName", "remote-config-sdk").add("sdkVersion", String.valueOf(100000000000L)).add("sdkPlatform", "Android").add("sdkPlatformVersion", String.valueOf(Build.VERSION.SDK_INT)).add("Content-Type", "application/json").build();
    }

    // Host is chosen by the ordinal of the configured environment type
    @NonNull
    private String getRequestUrl() {
        // Ordinals 0, 2 and 3 use dr1Host, 4 uses dr2Host, 5 uses dr3Host, 6 uses dr4Host, and 1
        // or any ordinal above 6 uses uatHost. For example, ordinal 5 gives dr3Host + path.
        int ordinal = this.envType.ordinal();
        return ordinal != 0 ? (ordinal == 2 || ordinal == 3) ? this.dr1Host + this.path : ordinal != 4 ? ordinal != 5 ? ordinal != 6 ? this.uatHost + this.path : this.dr4Host + this.path : this.dr3Host + this.path : this.dr2Host + this.path : this.dr1Host + this.path;
    }

    private RemoteConfigManager(@NonNull Application context, @NonNull String appId, @NonNull String versionName, @NonNull String signatureSecret, @NonNull String packageName, @NonNull EnvType envType) {
        // Country and language are captured once from the default Locale, so later locale changes
        // are not sent.
        this.country = Locale.getDefault().getCountry();
        this.language = Locale.getDefault().getLanguage();
        this.context = context;
        this.packageName = packageName;
        this.appId = appId;
        this.signatureSecret = signatureSecret;
        this.versionName = versionName;
        this.envType = envType;
        // The database is given context and appId, then loadHosts runs last because it needs
        // context.
        this.database = new ConfigDatabase(context, appId);
        loadHosts();
    }
}
