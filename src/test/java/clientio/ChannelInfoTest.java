package clientio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.channel.aidl.ChannelInfoService;

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talnemex.MmsHelper;

/** Channel info: MmsHelper reads it once from the account app's MMS service, then unbinds. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
    private static final String DESCRIPTOR = "com.hihonor.cloudservice.android.mms.ppskit.IPPSChannelInfoService";

    @Test
    public void theChannelInfoIsStoredAndTheServiceReleased() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.INSTANCE.setAppContext(app);
        ChannelInfoService.ChannelInfoServiceStub mms = new ChannelInfoService.ChannelInfoServiceStub() {
            {
                attachInterface(this, DESCRIPTOR);
            }

            @Override
            public String getChannelInfo(int channelType) {
                return "channel-" + channelType;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(DESCRIPTOR).setPackage("com.hihonor.id"), new ComponentName("com.hihonor.id", "Mms"), mms);

        MmsHelper.INSTANCE.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("channel-0", SdkPreferences.INSTANCE.getSdkVersion());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
