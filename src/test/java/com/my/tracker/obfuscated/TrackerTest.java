package com.my.tracker.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    public void firstStartBeginsSessionAndTimerSendsUntilLastStop() throws Exception {
        List<String> calls = new ArrayList<>();
        p core = new p() {
            @Override public void a() { calls.add("send"); }
            @Override public void e() { calls.add("session"); }
        };
        Application app = RuntimeEnvironment.getApplication();
        a.a(core, new a1(5, 1, true), () -> calls.add("flush"), app).a();

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(List.of("flush", "session"), calls);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("flush", "session", "send"), calls);
        // the tick reschedules itself from the SDK's worker
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
        }
        first.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(4, calls.size());
    }

    @Test
    public void appsHashReportsUserAppsOnceUntilStored() {
        Application app = RuntimeEnvironment.getApplication();
        List<PackageInfo> packages = List.of(pkg("com.user.app", 0), pkg("com.system.app", ApplicationInfo.FLAG_SYSTEM));
        List<String> reported = new ArrayList<>();
        s0 listener = apps -> {
            for (f.a item : apps) reported.add(item.a + "@" + item.b);
        };

        f check = new f();
        check.c(packages);
        check.a(app);
        check.a(listener, app);
        check.b(app);
        assertEquals(List.of("com.user.app@7"), reported);

        f next = new f();
        next.c(packages);
        next.a(app);
        next.a(listener, app);
        assertEquals(1, reported.size());
    }

    private static PackageInfo pkg(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.firstInstallTime = 7_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }
}
