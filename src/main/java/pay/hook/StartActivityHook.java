package pay.hook;

import android.content.Intent;

import com.misarel.hook.XC_MethodHook;

public class StartActivityHook extends IntentHook {
    /**
     * Cached position of the first Intent argument: null until first use, -1 when none was found.
     */
    public Integer intentIndex;

    @Override
    public Intent getIntent(XC_MethodHook.MethodHookParam param) {
        // The index is computed once and reused, so every hooked call must share the same argument
        // layout.
        if (intentIndex == null) {
            intentIndex = findIntentIndex(param);
        }
        if (intentIndex != -1)
            return (Intent) param.args[intentIndex];
        return null;
    }

    /**
     * Returns the index of the first non-null Intent argument, or -1.
     */
    public final int findIntentIndex(XC_MethodHook.MethodHookParam param) {
        for (int i = 0; i < param.args.length; i++) {
            if (param.args[i] != null && param.args[i] instanceof Intent) {
                return i;
            }
        }
        return -1;
    }
}
