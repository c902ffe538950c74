package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.model.HTAdInfo;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.ya.GameActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The stats events: /track/event to the HT backend, simple events to Umeng, activation at init. */
@RunWith(RobolectricTestRunner.class)
public class HTStatTest {

    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HtBackend.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AdConfigHolder.debug = false;
        HtBackend.stop(server);
    }

    @Test
    public void testAdShowTracksEvent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"extraParam\":\"7\"}}"));
        int shows = HTMonitor.getShowCount("BANNER");
        HTMonitor.durationStartTime = System.currentTimeMillis() - 90500;
        BlockingQueue<String> extra = new ArrayBlockingQueue<>(1);
        HTStat.getInstance().adShow(activity, AdEnums.AdType.BANNER, "p1", new HTAdInfo("1.5", 0.0015, "CNY", "exact"), extra::add);
        assertEquals("7", extra.poll(10, TimeUnit.SECONDS));
        String body = server.takeRequest().getBody().readUtf8();
        for (String field : Arrays.asList("event=BANNER_show", "action=show", "placementType=BANNER", "placementId=p1",
                "duration=90", "ecpm=1.5", "currency=CNY", "showPlacementCnt=" + (shows + 1))) {
            assertTrue(field + " in " + body, body.contains(field));
        }
    }

    @Test
    public void testFailedShowAndDevChannelSendNothing() throws Exception {
        HTStat.getInstance().adShowEnd(activity, AdEnums.AdType.INSERT, "p2", AdEnums.AdShowResult.fail, null);
        AdConfigHolder.debug = true;
        int clicks = HTMonitor.getClickCount("INSERT");
        HTStat.getInstance().adClick(activity, AdEnums.AdType.INSERT, "p2", null);
        assertEquals(clicks + 1, HTMonitor.getClickCount("INSERT"));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void testUmengEvents() {
        MobclickAgent.events.clear();
        HTStat.getInstance().event(activity, "banner", "no fill");
        HTStat.getInstance().networkLost(activity);
        assertEquals(Arrays.asList("um_ad_failed_banner:no fill", "um_network_lost"), MobclickAgent.events);
    }

    @Test
    public void testInitFetchesConfigAndActivates() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        AdManager.calls.clear();
        HTStat.getInstance().init(AdManager.getInstance());
        HashSet<String> paths = new HashSet<>(Arrays.asList(server.takeRequest(10, TimeUnit.SECONDS).getPath(),
                server.takeRequest(10, TimeUnit.SECONDS).getPath()));
        assertEquals(new HashSet<>(Arrays.asList("/track/getConfig", "/track/active")), paths);
        assertEquals(Arrays.asList("startApplog"), AdManager.calls);
    }
}
