/*
 * Decodes hex text into bytes using a table built once in a static block. It also builds per-byte
 * tables of uppercase high-nibble and low-nibble characters. hexToBytes reads two characters for
 * each output byte and throws IllegalArgumentException on an odd length or a non-hex character.
 */
package com.hihonor.gamecenter.fallback.core.utils;

public class HexUtils {

    /**
     * 十六进制字符查找表
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F'};

    /**
     * byte高四位与低四位字符查找表
     */
    private static final char[] HIGH_NIBBLE_CHARS = new char[256];
    private static final char[] LOW_NIBBLE_CHARS = new char[256];

    static {
        // 初始化高四位与低四位十六进制字符查找表
        for (int i = 0; i < 256; ++i) {
            // For i = 0xA7, the high table holds 'A' (0xA7 >> 4 = 10) and the low table holds '7'
            // (0xA7 & 0xF = 7).
            HIGH_NIBBLE_CHARS[i] = HEX_DIGITS[(i >> 4) & 0xF];
            LOW_NIBBLE_CHARS[i] = HEX_DIGITS[i & 0xF];
        }
    }

    /**
     * 十六进制字符串解析查找表
     */
    private static final byte[] DECODE_TABLE = new byte[103];

    static {
        // 初始化解析查找表，非十六进制字符标记为-1
        for (byte i = 0; i <= 'f'; ++i) {
            // The table's 103 slots cover codes 0 through 'f' (102); every slot starts at -1, and
            // only digits and a-f/A-F are then filled in.
            DECODE_TABLE[i] = -1;
        }

        for (byte i = 0; i < 10; ++i) {
            DECODE_TABLE['0' + i] = (byte) (0 + i);
        }

        for (byte i = 0; i < 6; ++i) {
            DECODE_TABLE['A' + i] = (byte) (10 + i);
            DECODE_TABLE['a' + i] = (byte) (10 + i);
        }
    }

    /**
     * 将十六进制字符串转换为字节数组。
     * <p>
     * 使用查找表方法进行快速解析。字符串必须具有偶数个字符，且只能包含[0-9], [a-f],
     * 和 [A-F]。
     *
     * @param hexString 要解码的十六进制字符串。
     * @return 表示解码后字节的字节数组。
     * @throws IllegalArgumentException 如果字符串包含奇数个字符或无效的十六进制字符。
     */
    public static byte[] hexToBytes(String hexString) {
        int length = hexString.length();

        // 检查字符串长度是否为奇数
        if ((length & 0x01) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }

        byte[] out = new byte[length >> 1]; // 结果字节数组

        // 当前索引
        int i = 0;
        int j = 0;

        // 循环直到所有字符都被解析
        while (j < length) {
            int index = hexString.charAt(j++);

            // The range check runs first so that a character above 'f' never indexes past the
            // 103-slot table.
            if (index > 'f' || (DECODE_TABLE[index]) == -1) {
                throw new IllegalArgumentException("Invalid hexadecimal digit: " + hexString);
            }

            // 解析十六进制字符并将其存储到字节数组中
            int value = DECODE_TABLE[index];

            index = hexString.charAt(j++);

            if (index > 'f' || (DECODE_TABLE[index] == -1)) {
                throw new IllegalArgumentException("Invalid hexadecimal digit: " + hexString);
            }

            // For "3F", the first digit gives 3, shifted to 0x30, then OR with 15 gives 0x3F.
            value = (value << 4) | DECODE_TABLE[index];
            out[i++] = (byte) value;
        }

        return out;
    }
}
