package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginResultBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpCommunityResultBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultBean;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker;
import com.hihonor.gamecenter.gamesdk.sdk.ApiManager;
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection;
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeLoginActivity;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.ht.adsdk.ya.GameActivity;
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter;
import com.hihonor.gamecenter.cloudgame.data.CloudGameResponseMessageConverter;
import com.veltefen.messagesdk.MessageSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The public API's jobs from GCJointSdk, after the app's start. The service path runs against
 * {@link CoreBinder} bound as the account app's GameService (a host).
 */
@RunWith(RobolectricTestRunner.class)
public class GCJointSdkTest {
    private static final ComponentName GAME_SERVICE =
            new ComponentName("com.hihonor.id", "com.hihonor.gamecenter.gamesdk.core.service.GameService");
    // one per process: the SDK keeps its connection across tests
    private static final CoreBinder CORE = new CoreBinder();

    /** Results handed to an APICallback, "ok:<result>" or "<code>". */
    private static final class Result implements APICallback {
        final List<String> got = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onSuccess(String result) {
            got.add("ok:" + result);
        }

        @Override
        public void onFailure(int code, String message) {
            got.add(String.valueOf(code));
        }

        String await() {
            CoreBinder.await(() -> !got.isEmpty());
            return got.get(0);
        }
    }

    // the SDK's call limiters keep their times across tests while the test clock restarts
    private static long clockOffset;

