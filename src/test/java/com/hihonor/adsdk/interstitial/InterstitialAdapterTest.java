package com.hihonor.adsdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.net.request.RequestSettings;
import com.hihonor.adsdk.interstitial.adapter.template.InterstitialImageTwoAdapter;

import java.time.Duration;
import java.util.Base64;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class InterstitialAdapterTest {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A loaded ad: the members the template reads, zero or null for the rest. */
    private static BaseAd ad(String image, TrackUrl trackUrl) {
        Map<String, Object> values = new HashMap<>();
        values.put("getImages", image == null ? List.of() : List.of(image));
        values.put("getImageWidth", 300);
        values.put("getImageHeight", 200);
        values.put("getTrackUrl", trackUrl);
        values.put("getAppPackage", "com.cp.game");
        values.put("getPromotionPurpose", 4);
        return (BaseAd) Proxy.newProxyInstance(BaseAd.class.getClassLoader(), new Class<?>[]{BaseAd.class},
                (proxy, method, args) -> values.containsKey(method.getName()) ? values.get(method.getName())
                        : method.getReturnType() == int.class ? (Object) 0
                        : method.getReturnType() == boolean.class ? (Object) false : null);
    }

    /** The template as an interstitial activity binds it; its views are read back. */
    private static class Probe extends InterstitialImageTwoAdapter {
        View[] corners() {
            return new View[]{mFlagLeftView, mFlagRightView, mCloseLeftView, mCloseRightView};
        }
    }

    private static void assertSize(View view, int width, int height) {
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    @Test
    public void imageTemplateBindsItsViewsAndCallsTheImpressionOnceTheImageShows() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(PNG)));
        server.enqueue(new MockResponse());
        server.start();
        TrackUrl trackUrl = new Gson().fromJson("{\"impressions\":[\"" + server.url("/imp") + "\"]}", TrackUrl.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Probe adapter = new Probe();

        adapter.bindAd(ad(server.url("/ad.png").toString(), trackUrl), activity);

        View container = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        container = ((ViewGroup) container).getChildAt(0);
        View image = ((ViewGroup) container).getChildAt(0);
        // A 400px phone: 400 * 85% * 75% = 255 wide, 255 / 1.5 = 170 high.
        assertSize(container, 255, 170);
        assertSize(image, 255, 170);
        assertEquals(View.VISIBLE, container.getVisibility());
        View[] corners = adapter.corners();
        int[] shown = {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], corners[i].getVisibility());
        }
        assertEquals("/ad.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecordedRequest impression = null;
        for (int i = 0; i < 100 && impression == null; i++) {
            // Picasso batches its results on the clock Robolectric keeps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            impression = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("/imp", impression.getPath());
        corners[3].performClick();
        assertTrue(activity.isFinishing());
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1200dp-mdpi")
    public void unfoldedFoldableIsSizedBeforeThePadTest() {
        RequestSettings settings = new RequestSettings();
        settings.setContext(RuntimeEnvironment.getApplication());
        HnAds.get().init(settings);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Probe pad = new Probe();
        pad.bindAd(ad(null, null), activity);
        // A pad: 720 * 90% * 70% = 453 (453.6 cut), 453 / 1.5 = 302.
        assertSize((View) pad.corners()[0].getParent(), 453, 302);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        Probe unfolded = new Probe();
        unfolded.bindAd(ad(null, null), activity);
        // An unfolded foldable: 720 * 90% * 75% = 486, 486 / 1.5 = 324.
        assertSize((View) unfolded.corners()[0].getParent(), 486, 324);
        HnAds.get().init(null);
    }
}
