package librarycopies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.base.download.autolaunch.AutoLaunchControl;
import com.hihonor.adsdk.base.net.request.RequestSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AutoLaunchTest {
    private static DownloadTaskInfo task(String pkg, boolean autoOpen, int status) {
        return new Gson().fromJson("{\"packageName\":\"" + pkg + "\",\"autoOpen\":" + autoOpen
                + ",\"status\":" + status + "}", DownloadTaskInfo.class);
    }

    @Test
    public void installedAppIsLaunchedOnlyAfterItsInstallWasMarked() {
        Application app = RuntimeEnvironment.getApplication();
        RequestSettings settings = new RequestSettings();
        settings.setContext(app);
        HnAds.get().init(settings);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : new String[]{"com.cp.one", "com.cp.two", "com.cp.three"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        AutoLaunchControl control = AutoLaunchControl.getInstance();

        control.register(task("com.cp.one", true, -1));
        control.onInstallCompleted("com.cp.one");
        assertNull(shadowOf(app).getNextStartedActivity());
        control.markInstalling("com.cp.one");
        control.onInstallCompleted("com.cp.one");
        assertEquals("com.cp.one", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        control.onInstallCompleted("com.cp.one");
        assertNull(shadowOf(app).getNextStartedActivity());

        control.register(task("com.cp.two", false, -1));
        control.register(task("com.cp.three", true, 1));
        for (String pkg : new String[]{"com.cp.two", "com.cp.three"}) {
            control.markInstalling(pkg);
            control.onInstallCompleted(pkg);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        HnAds.get().init(null);
    }
}
