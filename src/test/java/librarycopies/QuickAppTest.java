package librarycopies;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.ad.QuickAppRepository;
import com.hihonor.adsdk.base.net.request.RequestSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickAppTest {
    private static Context host(String packageName) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    private static void init(Context context, MockWebServer server) {
        RequestSettings settings = new RequestSettings();
        settings.setContext(context);
        String url = server.url("/").toString();
        settings.setBaseUrl(url.substring(0, url.length() - 1));
        HnAds.get().init(settings);
    }

    @Test
    public void quickAppAddIsUploadedOnlyFromTheQuickEngine() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        QuickAppRepository repository = QuickAppRepository.getInstance();

        init(host("com.other.app"), server);
        repository.quickAppAdd(0, "com.cp.quick", "ch", "{}");
        init(host("com.hihonor.quickengine"), server);
        repository.quickAppAdd(0, "", "ch", "{}");
        repository.quickAppAdd(7, "com.cp.quick", "ch1", "{\"a\":1}");

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/ad-media/v2/sdk/event", request.getPath());
        JSONObject event = new JSONArray(request.getBody().readUtf8()).getJSONObject(0);
        assertEquals("com.cp.quick", event.getString("pkgName"));
        assertEquals(51, event.getInt("nType"));
        assertEquals("ch1", event.getString("ppsChannelInfo"));
        assertEquals("", event.getString("oaid"));
        assertEquals(1, server.getRequestCount());
        server.shutdown();
        HnAds.get().init(null);
    }
}
