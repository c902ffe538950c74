package com.hihonor.gamecenter.fallback.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import codec.CodecFactory;

/**
 * RsaUtils
 */
public class RsaUtils {
    /**
     * encrypt with an RSA public key
     * @param input text to encrypt
     * @param pubKey encoded public key
     * @return returns the encoded encryption results, or an empty string on failure
     */
    public static String encryptWithRsa(String input, String pubKey) {
        try {
            // pubKey must decode to X.509 SubjectPublicKeyInfo bytes, or key generation throws.
            byte[] decoded = CodecFactory.getDecoder().decode(pubKey);
            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(decoded));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            // The main digest is SHA-256 but MGF1 uses SHA-1. These are fixed explicitly rather
            // than left to provider defaults, and the decrypting side must use the same pair.
            OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams);
            byte[] encryptedBytes = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            String encodedStr = CodecFactory.getEncoder().encode(encryptedBytes);
            return encodedStr;
        } catch (Exception e) {
            return "";
        }
    }
}
