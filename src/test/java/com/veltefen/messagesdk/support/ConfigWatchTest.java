package com.veltefen.messagesdk.support;

import static org.junit.Assert.assertEquals;

import android.os.FileObserver;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.ConfigType;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SdkUtil.observeConfigFiles watches the host's config and pay files, reports a change and passes it on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigWatchTest {
    @Rule
    public TemporaryFolder dirs = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        SdkUtil.stopObserving();
        server.shutdown();
    }

    @Test
    public void aWrittenPayFileIsReportedAndPassedOn() throws Exception {
        server.enqueue(new MockResponse());
        SdkConfig.reportBaseUrl = server.url("/report").toString();
        ReportManager.getInstance().init("inst1", "cid1");
        SdkConfig.apkInfoDir = dirs.newFolder("apkinfos").getPath();
        SdkConfig.authInfoDir = dirs.newFolder("auth").getPath();
        List<ConfigType> changed = new CopyOnWriteArrayList<>();

        SdkUtil.observeConfigFiles("pkg", new CidInfo("haima", "http://host.test/service.json", "cid1"), changed::add);
        // The host closes the pay file it wrote (Robolectric's FileObserver sends no CLOSE_WRITE itself).
        List<FileObserver> observers = field(field(SdkUtil.class, null, "observerManager"), "observers");
        observers.get(1).onEvent(FileObserver.CLOSE_WRITE, "pkg-AuthInfo.info");

        assertEquals(List.of(ConfigType.PAY_INFO), changed);
        JSONObject report = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("4004", report.getString("eventId"));
        assertEquals("payInfo", report.getJSONObject("eventInfo").getString("type"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        return field(owner.getClass(), owner, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
