package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The ad config: the plain asset, stored values, the remote update and the city lookup. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        AdConfigHolder.umengChannel = "CHANNEL_PLACEHOLDER";
        if (server != null) {
            HtBackend.stop(server);
        }
    }

    @Test
    public void testLoadsAssetAndStoredValues() {
        SPUtils.putString(app, "KEY_CITY", "Hangzhou");
        SPUtils.putString(app, "KEY_OAID", "oaid-1");
        app.getSharedPreferences("ht_ad_sp", 0).edit().putLong("KEY_TR_TOTAL", 5L).apply();
        AdConfigHolder.init(app);
        assertEquals("Hangzhou", AdConfigHolder.city);
        assertEquals("oaid-1", AdConfigHolder.oaid);
        assertEquals(5L, HTMonitor.trTotalCount);
        assertEquals(Integer.valueOf(192), AdConfigHolder.verCode);
        assertEquals(640.0, AdConfigHolder.gmUnitIdConfig.getBannerWidth(), 0);
        assertEquals(0, AdConfigHolder.getInterstitialAutoLoadUnitIds().length);
    }

    @Test
    public void testMissingRequiredMetaDataStopsStart() {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.remove("COMPANY_CODE");
        try {
            AdConfigHolder.setMetaString(app);
            fail();
        } catch (RuntimeException e) {
            assertEquals("please set COMPANY_CODE", e.getMessage());
        } finally {
            meta.putInt("COMPANY_CODE", 1);
        }
    }

    @Test
    public void testEncryptedAssetIsNotRead() {
        AdConfigHolder.umengChannel = "huawei";
        AdConfigHolder.init(app, true);
        assertEquals(0.0, AdConfigHolder.gmUnitIdConfig.getBannerWidth(), 0);
        assertEquals("", AdConfigHolder.androidId);
    }

    @Test
    public void testRemoteUpdate() throws Exception {
        server = HtBackend.start(app);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"KEY_REVIEWING\":false,\"enterAdType\":2,"
                + "\"adExtraConfig\":\"{\\\"feedUnitId\\\":\\\"f1\\\",\\\"bannerWidth\\\":600}\"}}"));
        CountDownLatch done = new CountDownLatch(1);
        AdConfigHolder.updateRemoteConfigAsync(app, done::countDown, true);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(AdConfigHolder.reviewing);
        assertFalse(SPUtils.getBoolean(app, "KEY_REVIEWING", true));
        assertEquals(2, AdConfigHolder.gmUnitIdConfig.getEnterAdType());
        assertEquals("f1", AdConfigHolder.gmUnitIdConfig.getFeedUnitId());
        assertEquals(600.0, AdConfigHolder.gmUnitIdConfig.getBannerWidth(), 0);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/track/getConfig", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("appId=1") && body.contains("channel=CHANNEL_PLACEHOLDER"));
        assertEquals(16, request.getHeader("X-Up-Nonce").length());
        assertEquals("YOUR_APP_KEY", request.getHeader("x-ca-key"));
    }

    @Test
    public void testCdnUpdate() throws Exception {
        server = HtBackend.start(app);
        server.enqueue(new MockResponse().setBody("{\"KEY_REVIEWING\":false,\"enterAdType\":3}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        CountDownLatch done = new CountDownLatch(1);
        AdConfigHolder.updateRemoteConfigAsyncByCdn(app, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(AdConfigHolder.reviewing);
        assertEquals(3, AdConfigHolder.gmUnitIdConfig.getEnterAdType());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/gmconfig/CHANNEL_PLACEHOLDER_1.json", request.getPath());

        // A 404 calls back and applies nothing.
        AdConfigHolder.reviewing = true;
        CountDownLatch failed = new CountDownLatch(1);
        AdConfigHolder.updateRemoteConfigAsyncByCdn(app, failed::countDown);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(2, server.getRequestCount());
        assertTrue(AdConfigHolder.reviewing);
    }

    @Test
    public void testReplyCutOffStillCallsBack() throws Exception {
        server = HtBackend.start(app);
        server.enqueue(new MockResponse().setBody("{\"KEY_REVIEWING\":false,\"enterAdType\":3}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        CountDownLatch done = new CountDownLatch(1);
        AdConfigHolder.updateRemoteConfigAsyncByCdn(app, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void testRemoteFailureFallsBackToReviewing() throws Exception {
        server = HtBackend.start(app);
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":null}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        AdConfigHolder.reviewing = false;
        CountDownLatch done = new CountDownLatch(1);
        AdConfigHolder.updateRemoteConfigAsync(app, done::countDown, true);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(AdConfigHolder.reviewing);
        assertTrue(SPUtils.getBoolean(app, "KEY_REVIEWING", false));

        AdConfigHolder.reviewing = false;
        CountDownLatch kept = new CountDownLatch(1);
        AdConfigHolder.updateRemoteConfigAsync(app, kept::countDown);
        assertTrue(kept.await(10, TimeUnit.SECONDS));
        assertFalse(AdConfigHolder.reviewing);
    }

    @Test
    public void testCityLookupFailureKeepsCity() throws Exception {
        // The lookup's host is fixed in the code: a proxy on this machine refuses the tunnel to it.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(403));
        server.start();
        SPUtils.putString(app, "KEY_CITY", "Hangzhou");
        AdConfigHolder.city = "Hangzhou";
        awaitIdle(); // the start's own lookup ends at the closed proxy first
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        try {
            AdConfigHolder.updateCity(app, true);
            RecordedRequest connect = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("CONNECT", connect.getMethod());
            assertTrue(connect.getRequestLine(), connect.getRequestLine().contains("api.bilibili.com:443"));
            awaitIdle();
        } finally {
            // surefire's argLine sends every other test's outside call to a closed local port
            System.setProperty("https.proxyPort", port);
        }
        assertEquals("Hangzhou", AdConfigHolder.city);
        assertEquals("Hangzhou", SPUtils.getString(app, "KEY_CITY", null));
    }

    private static void awaitIdle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (HTApiClient.getInstance().getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
