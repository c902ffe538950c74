package app.attest;

import com.hihonor.gamecenter.fallback.core.utils.HexUtils;

/**
 * Lower-case hex text of bytes, and back.
 */
public final class HexUtil {
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        return HexUtils.hexToBytes(hex);
    }
}
