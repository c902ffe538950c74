package com.hihonor.adsdk.base.report.builder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.base.net.request.RequestSettings;
import com.hihonor.adsdk.base.report.ButtonOneClickReport;
import com.hihonor.adsdk.base.util.AppStartSource;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdReportBuilderTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        server.enqueue(new MockResponse());
        RequestSettings settings = new RequestSettings();
        settings.setContext(RuntimeEnvironment.getApplication());
        String url = server.url("/").toString();
        settings.setBaseUrl(url.substring(0, url.length() - 1));
        HnAds.get().init(settings);
    }

    @After
    public void tearDown() throws Exception {
        HnAds.get().init(null);
        server.shutdown();
    }

    private JSONObject next() throws Exception {
        RecordedRequest recorded = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/ad-media/v2/sdk/report", recorded.getPath());
        return new JSONObject(recorded.getBody().readUtf8());
    }

    @Test
    public void downloadClickIsBuiltFromTheTaskAndPosted() throws Exception {
        DownloadTaskInfo task = new Gson().fromJson("{\"requestId\":\"r7\",\"adId\":\"a7\",\"packageName\":\"com.game.x\","
                + "\"adType\":3,\"sequence\":2,\"buttonDownloadMode\":1,\"graphicDownloadMode\":2,"
                + "\"channelInfo\":\"chanA\",\"templateId\":\"tplA\"}", DownloadTaskInfo.class);
        AdRequest request = AdReportBuilder.fromDownloadTask(task);
        new ButtonOneClickReport(ReportParams.buildDownloadParams(task), task.getSequence(), 1, 0, "k", request).report();

        JSONObject body = next();
        assertEquals("r7", body.getString("session_id"));
        assertEquals(3, body.getInt("ad_type"));
        assertEquals("chanA", body.getString("channelInfo"));
        assertEquals("tplA", body.getString("templateId"));
        JSONObject params = body.getJSONObject("params");
        assertEquals("com.game.x", params.getString("app_package"));
        assertEquals("1", params.getString("button_download_mode"));
        assertEquals("2", params.getString("item_pos"));
    }

    @Test
    public void referrerFromAnotherAppIsReportedOnce() throws Exception {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        AppStartSource.getInstance().onActivityCreate(start(own));
        AppStartSource.getInstance().onActivityCreate(start("com.store.app"));

        JSONObject params = next().getJSONObject("params");
        assertEquals("com.store.app", params.getString("sdk_visit_src"));
        assertEquals("0", params.getString("type"));
        assertEquals(1, server.getRequestCount());
    }

    // Android sets mReferrer to the starting app's package
    private static Activity start(String referrer) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ReflectionHelpers.setField(activity, "mReferrer", referrer);
        return activity;
    }
}
