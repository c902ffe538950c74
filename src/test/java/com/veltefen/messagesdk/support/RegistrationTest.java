package com.veltefen.messagesdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.network.HttpResultListener;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SdkUtil.registerAndGetWsUrl registers the game at the auth server and builds its message socket's URL. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final MockWebServer server = new MockWebServer();
    private final List<JSONObject> registrations = new CopyOnWriteArrayList<>();
    private final CompletableFuture<String> url = new CompletableFuture<>();
    private final CompletableFuture<String> error = new CompletableFuture<>();
    private String answer;

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/auth")) {
                    return new MockResponse();
                }
                try {
                    registrations.add(new JSONObject(request.getBody().readUtf8()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return new MockResponse().setBody(answer);
            }
        });
        SdkConfig.reportBaseUrl = server.url("/report").toString();
        SdkConfig.authUrl = server.url("/auth").toString();
        ReportManager.getInstance().init("inst1", "cid1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theServersAnswerGivesTheSocketUrl() throws Exception {
        answer = "{\"code\":0,\"data\":{\"sign\":\"s1\",\"msgServInfo\":"
                + "{\"bid\":\"b1\",\"serverIp\":\"msg.test\",\"serverPort\":\"8800\"}}}";
        register();

        String address = url.get(5, TimeUnit.SECONDS);
        assertTrue(address, address.startsWith("ws://msg.test:8800/websocket?uid=&cid=m_cid1&did="));
        assertTrue(address, address.endsWith("&appId=b1&packageName=pkg&sign=s1"));
        assertEquals(1, registrations.size());
        JSONObject sent = registrations.get(0);
        assertEquals(106, sent.getJSONObject("action").getInt("actId"));
        assertEquals("cid1", sent.getJSONObject("data").getString("cid"));
        assertEquals("pkg", sent.getJSONObject("data").getString("packageName"));
    }

    @Test
    public void aRefusedRegistrationIsTriedThreeTimesThenFails() throws Exception {
        answer = "{\"code\":7,\"msg\":\"denied\"}";
        register();

        assertTrue(error.get(5, TimeUnit.SECONDS).endsWith(".denied"));
        assertEquals(3, registrations.size());
        assertNull(url.getNow(null));
    }

    private void register() {
        SdkUtil.registerAndGetWsUrl(new CidInfo("haima", "http://host.test/service.json", "cid1"), "pkg", 0,
                new HttpResultListener() {
                    @Override
                    public void onError(String errMsg) {
                        error.complete(errMsg);
                    }

                    @Override
                    public void onResult(String response) {
                        url.complete(response);
                    }
                });
    }
}
