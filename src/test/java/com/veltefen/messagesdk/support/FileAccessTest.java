package com.veltefen.messagesdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Base64;

import com.veltefen.messagesdk.entity.CidInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** FileAccess reads what the cloud-game host leaves on external storage for the game. */
@RunWith(RobolectricTestRunner.class)
public class FileAccessTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sd.getRoot().toPath());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theHostsFilesGiveTheCidAndThePaySettings() throws Exception {
        write("hmcp-apkinfos/pkg-cid", "haima,http://host.test/service.json,cid7");
        String auth = "{\"authUrl\":\"http://host.test/auth\",\"clientType\":2,\"payStr\":\"p1\",\"isReportMsg\":false}";
        write("hmcp-apkinfos/AuthInfo/pkg-AuthInfo.info", Base64.encodeToString(auth.getBytes(), Base64.DEFAULT));

        CidInfo cid = FileAccess.getCidInfo("pkg");
        assertEquals("cid7", cid.getCid());
        assertFalse(FileAccess.isReportMsg("pkg"));
        assertEquals("{\"clientType\":2,\"payStr\":\"p1\"}", JsonUtil2.toJson(FileAccess.getPayInfo2("pkg")));
        assertEquals("http://host.test/auth", SdkConfig.authUrl);
    }

    @Test
    public void aMissingFileIsReportedAndReadsAsNothing() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        SdkConfig.reportBaseUrl = server.url("/report").toString();
        ReportManager.getInstance().init("inst1", "cid1");

        assertNull(FileAccess.getCidInfo("absent"));
        assertTrue(FileAccess.isReportMsg("absent"));

        Set<String> missing = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            assertEquals("4019", body.getString("eventId"));
            missing.add(body.getJSONObject("eventInfo").getString("data"));
        }
        String dir = "file not exits:" + sd.getRoot() + "/hmcp-apkinfos/";
        assertEquals(new HashSet<>(Arrays.asList(dir + "absent-cid", dir + "AuthInfo/absent-AuthInfo.info")), missing);
    }

    private void write(String path, String text) throws Exception {
        File file = new File(sd.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
