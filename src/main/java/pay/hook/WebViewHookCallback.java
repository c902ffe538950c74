package pay.hook;

import com.misarel.hook.XC_MethodHook;

import java.util.HashMap;

import app.util.MethodHookUtil;
import app.util.Logger2;
import report.HookRegistry;

public class WebViewHookCallback extends XC_MethodHook {
    @Override
    public void afterHookedMethod(XC_MethodHook.MethodHookParam param) {  //after
        // Runs after the original call; a null first argument throws NullPointerException at
        // startsWith.
        String url = (String) param.args[0];
        // Any string starting with "http" matches, which already includes "https".
        if (url.startsWith("http") || url.startsWith("https")) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("url", url);
            extras.put("event_timestamp", String.valueOf(System.currentTimeMillis()));
            // The stack trace is only logged, not added to the report.
            String stacks = MethodHookUtil.getCallStackTrace();
            HookRegistry.getInstance().report(extras, "pay");
            Logger2.logDebug("LoadUrlHook", (Object) ("loadurl---------- " + url + "\nstack：" + stacks));
        }
    }
}
