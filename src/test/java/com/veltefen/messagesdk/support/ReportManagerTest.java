package com.veltefen.messagesdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReportManager posts the SDK's events, with its common items, to the report URL of the instance. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        SdkConfig.reportBaseUrl = server.url("/report").toString();
        ReportManager.getInstance().init("inst1", "cid1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aMessageStatusIsReportedWithTheCommonItems() throws Exception {
        server.enqueue(new MockResponse());
        SdkUtil.reportMessageStatus("m1", true, false, "lost");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/report?id=inst1&cid=cid1", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("4016", body.getString("eventId"));
        assertEquals("cid1", body.getString("cid"));
        assertEquals("inst1", body.getString("instanceId"));
        JSONObject info = body.getJSONObject("eventInfo");
        assertEquals("m1", info.getString("mid"));
        assertEquals("lost", info.getString("errorMSG"));
        assertTrue(info.getBoolean("isBinary"));
        assertTrue(info.has("timeStamp"));
    }

    @Test
    public void aReportTheServerRefusesIsSentAgainAsError4020() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        ReportManager.getInstance().reportError("boom");

        String first = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertEquals("4018", new JSONObject(first).getString("eventId"));
        JSONObject again = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("4020", again.getString("eventId"));
        String resent = new String(java.util.Base64.getDecoder().decode(again.getString("eventInfo")));
        assertEquals(first, resent);
    }
}
