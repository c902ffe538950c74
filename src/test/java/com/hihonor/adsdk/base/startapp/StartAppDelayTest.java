package com.hihonor.adsdk.base.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.Gson;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.net.request.RequestSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAppDelayTest {
    private static final String ITEM = "{\"loadUrl\":\"hnapp://open?id=1\",\"deepLinkEnabled\":true,"
            + "\"appInstalled\":true,\"appPackage\":\"com.cp.game\",\"landingUrl\":\"https://ads.test/p\","
            + "\"sourceType\":2,\"adPosition\":5,\"appId\":\"media1\",\"sessionId\":\"s9\",\"requestId\":\"s9\"}";

    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final StartAppCallback callback = (result, finished) -> results.add(result.getCode() + "/" + finished);

    @Before
    public void setUp() throws Exception {
        server.start();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        RequestSettings settings = new RequestSettings();
        settings.setContext(app);
        String url = server.url("/").toString();
        settings.setBaseUrl(url.substring(0, url.length() - 1));
        HnAds.get().init(settings);
    }

    @After
    public void tearDown() throws Exception {
        HnAds.get().init(null);
        server.shutdown();
    }

    private void addActivity(String pkg, IntentFilter filter) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The launch-state reports by their dp_method; they are posted concurrently. */
    private Map<String, JSONObject> reports(int count) throws Exception {
        Map<String, JSONObject> byState = new HashMap<>();
        for (int i = 0; i < count; i++) {
            RecordedRequest recorded = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/api/ad-media/v2/sdk/report", recorded.getPath());
            JSONObject body = new JSONObject(recorded.getBody().readUtf8());
            assertEquals("8817000046", body.getString("event_code"));
            assertEquals(String.valueOf((2 << 16) | 5), body.getString("key"));
            assertEquals("s9", body.getString("session_id"));
            byState.put(body.getJSONObject("params").getString("dp_method"), body);
        }
        return byState;
    }

    @Test
    public void deepLinkNobodyOpensGivesWayToTheAppAndItsLaunchIsReported() throws Exception {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.cp.game", launcher);

        new StartAppDelayImpl(new Gson().fromJson(ITEM, AdItemInfo.class)).start(callback);

        assertEquals("com.cp.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("1/false", "0/true"), results);
        JSONObject params = reports(1).get("1").getJSONObject("params");
        assertEquals("0", params.getString("visit_source"));
        assertEquals("media1", params.getString("media_id"));
    }

    @Test
    public void appThatWontStartFallsBackToTheLandingPageAfterTheDelay() throws Exception {
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        addActivity("com.cp.browser", browser);

        new StartAppDelayImpl(new Gson().fromJson(ITEM, AdItemInfo.class)).start(callback);

        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartAppLauncher.DEFAULT_DELAY_MS));
        assertEquals("https://ads.test/p", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(List.of("1/false", "1/false", "0/true"), results);
        Map<String, JSONObject> byState = reports(2);
        assertEquals("0", byState.get("1").getJSONObject("params").getString("visit_source"));
        assertEquals("1", byState.get("0").getJSONObject("params").getString("visit_source"));
    }
}
