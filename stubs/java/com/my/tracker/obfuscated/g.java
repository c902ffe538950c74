// Stand-in for the MyTracker analytics SDK's threads (AAR internals): the main handler, a storage
// thread and the SDK's own worker.
package com.my.tracker.obfuscated;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class g {
    public static final Handler a = new Handler(Looper.getMainLooper());
    private static final Executor STORAGE = Executors.newSingleThreadExecutor();
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private g() {
    }

    public static void a(Runnable task) {
        STORAGE.execute(task);
    }

    public static void c(Runnable task) {
        WORKER.execute(task);
    }
}
