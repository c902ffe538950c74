package app.attest;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

/**
 * Key attestation: whether the device keystore gives an attested key a certificate chain.
 */
public final class KeyAttestor {
    private static final String ALIAS = "ric_attest";

    public static boolean verifyChain(Context context) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            generator.initialize(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(context.getPackageName().getBytes())
                    .build());
            generator.generateKeyPair();
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Certificate[] chain = keyStore.getCertificateChain(ALIAS);
            keyStore.deleteEntry(ALIAS);
            return chain != null && chain.length > 1;
        } catch (Throwable e) {
            Log.i("ric", "attestation error : " + e.getMessage());
            return false;
        }
    }
}
