package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.manager.handler.HTHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** HTHandler's message codes reach the ad manager on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HTHandlerTest {

    @Before
    public void clear() {
        AdManager.calls.clear();
    }

    private static Message message(int what, String key, Object value) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        if (value instanceof Integer) {
            data.putInt(key, (Integer) value);
        } else {
            data.putString(key, (String) value);
        }
        msg.setData(data);
        return msg;
    }

    @Test
    public void testCodesReachAdManager() {
        HTHandler handler = HTHandler.getInstance();
        handler.send(6, 0);
        handler.send(29, 0);
        handler.send(31, 0);
        handler.send(53, 0);
        handler.send(19, 0);
        handler.send(99, 0);
        handler.send(message(27, "adType", 4), 0);
        handler.send(27, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("refreshBanner", "insert.showInterAd", "reward.showRewardAd false", "nativeBanner.close",
                "showComplexAd 0", "showComplexAd 4", "showComplexAd 0"), AdManager.calls);
    }

    @Test
    public void testDelayedSceneToast() {
        HTHandler.getInstance().send(message(28, "scene", "level_end"), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("触发场景: [level_end]", ShadowToast.getTextOfLatestToast());
    }
}
