package librarycopies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;


import com.hihonor.hm.remoteconfigcore.RemoteConfigManager;
import com.hihonor.hm.remoteconfigcore.net.FailureInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final MockWebServer server = new MockWebServer();
    private RemoteConfigManager manager;
    private final CountDownLatch done = new CountDownLatch(1);
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        String host = server.url("/").toString();
        meta.putString("dr1_host", host.substring(0, host.length() - 1));
        meta.putString("path", "/config/v1/query");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        manager = RemoteConfigManager.Factory.create(app, "app1", "1.0", "secret", app.getPackageName());
        manager.setOnSuccessListener((items, version) -> { result.set(items.size() + "@" + version); done.countDown(); });
        manager.setOnFailureListener(info -> { result.set(info); done.countDown(); });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void signedRequestFillsTheCache() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"version\":3,\"data\":["
                + "{\"key\":\"k1\",\"value\":\"v1\",\"group\":\"g\"},{\"key\":\"k2\",\"value\":\"v2\",\"group\":\"h\"}]}"));
        manager.addCustomAttribute("tier", "gold").requestConfig();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("2@3", result.get());

        RecordedRequest request = server.takeRequest();
        assertEquals("/config/v1/query", request.getPath());
        assertEquals("app1", request.getHeader("appId"));
        assertTrue(request.getHeader("signature").length() > 0);
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"key\":\"tier\"") && body.contains("\"versionName\":\"1.0\""));

        assertEquals("v1", manager.getConfigValue("k1"));
        assertEquals("k2", manager.getItemsByGroup("h").get(0).getKey());
        assertNull(manager.getConfigValue("k3"));
    }

    @Test
    public void nonZeroStatusIsAFailureAndKeepsTheCache() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":7,\"msg\":\"denied\"}"));
        manager.requestConfig();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        FailureInfo info = (FailureInfo) result.get();
        assertEquals(200, info.getHttpCode());
        assertEquals(7, info.getStatusCode());
        assertEquals("denied", info.getMessage());
        assertTrue(manager.getAllItems().isEmpty());
    }

    @Test
    public void anEmptyReplyIsAFailure() throws Exception {
        server.enqueue(new MockResponse());
        manager.requestConfig();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(200, ((FailureInfo) result.get()).getHttpCode());
    }

    @Test
    public void unauthorizedBodyGivesTheServerCode() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":1001,\"message\":\"bad sign\"}"));
        manager.requestConfig();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        FailureInfo info = (FailureInfo) result.get();
        assertEquals(401, info.getHttpCode());
        assertEquals(1001, info.getStatusCode());
    }
}
