/*
 * Compresses a string's UTF-8 bytes into an in-memory gzip stream and returns the finished bytes.
 * Null or empty input returns null, and I/O failures are only logged.
 */
package app.attest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩工具类
 */
public final class GzipCompressor {
    /**
     * gzip压缩字符串
     *
     * @param idStr 要压缩的字符串
     * @return 压缩后的字节数组
     */
    public static byte[] gzipCompress(String idStr) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        // Null and empty input both give null rather than an empty gzip stream, so callers must
        // handle a null result.
        if (idStr == null || idStr.isEmpty()) {
            return null;
        }
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(idStr.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.i("ric", "compress IOException" + e.getMessage());
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                Log.i("ric", "compress ByteArrayOutputStream IOException" + e.getMessage());
            }

            // Closing the gzip stream finishes compression and writes its trailer into the byte
            // buffer. Closing the byte buffer first has no effect on it, so the bytes read below
            // are complete.
            try {
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            } catch (IOException e) {
                Log.i("ric", "compress GZIPOutputStream IOException" + e.getMessage());
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
