/*
 * Gzip helpers for byte arrays, plus a whole-stream reader. The compressIfEnabled and
 * decompressIfEnabled pair reads one shared flag, so data must be read back with the flag in the
 * same state it was written in. Otherwise compressed bytes pass through raw, or raw bytes fail to
 * inflate. The gzip methods turn null or empty input and I/O failures into an empty array rather
 * than null.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {

    public static boolean compressionEnabled = true;

    // Compresses with gzip if compression is enabled
    public static byte[] compressIfEnabled(byte[] buffer) {
        if (!compressionEnabled) {
            return buffer;
        }
        return gzipCompress(buffer);
    }

    public static byte[] decompressIfEnabled(byte[] buffer) {
        if (!compressionEnabled) {
            return buffer;
        }
        return gzipDecompress(buffer);
    }

    public static byte[] gzipCompress(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The try block closes the gzip stream before toByteArray runs; closing writes the gzip
        // trailer, so reading baos inside the block would return a truncated stream.
        try (OutputStream gzos = new GZIPOutputStream(baos)) {
            gzos.write(data);
        } catch (IOException e) {
            Logger2.logDebug(e);
            return new byte[0];
        }
        return baos.toByteArray();
    }

    public static byte[] gzipDecompress(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ByteArrayInputStream bais = new ByteArrayInputStream(data);
             GZIPInputStream gzis = new GZIPInputStream(bais)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return baos.toByteArray();
    }

    public static byte[] readAllBytes(InputStream is) {
        if (is == null) {
            return null;
        }
        byte[] returnReadBuffer = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            // Reads in 100-byte chunks until read returns 0 or -1, then closes both streams; a
            // read error returns null instead of partial data.
            byte[] readBuffer = new byte[100];
            int n;
            while ((n = is.read(readBuffer, 0, 100)) > 0) {
                outputStream.write(readBuffer, 0, n);
            }
            returnReadBuffer = outputStream.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return returnReadBuffer;
    }

}
