/*
 * Drives a repeating timer from activity start and stop events. a() registers the lifecycle
 * callbacks, and their start and stop events reach b and c. When the first activity starts after a
 * gap of at least y0.a(e.i()) since the last stop, f.c() runs, and if e.p() holds, the session
 * restarts through d.e(). Otherwise the timer resumes for the time left. Each tick of h runs f,
 * which calls d.a() and then e(), and e() posts i to re-arm h. When the last activity stops, the
 * timer stops and the stop time k is saved.
 */
package com.my.tracker.obfuscated;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class a {
    final a1 e;
    final p d;
    final w0 f;
    final Application g_2;
    // activities that are started and not yet stopped
    final Map<Activity, Boolean> a = new WeakHashMap<>();
    final Handler b = g.a;
    // whether the buffering timer is running
    final AtomicBoolean c = new AtomicBoolean();
    final Runnable h, i, j;

    // time the last activity was stopped
    long k = 0L;
    // time the buffering timer is due
    long l = 0L;

    private a(p session, a1 config, w0 eventBuffer, Application application) {

        this.d = session;
        this.e = config;
        this.f = eventBuffer;
        this.g_2 = application;

        h = () -> {
            // A tick that is still queued after the timer stops finds c false and does nothing.
            if (c.get()) {
                f();
            }
        };

        i = () -> a(y0.a(this.e.e()));

        j = () -> r0.a(this.g_2).d(y0.b(k));
    }

    public static a a(p session, a1 config, w0 eventBuffer, Application application) {

        return new a(session, config, eventBuffer, application);
    }

    public void a() {

        g_2.registerActivityLifecycleCallbacks(new b());
    }

    void a(long interval) {

        // Removes any pending tick first, so at most one h is ever queued.
        b.removeCallbacks(h);
        c.set(true);
        b.postDelayed(h, interval);
        l = System.currentTimeMillis() + interval;
    }

    void b(Activity activity) {

        // only the first started activity begins or resumes the session
        if (a.put(activity, true) == null && a.size() <= 1) {
            long now = System.currentTimeMillis();

            if (now - k >= y0.a(e.i())) {
                f.c();
                // If e.p() is false, control falls through to the resume logic below.
                if (e.p()) {
                    d.e();
                    a(y0.a(e.e()));
                    return;
                }
            }

            // Example: a timer armed for 30000 ms at time 1000 and restarted at 21000 has 10000 ms
            // left, so it is re-armed for 10000.
            long timeLeft = l - now;
            if (timeLeft > 0L) {
                a(timeLeft);
            } else {
                // Overdue, or never armed because l is 0: the tick runs at once and re-arms
                // through e().
                c.set(true);
                f();
            }
        }
    }

    void c(Activity activity) {

        // Acts only when this was a tracked activity and it was the last one still started.
        if (a.remove(activity) != null && a.isEmpty()) {
            c.set(false);
            b.removeCallbacks(h);
            k = System.currentTimeMillis();
            g.a(j);
        }
    }

    public void d(Activity activity) {

        g.c(() -> b(activity));
    }

    public void e() {

        // Once the timer is stopped, the e() call inside f ends the tick chain.
        if (!c.get()) {
            return;
        }
        g.c(i);
    }

    void f() {

        z0.a("ActivityHandler: timer tick for buffering period");
        d.a();
        e();
    }

    private final class b implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

            a.this.b(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

            a.this.c(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
