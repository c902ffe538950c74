package pay.hook;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.misarel.hook.XC_MethodHook;

import java.util.HashMap;

import app.util.MethodHookUtil;
import app.util.Logger2;
import monitor.MonitorCore;
import report.HookRegistry;

/**
 * Before-hook that reports intents sent to another app's component; subclasses only locate the
 * intent.
 */
public abstract class IntentHook extends XC_MethodHook {
    @Override
    public void beforeHookedMethod(XC_MethodHook.MethodHookParam param) {  //before
        Intent intent = getIntent(param);
        if (null == intent)
            return;
        ComponentName componentName = intent.getComponent();
        String targetPackageName = null;
        // Implicit intents have no component, so the target stays null and they are skipped.
        if (componentName != null) {
            targetPackageName = componentName.getPackageName();
        }
        // Intents aimed at this app's own package are not reported.
        if (!TextUtils.isEmpty(targetPackageName) && !(MonitorCore.getInstance().getContext().getPackageName().equals(targetPackageName))) {
            Logger2.logDebug("PaySdkMonitor", (Object) "捕捉到应用跳转....");
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("stack", MethodHookUtil.getCallStackTrace());
            extras.put("event_timestamp", String.valueOf(System.currentTimeMillis()));
            extras.put("pay_sdk", true);
            extras.put("intent", intent);
            HookRegistry.getInstance().report(extras, "pay");
        }
    }

    /**
     * Returns the intent from the hooked call's arguments, or null when there is none.
     */
    public abstract Intent getIntent(XC_MethodHook.MethodHookParam param);
}
