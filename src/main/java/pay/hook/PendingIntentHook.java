package pay.hook;

import android.content.Intent;

import com.misarel.hook.XC_MethodHook;

public class PendingIntentHook extends IntentHook {
    @Override
    public Intent getIntent(XC_MethodHook.MethodHookParam param) {
        // Assumes the hooked method takes its Intent as the third argument.
        return (Intent) param.args[2];
    }
}
