package codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text codec (standard alphabet, no line breaks).
 */
public final class CodecFactory {
    private static final Decoder DECODER = new Decoder();
    private static final Encoder ENCODER = new Encoder();

    private CodecFactory() {
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static final class Decoder {
        public byte[] decode(String text) {
            return Base64.getMimeDecoder().decode(text);
        }
    }

    public static final class Encoder {
        public String encode(byte[] data) {
            return new String(Base64.getEncoder().encode(data), StandardCharsets.US_ASCII);
        }
    }
}