    @Before
    public void freshLimiterWindow() {
        clockOffset += 60;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(clockOffset));
        // the account app's GameService is a host: its component binds to CORE
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(GAME_SERVICE).setPackage("com.hihonor.id");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, GAME_SERVICE, CORE);
        // the app's start settles first (its service bind at start finds no GameService)
        shadowOf(Looper.getMainLooper()).idle();
        // a bind an earlier test's app start left open: its host answer went with that test's looper
        GameServiceConnection connection = ReflectionHelpers.getField(ApiManager.INSTANCE, "serviceClient");
        if (connection.isConnecting()) {
            connection.onTimeout();
            // this host answers an unbind with onServiceDisconnected; let it land now
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void init(boolean withService) {
        if (!withService) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeService(GAME_SERVICE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(GAME_SERVICE);
            CORE.answers.put("server_init", new ResultBean("init done", 0L, 0, null, false, false, false,
                    false, 0, false, null, null, ApiException.Companion.getSUCCESS_RESULT(), null, null, 20017301));
        }
        Result result = new Result();
        GCJointSdk.init(new AppParams.Builder().build(), result);
        if (withService) {
            assertEquals("ok:init done", result.await());
            assertTrue(CORE.received.toString(), CORE.received.contains("server_init"));
        }
        CORE.received.clear();
    }

    @Test
    public void initOnTheServicePathBindsTheGameServiceAndSendsServerInit() {
        SdkPreferences.INSTANCE.setSdkInitialized(false);
        init(true);
        assertTrue(SdkPreferences.INSTANCE.isSdkInitialized());
    }

    @Test
    public void initOnACloudHostGoesToTheHostAndItsReplyIsTheResult() {
        MessageSDK.setRunningCloudForTest(true);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(GAME_SERVICE);
            CORE.received.clear();
            Result result = new Result();
            GCJointSdk.init(new AppParams.Builder().build(), result);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> sent = MessageSDK.getInstance().getSentMessagesForTest();
            CloudGameMessageConverter converter = new CloudGameMessageConverter();
            assertEquals(10000, converter.parseCloudGameMessage(sent.get(sent.size() - 1)).getMessageCode());
            assertFalse(CORE.received.contains("server_init"));

            ResultBean done = new ResultBean("{\"openid\":\"\"}", 0L, 0, null, false, false, false, false, 0, false,
                    null, null, ApiException.Companion.getSUCCESS_RESULT(), null, null, 20017301);
            MessageSDK.getInstance().receiveForTest(new CloudGameResponseMessageConverter().convertSDKBeanToMessage(
                    "server_init", 0, done, "", "", "", "", "pkg", "1", "1", "2.0.17.301", "20017301", "m1"));
            assertTrue(result.await().startsWith("ok:"));
        } finally {
            MessageSDK.setRunningCloudForTest(false);
        }
    }

    @Test
    public void exitOnTheServicePathShowsTheServiceDialog() {
        init(true);
        CORE.answers.put("server_show_game_exit_dialog", new ExitResultBean(2));
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        int[] code = {-1};
        GCJointSdk.onExit(activity, type -> code[0] = type);
        CoreBinder.await(() -> code[0] != -1);
        assertEquals(2, code[0]);
    }

    @Test
    public void backKeyInTheGameReachesTheExit() {
        init(true);
        CORE.answers.put("server_show_game_exit_dialog", new ExitResultBean(0));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CoreBinder.await(() -> CORE.received.contains("server_show_game_exit_dialog"));
    }

    @Test
    public void communityJumpGoesToTheServiceAndIsRefusedWithoutIt() {
        init(true);
        CORE.answers.put("server_jump_community", new JumpCommunityResultBean(0));
        Result jumped = new Result();
        GCJointSdk.jumpToGameCommunity(jumped);
        assertEquals("ok:jump to community success", jumped.await());

        init(false);
        Result refused = new Result();
        GCJointSdk.jumpToGameCommunity(refused);
        assertEquals("307024", refused.await());
    }

    @Test
    public void silentSignInAnswersTheServiceLoginRequest() throws Exception {
        init(true);
        account.HonorIdSignInAccount signedIn = new account.HonorIdSignInAccount("open-1", "code-1");
        com.hihonor.cloudservice.support.account.HonorIdSignInManager.setAccountForTest(signedIn);
        try {
            HonorLoginResultBean login = CORE.ask("client_login_honor_account", new GetLoginResultBean("10086"))
                    .getParcelable("msg_body_data");
            assertEquals("open-1", login.getOpenId());
            assertEquals("0", login.getLoginType());
        } finally {
            com.hihonor.cloudservice.support.account.HonorIdSignInManager.setAccountForTest(null);
        }
    }

    @Test
    public void loginWithoutAnAccountTakesTheAuthorizeActivitysResult() throws Exception {
        init(true);
        // the tracker follows this test's application as it follows the app's in a process
        ActivityTracker.INSTANCE.getActivityList().clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Bundle[] reply = CORE.send("client_login_honor_account", new GetLoginResultBean("10086"));
        Intent[] started = new Intent[1];
        CoreBinder.await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        AuthorizeLoginActivity authorize = Robolectric.buildActivity(AuthorizeLoginActivity.class, started[0]).setup().get();
        Intent signIn = shadowOf(authorize).getNextStartedActivityForResult().intent;
        shadowOf(authorize).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(HonorIdSignInManager.EXTRA_OPEN_ID, "open-2")
                .putExtra(HonorIdSignInManager.EXTRA_AUTHORIZATION_CODE, "code-2"));
        CoreBinder.await(() -> reply[0] != null);
        HonorLoginResultBean login = reply[0].getParcelable("msg_body_data");
        assertEquals("open-2", login.getOpenId());
        assertEquals("code-2", login.getAuthorizationCode());
        assertTrue(authorize.isFinishing());
    }

    @Test
    public void envCheckIsReadyWithoutLoginOrService() {
        init(false);
        com.hihonor.iap.sdk.tasks.Task<com.hihonor.iap.sdk.bean.IsEnvReadyResult> task = GCJointSdk.checkEnvReady();
        CoreBinder.await(task::isComplete);
        assertEquals(1, task.getResult().getEnvStatus());
    }

    @Test
    public void payIsRefusedWith80015WhenNotLoggedIn() {
        init(false);
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        int[] code = {0};
        GCJointSdk.launchPayFlow(activity, new ProductOrderIntentReq(), new IapClient.QuickPayCallback() {
            @Override
            public void onFail(com.hihonor.iap.framework.data.ApiException e) {
                code[0] = e.getErrorCode();
            }

            @Override
            public void onSuccess(PurchaseResultInfo info, PurchaseProductInfo product) {
                code[0] = 1;
            }
        });
        assertEquals(80015, code[0]);
    }

    @Test
    public void roleInfoReportNeedsInitKeepsTheSizeCapAndTheRateLimit() {
        init(false);
        UserGameInfoParam small = new UserGameInfoParam("r1", "hero", 3, "s1", "realm", "c1", Collections.emptyMap());
        SdkPreferences.INSTANCE.setSdkInitialized(false);
        Result notInited = new Result();
        GCJointSdk.reportUserGameInfoData(small, notInited);
        assertEquals("207013", notInited.await());

        SdkPreferences.INSTANCE.setSdkInitialized(true);
        char[] big = new char[1029 * 1024];
        java.util.Arrays.fill(big, 'x');
        Result tooBig = new Result();
        GCJointSdk.reportUserGameInfoData(new UserGameInfoParam("r1", "hero", 3, "s1", "realm", new String(big),
                Collections.emptyMap()), tooBig);
        assertEquals("307008", tooBig.await());

        // six calls per 3 s: the two above and four more pass the limiter, the seventh does not
        for (int i = 0; i < 4; i++) {
            GCJointSdk.reportUserGameInfoData(small, new Result());
        }
        Result limited = new Result();
        GCJointSdk.reportUserGameInfoData(small, limited);
        assertEquals("307023", limited.await());
        SdkPreferences.INSTANCE.setSdkInitialized(false);
    }
}
