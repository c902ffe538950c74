// Stand-in for the native white-box crypto (com.wbsk.CryptoTool); its library is absent, so every call fails.
package com.wbsk;

public final class CryptoTool {
    private CryptoTool() {
    }

    public static byte[] laesEncryptByteArr(byte[] data, String key, byte[] iv) {
        throw new IllegalStateException("white-box crypto library absent");
    }

    public static byte[] laesDecryptByteArr(byte[] data, String key, byte[] iv) {
        throw new IllegalStateException("white-box crypto library absent");
    }
}
