/*
 * Static conversions between bytes and text. decodeBase64 and encodeText use the CodecFactory
 * codecs, while encodeBase64 uses Android's Base64 with NO_WRAP, giving a single line with no
 * breaks.
 */
package app.security2;

import android.util.Base64;

import codec.CodecFactory;

public class Base64Util {

    public static byte[] decodeBase64(String str) {
        return CodecFactory.getDecoder().decode(str);
    }

    public static String encodeText(byte[] b) {
        return CodecFactory.getEncoder().encode(b);
    }

    public static String encodeBase64(byte[] b) {
        return android.util.Base64.encodeToString(b, Base64.NO_WRAP);
    }

}
