package com.ht.adsdk.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 文件
 */
public class FileUtils {

    public static byte[] getBytesFromAsset(String fileName, Context context) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static String getStrFromAsset(String fileName, Context context) throws IOException {
        return new String(getBytesFromAsset(fileName, context), StandardCharsets.UTF_8);
    }
}
