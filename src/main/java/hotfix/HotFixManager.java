package hotfix;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.webkit.WebView;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import app.util.MethodHookUtil;
import pay.hook.HookCallback;
import pay.hook.PendingIntentHook;
import pay.hook.StartActivityHook;
import pay.hook.WebViewHookCallback;

/**
 * The monitor's policy lists: URL keywords that are trusted, and the pay SDK components
 * (package/.Class) whose start is reported.
 */
public class HotFixManager {
    private static final HotFixManager INSTANCE = new HotFixManager();

    private final List<String> trustedUrlKeywords = new CopyOnWriteArrayList<>();
    private final Set<String> payApiBlacklist = new CopyOnWriteArraySet<>();

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public List<String> getTrustedUrlKeywords() {
        return trustedUrlKeywords;
    }

    public Set<String> getPayApiBlacklist() {
        return payApiBlacklist;
    }

    /**
     * Installs the monitor's hooks: activity starts and pending intents (pay SDKs), WebView URLs,
     * and dex loads (hotfix).
     */
    public void initialize() {
        MethodHookUtil.hookMethod(new Object[][]{{Instrumentation.class}, {"execStartActivity"},
                {Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class,
                        Bundle.class, new StartActivityHook()}});
        MethodHookUtil.hookMethod(new Object[][]{{PendingIntent.class}, {"getActivity"},
                {Context.class, int.class, Intent.class, int.class, new PendingIntentHook()}});
        MethodHookUtil.hookMethod(new Object[][]{{WebView.class}, {"loadUrl"},
                {String.class, new WebViewHookCallback()}});
        MethodHookUtil.hookMethod(new Object[][]{{"dalvik.system.DexFile"}, {"loadDex"},
                {String.class, String.class, int.class, new HookCallback()}});
    }
}
