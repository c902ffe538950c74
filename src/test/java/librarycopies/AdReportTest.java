package librarycopies;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.net.NetRequest;
import com.hihonor.adsdk.base.net.ResponseCallback;
import com.hihonor.adsdk.base.util.BaseAdInfoUtils;
import com.hihonor.adsdk.base.core.track.report.load.MediaNotifyRequest;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.net.request.RequestSettings;
import com.hihonor.adsdk.base.report.ButtonOneClickReport;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.report.DpErrorReport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    private final MockWebServer server = new MockWebServer();
    private AdRequest request;

    @Before
    public void setUp() throws Exception {
        server.start();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        RequestSettings settings = new RequestSettings();
        settings.setContext(RuntimeEnvironment.getApplication());
        String url = server.url("/").toString();
        settings.setBaseUrl(url.substring(0, url.length() - 1));
        HnAds.get().init(settings);
        request = new AdRequest.Builder().setPosId("pos1").setSessionId("s1").setAdType(2).build();
    }

    @After
    public void tearDown() throws Exception {
        HnAds.get().init(null);
        server.shutdown();
    }

    private JSONObject next() throws Exception {
        RecordedRequest recorded = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/ad-media/v2/sdk/report", recorded.getPath());
        return new JSONObject(recorded.getBody().readUtf8());
    }

    @Test
    public void clickReportIsBuiltAndPosted() throws Exception {
        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("button", "9");
        extra.put("scene", "feed");
        new ButtonOneClickReport(extra, 3, 1, 0, "k1", request).report();

        JSONObject body = next();
        assertEquals("8817000007", body.getString("event_code"));
        assertEquals("pos1", body.getString("pos_id"));
        JSONObject params = body.getJSONObject("params");
        assertEquals("1", params.getString("button"));
        assertEquals("feed", params.getString("scene"));
        assertEquals("3", params.getString("item_pos"));
    }

    @Test
    public void unsendableEventIsDroppedAndRewardGoesIntoMsg() throws Exception {
        new DpErrorReport(5, null, "k", request).report();
        ClickInfo click = new Gson().fromJson(
                "{\"itemPos\":\"2\",\"loadType\":1,\"rewardType\":\"coin\",\"rewardAmount\":10}", ClickInfo.class);
        new MediaNotifyRequest(click, "2", "e", request).report();

        JSONObject body = next();
        assertEquals("8817000027", body.getString("event_code"));
        JSONObject params = body.getJSONObject("params");
        assertEquals("2", params.getString("item_pos"));
        assertEquals("{\"rewardType\":\"coin\",\"rewardAmount\":10}", params.getString("msg"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void adRequestIsPostedAndItsReplyRead() throws Exception {
        MockWebServer ads = new MockWebServer();
        ads.enqueue(new MockResponse().setBody("{\"requestId\":\"\",\"list\":[{\"adId\":\"a1\",\"adRequestId\":\"r2\",\"adUnitId\":\"u1\"}]}"));
        ads.start();
        RequestSettings settings = new RequestSettings();
        String url = ads.url("/").toString();
        settings.setBaseUrl(url.substring(0, url.length() - 1));
        HnAds.get().init(settings);
        CompletableFuture<BaseAdInfoResp> reply = new CompletableFuture<>();
        new com.hihonor.adsdk.base.ad.AdRequest(2) {
            void send() {
                sendRequest(new NetRequest(Collections.singletonMap("x-app", "game")),
                        RequestBody.create(MediaType.get("application/json"), "{}"),
                        new ResponseCallback<BaseAdInfoResp>() {
                            @Override public void onResponse(Call<BaseAdInfoResp> call, Response<BaseAdInfoResp> response) {
                                reply.complete(response.body());
                            }
                            @Override public void onFailure(Call<BaseAdInfoResp> call, Throwable t) {
                                reply.completeExceptionally(t);
                            }
                        });
            }
        }.send();
        BaseAdInfoResp resp = reply.get(10, TimeUnit.SECONDS);
        RecordedRequest recorded = ads.takeRequest();
        ads.shutdown();
        assertEquals("/api/ad-media/v2/sdk/ads", recorded.getPath());
        assertEquals("game", recorded.getHeader("x-app"));
        assertEquals("r2", BaseAdInfoUtils.getFirstRequestId(resp));
        assertEquals("u1", BaseAdInfoUtils.getFirstAdUnitId(resp));
    }
}
