package com.hihonor.gamecenter.fallback.core.utils;

import android.content.Context;

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 文件工具类
 */
public class FileUtils2 {
    /**
     * 读取Assets文件
     *
     * @param context 上下文
     * @param path 资源路径
     * @return byte[] 文件字节数组
     * @throws IOException IO异常
     */
    public static byte[] readAssetBytes(Context context, String path) throws IOException {
        // The asset stream is closed by readStreamFully because closeStream is true, so callers
        // get only bytes back and hold no open stream.
        InputStream stream = context.getResources().getAssets().open(path);
        return readStreamFully(stream, 0, true);
    }

    /**
     * 读取文件，使用utf-8
     *
     * @param filePath 绝对文件路径
     * @return string 文本
     * @throws IOException IO异常
     */
    public static String readFileAsUtf8(String filePath) throws IOException {
        return readFileAsString(filePath, "UTF-8");
    }

    /**
     * 读取文件
     *
     * @param stream 输入流
     * @param initialCapacity 初始化字节数组大小，0表示默认大小
     * @param closeStream 是否关闭流
     * @return byte[] 文件字节数组
     * @throws IOException IO异常
     */
    public static byte[] readStreamFully(InputStream stream, int initialCapacity,
            boolean closeStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (initialCapacity > 0) {
                byteArrayOutputStream = new ByteArrayOutputStream(initialCapacity);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
            }
            // Reads in 8 KB chunks until read returns -1. Only count bytes are copied because the
            // last read is usually shorter than the buffer.
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, count);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (closeStream) {
                closeQuietly(stream);
            }
            // Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
            // data out.
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * 读取文件
     *
     * @param filePath 绝对文件路径
     * @param charsetName 字符集名称
     * @return string 文本
     * @throws IOException IO异常
     */
    public static String readFileAsString(String filePath, String charsetName) throws IOException {
        return new String(readFileBytes(filePath), Charset.forName(charsetName));
    }

    /**
     * 读取文件
     *
     * @param filePath 绝对文件路径
     * @return byte[] 文件字节数组
     * @throws IOException IO异常
     */
    public static byte[] readFileBytes(String filePath) throws IOException {
        File file = new File(filePath);
        return readFileBytesFromFile(file);
    }

    /**
     * 读取文件
     *
     * @param file 文件
     * @return byte[] 文件字节数组
     * @throws IOException IO异常
     */
    public static byte[] readFileBytesFromFile(File file) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The file length is used as the starting capacity so the whole file fits without the
            // array growing. A length of 0 falls back to the default size, because only positive
            // values are used.
            return readStreamFully(fileInputStream, (int) file.length(), true);
        } finally {
            // readStreamFully has already closed this stream, so this is a second close. If the
            // FileInputStream constructor threw, the value is null and closeQuietly only logs it.
            closeQuietly(fileInputStream);
        }
    }

    /**
     * 关闭IO
     *
     * @param closeable IO
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is logged, not thrown, so a finally block can always call this.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                SDKLog.INSTANCE.e("FileUtils", "Fail to closeQuietly " + e.getMessage());
            }
        } else {
            SDKLog.INSTANCE.e("FileUtils", "closeable is null");
        }
    }
}
