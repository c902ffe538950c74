package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.GameActivity;
import com.ht.adsdk.ya.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;

/** The app's start (README's start command runs testLaunch) and GameActivity's keys. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private GameActivity launch() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void testLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertSame(app, AdManager.getInstance().getApplication());
        assertEquals("CHANNEL_PLACEHOLDER", AdConfigHolder.umengChannel);
        assertEquals(Long.valueOf(1), AdConfigHolder.htAppId);
        assertEquals(app.getPackageName(), AdConfigHolder.packageName);
        assertEquals(640.0, AdConfigHolder.gmUnitIdConfig.getBannerWidth(), 0);
        assertTrue(AdManager.calls.contains("startApplog"));

        List<String> lifecycle = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { lifecycle.add("created"); }
            public void onActivityStarted(Activity a) { lifecycle.add("started"); }
            public void onActivityResumed(Activity a) { lifecycle.add("resumed"); }
            public void onActivityPaused(Activity a) { lifecycle.add("paused"); }
            public void onActivityStopped(Activity a) { lifecycle.add("stopped"); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { lifecycle.add("destroyed"); }
        });
        GameActivity activity = launch();
        assertEquals("resumed", lifecycle.get(lifecycle.size() - 1));
        System.out.println("App: " + app.getClass().getName() + " \"" + app.getApplicationInfo().loadLabel(app.getPackageManager())
                + "\" channel=" + AdConfigHolder.umengChannel + " htAppId=" + AdConfigHolder.htAppId
                + " companyCode=" + AdConfigHolder.companyCode + " reviewing=" + AdConfigHolder.reviewing);
        System.out.println("Activity: " + activity.getClass().getName() + " " + lifecycle
                + " shows " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        System.out.println("Ad manager calls: " + AdManager.calls);
    }

    @Test
    public void testVolumeKeysChangeMusicVolume() {
        GameActivity activity = launch();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
