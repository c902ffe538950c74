package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import account.HonorIdSignInAccount;
import com.hihonor.cloudservice.support.account.HonorIdSignInManager;
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeLoginActivity;
import com.ht.adsdk.ya.GameActivity;

import listener.AccountInfoListener;
import sdk.login.GameLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's account login (GameLoginManager, as the core service's client_login_honor_account asks
 * it): silent sign-in with a signed-in account, else the authorize activity and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final String[] result = new String[1];
    private final AccountInfoListener listener = new AccountInfoListener() {
        @Override
        public void onSuccess(String openId, String code, String loginType) {
            result[0] = openId + "/" + code + "/" + loginType;
        }

        @Override
        public void onFailure(int code, String message) {
            result[0] = String.valueOf(code);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.INSTANCE.setAppContext(app);
        // the tracker follows this application's activities, as GameSdk registers it at start
        ActivityTracker.INSTANCE.getActivityList().clear();
        app.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
    }

    @After
    public void tearDown() {
        HonorIdSignInManager.setAccountForTest(null);
    }

    @Test
    public void signedInAccountLogsInSilently() {
        HonorIdSignInManager.setAccountForTest(new HonorIdSignInAccount("open-1", "code-1"));
        new GameLoginManager().login("10086", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("open-1/code-1/0", result[0]);
    }

    @Test
    public void withoutAccountTheAuthorizeActivitysResultIsTheLogin() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        new GameLoginManager().login("10086", listener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        AuthorizeLoginActivity authorize = Robolectric.buildActivity(AuthorizeLoginActivity.class, started).setup().get();
        Intent signIn = shadowOf(authorize).getNextStartedActivityForResult().intent;
        shadowOf(authorize).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(HonorIdSignInManager.EXTRA_OPEN_ID, "open-2")
                .putExtra(HonorIdSignInManager.EXTRA_AUTHORIZATION_CODE, "code-2"));
        assertEquals("open-2/code-2/2", result[0]);
        assertTrue(authorize.isFinishing());
    }
}
