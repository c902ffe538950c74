package pay.hook;

import android.text.TextUtils;

import app.util.MethodHookUtil;

import com.misarel.hook.XBridge;
import com.misarel.hook.XC_MethodHook;
import com.misarel.hook.XC_MethodReplacement;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import report.HookRegistry;

/**
 * Runs the original method first, so the caller still gets its normal result and its exceptions
 * skip the report.
 */
public class HookCallback extends XC_MethodReplacement {
    @Override
    public Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws IllegalAccessException, InvocationTargetException {   //替换代码块
        Object res = XBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
        // A non-String first argument throws ClassCastException here, after the original has
        // already run.
        String filepath = (String) param.args[0];
        // Null or empty paths are not reported.
        if (!TextUtils.isEmpty(filepath)) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("filepath", filepath);
            extras.put("stack", MethodHookUtil.getCallStackTrace());
            extras.put("event_timestamp", String.valueOf(System.currentTimeMillis()));
            HookRegistry.getInstance().report(extras, "hotfix");
        }
        return res;
    }
}
