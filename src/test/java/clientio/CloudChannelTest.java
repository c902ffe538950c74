package clientio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hihonor.gamecenter.cloudgame.CloudGame;
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessage;
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter;
import com.hihonor.gamecenter.cloudgame.data.CloudGameRequestMessageConverter;
import com.hihonor.gamecenter.cloudgame.data.CloudGameResponseMessageConverter;
import com.hihonor.gamecenter.cloudgame.haima.HonorCloudGameFactory;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.veltefen.messagesdk.MessageSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud back end's channel: messages to the cloud-game host and its replies, over MessageSDK. */
@RunWith(RobolectricTestRunner.class)
public class CloudChannelTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextProvider.INSTANCE.setAppContext(app);
    }

    @After
    public void tearDown() {
        MessageSDK.setRunningCloudForTest(false);
    }

    @Test
    public void aBillingRequestGoesToTheHostAndItsReplyComesBackByBusinessType() {
        MessageSDK.setRunningCloudForTest(true);
        CloudGame game = new HonorCloudGameFactory().create();
        List<String> received = new ArrayList<>();
        game.setReceiver(received::add);
        assertTrue(game.isRunOnCloud());

        String request = new CloudGameRequestMessageConverter().convertIAPSDKBeanToMessage(
                app, "msg_get_product_info", 1, new ProductInfoReq(), "app1", "cp1", app.getPackageName(), "m1");
        game.sendMessage(request);

        CloudGameMessageConverter converter = new CloudGameMessageConverter();
        List<String> sent = MessageSDK.getInstance().getSentMessagesForTest();
        assertEquals(1, sent.size());
        assertEquals(20040, converter.parseCloudGameMessage(sent.get(0)).getMessageCode());
        assertEquals("app1", converter.parseCloudGameIAPHeader(sent.get(0)).getAppId());

        String reply = new CloudGameResponseMessageConverter().convertIAPSDKBeanToMessage(
                app, "msg_get_product_info", 0, new ProductInfoResult(), "app1", "cp1", app.getPackageName(), "m1");
        MessageSDK.getInstance().receiveForTest(reply);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        CloudGameMessage answer = converter.parseCloudGameMessage(received.get(0));
        assertEquals(20041, answer.getMessageCode());
        assertEquals("msg_get_product_info", converter.convertToBusinessType(answer));
        assertNotNull(converter.parseCloudGameMessage(received.get(0)).getBusinessBody());
    }

    @Test
    public void offACloudHostTheChannelIsNotJoined() {
        CloudGame game = new HonorCloudGameFactory().create();
        List<String> received = new ArrayList<>();
        game.setReceiver(received::add);

        assertFalse(game.isRunOnCloud());
        MessageSDK.getInstance().receiveForTest("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }
}
