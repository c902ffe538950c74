package com.misarel.n;

public class b {
    public static native byte[] ed(byte[] data, int len, int keyId, boolean encrypt, int fs);
}
