package com.hihonor.gamesdk.okdownload;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hihonor.gamesdk.okdownload.core.Util;
import com.hihonor.gamesdk.okdownload.core.cause.EndCause;
import com.hihonor.gamesdk.okdownload.core.dispatcher.DownloadDispatcher;
import com.hihonor.gamesdk.okdownload.core.exception.ResponseCodeException;
import com.hihonor.gamesdk.okdownload.core.listener.DownloadListener1;
import com.hihonor.gamesdk.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file to fetch from a URL into the engine's download folder.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private static final AtomicInteger ID = new AtomicInteger();

    private final int id = ID.incrementAndGet();
    private final String url;
    private final int minIntervalMillisCallbackProcess;
    private final boolean passIfAlreadyCompleted;
    private volatile Object tag;
    private volatile boolean canceled;

    DownloadTask(Builder builder) {
        this.url = builder.url;
        this.minIntervalMillisCallbackProcess = builder.minIntervalMillisCallbackProcess;
        this.passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The file in the download folder named after the URL's last path segment.
     */
    public File getFile() {
        String name = Uri.parse(url).getLastPathSegment();
        File dir = new File(OkDownload.with().context().getCacheDir(), "okdownload");
        return new File(dir, TextUtils.isEmpty(name) ? "download_" + id : name);
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * Starts every task on the dispatcher; the listener hears of each one.
     */
    public static void enqueue(DownloadTask[] tasks, DownloadListener1 listener) {
        for (DownloadTask task : tasks) {
            DownloadDispatcher.execute(() -> task.run(listener));
        }
    }

    void run(DownloadListener1 listener) {
        Listener1Assist.Listener1Model model = new Listener1Assist.Listener1Model(id);
        listener.taskStart(this, model);
        File file = getFile();
        if (passIfAlreadyCompleted && file.exists()) {
            listener.taskEnd(this, EndCause.COMPLETED, null, model);
            return;
        }
        EndCause cause;
        Exception realCause = null;
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkDownload.with().client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new ResponseCodeException(response.code(), 0);
            }
            cause = copy(body, file, listener);
        } catch (Exception e) {
            Util.e(TAG, "download failed: " + url, e);
            cause = EndCause.ERROR;
            realCause = e;
        }
        if (cause != EndCause.COMPLETED) {
            tempFile(file).delete();
        }
        listener.taskEnd(this, cause, realCause, model);
    }

    private File tempFile(File file) {
        return new File(file.getPath() + "." + id + ".tmp");
    }

    private EndCause copy(ResponseBody body, File file, DownloadListener1 listener) throws Exception {
        long total = body.contentLength();
        listener.connected(this, 1, 0, total);
        File dir = file.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("can't create " + dir);
        }
        long offset = 0;
        long lastCallback = 0;
        byte[] buffer = new byte[8192];
        File tmp = tempFile(file);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    return EndCause.CANCELED;
                }
                out.write(buffer, 0, read);
                offset += read;
                long now = SystemClock.uptimeMillis();
                // An unknown length gives no progress, so listeners never divide by it.
                if (total > 0 && (now - lastCallback >= minIntervalMillisCallbackProcess || offset == total)) {
                    lastCallback = now;
                    listener.progress(this, offset, total);
                }
            }
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("can't rename " + tmp + " to " + file);
        }
        Util.d(TAG, "downloaded " + offset + " bytes to " + file.getName());
        return EndCause.COMPLETED;
    }

    public static class Builder {
        private final String url;
        private int minIntervalMillisCallbackProcess = 3000;
        private boolean passIfAlreadyCompleted = true;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setMinIntervalMillisCallbackProcess(int millis) {
            this.minIntervalMillisCallbackProcess = millis;
            return this;
        }

        public Builder setPassIfAlreadyCompleted(boolean pass) {
            this.passIfAlreadyCompleted = pass;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
