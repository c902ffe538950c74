/*
 * Elliptic-curve Diffie-Hellman helpers. They generate a secp256k1 key pair, parse a peer's
 * X.509-encoded public key from CodecFactory text, and combine the local private key with the
 * remote public key into an AES SecretKey. The static block replaces any registered "BC" provider
 * with the bundled BouncyCastle one when the class loads, before any of these methods can run.
 */
package app.security2;

import android.os.Build;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import codec.CodecFactory;

public class EcdhKeyExchange {

    static {
        // Replace the platform's "BC" provider with the bundled BouncyCastle one
        Security.removeProvider("BC");
        // addProvider appends the provider at the lowest priority, so calls that name no provider
        // may still resolve to a platform provider.
        Security.addProvider(new BouncyCastleProvider());
    }

    public static SecretKey deriveSharedSecret(PublicKey remoteKey, PrivateKey localKey) throws Exception {

        // Use the Elliptic Curve Diffie-Hellman (ECDH) algorithm
        KeyAgreement keyAgreement = null;
        // From API level 28 the platform picks the provider. Below that, the "BC" provider
        // registered in the static block is requested by name.
        if (Build.VERSION.SDK_INT >= 28) {
            keyAgreement = KeyAgreement.getInstance("ECDH");
        } else {
            keyAgreement = KeyAgreement.getInstance("ECDH", "BC");
        }
        // Initialize the agreement with your private key
        keyAgreement.init(localKey);

        // Generate the shared secret using their public key
        keyAgreement.doPhase(remoteKey, true);
        // Both keys must be on the same curve, such as a pair from generateKeyPair and a peer key
        // from parsePublicKey. Otherwise init or doPhase throws, and that exception propagates to
        // the caller.
        return keyAgreement.generateSecret("AES");
    }

    public static PublicKey parsePublicKey(String publicKeyEncoded) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("ECDH");
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, or generatePublic
        // throws.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeBase64(publicKeyEncoded));
        return keyFactory.generatePublic(keySpec);
    }

    public static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("ECDH");
        // Peers must use this same curve for deriveSharedSecret to succeed.
        keyGen.initialize(ECNamedCurveTable.getParameterSpec("secp256k1"));
        return keyGen.generateKeyPair();
    }

    /**
     * Decodes the same way as Base64Util.decodeBase64.
     */
    private static byte[] decodeBase64(String publicKeyEncoded) {
        return CodecFactory.getDecoder().decode(publicKeyEncoded);
    }
}
