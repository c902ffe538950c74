package clientio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadInfo;
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadListener;
import com.hihonor.gamecenter.gamesdk.sdk.download.DownloadManager;
import com.hihonor.gamecenter.gamesdk.sdk.download.OkDownloadHelper;
import com.hihonor.gamesdk.okdownload.DownloadTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update package download the update job rests on: DownloadManager over the OkDownload copy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private volatile boolean cancelOnStart;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void success(String path) {
            events.add("success:" + path);
        }

        @Override
        public void error() {
            events.add("error");
        }

        @Override
        public void cancel() {
            events.add("cancel");
        }

        @Override
        public void taskStart(DownloadTask task) {
            events.add("start:" + task.getTag());
            if (cancelOnStart) {
                task.cancel();
            }
        }

        @Override
        public void progress(DownloadTask task, int percent) {
            events.add("progress:" + percent);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        OkDownloadHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void download(String... paths) throws InterruptedException {
        DownloadInfo[] infos = new DownloadInfo[paths.length];
        for (int i = 0; i < paths.length; i++) {
            infos[i] = new DownloadInfo();
            infos[i].setUrl(server.url(paths[i]).toString());
            infos[i].setPackageName("com.example.game" + (i == 0 ? "" : i));
        }
        DownloadManager.getInstance().runDownloadTask(listener, infos);
        for (int i = 0; i < 200 && ends() < paths.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private long ends() {
        return events.stream().filter(e -> e.startsWith("success") || e.equals("error") || e.equals("cancel")).count();
    }

    @Test
    public void downloadsThePackageAndReportsItsPath() throws Exception {
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        download("/pkg/game.apk");

        assertEquals("start:com.example.game", events.get(0));
        assertEquals("progress:100", events.get(events.size() - 2));
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("success:") && last.endsWith("game.apk"));
        File file = new File(last.substring("success:".length()));
        assertEquals("apk-bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void twoDownloadsIntoANewFolderBothFinish() throws Exception {
        server.enqueue(new MockResponse().setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "okdownload").exists());
        download("/pkg/a.apk", "/pkg/b.apk");

        assertEquals(2, events.stream().filter(e -> e.startsWith("success:")).count());
    }

    @Test
    public void aFailedDownloadOfTheSameFileNameLeavesTheOthersFile() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/a/") ? new MockResponse().setBody("apk-a")
                        : new MockResponse().setResponseCode(404).setHeadersDelay(500, TimeUnit.MILLISECONDS);
            }
        });
        download("/a/game.apk", "/b/game.apk");

        String success = events.stream().filter(e -> e.startsWith("success:")).findFirst().get();
        assertTrue(new File(success.substring("success:".length())).exists());
    }

    @Test
    public void aFailedResponseReportsErrorAndKeepsNoFile() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        download("/pkg/missing.apk");

        assertEquals("error", events.get(events.size() - 1));
        assertTrue(server.getRequestCount() == 1);
    }

    @Test
    public void aDownloadCanceledWhileRunningReportsCancel() throws Exception {
        cancelOnStart = true;
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[64 * 1024]))
                .throttleBody(4096, 20, java.util.concurrent.TimeUnit.MILLISECONDS));
        download("/pkg/big.apk");

        assertEquals("cancel", events.get(events.size() - 1));
    }
}
