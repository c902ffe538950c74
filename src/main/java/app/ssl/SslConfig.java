/*
 * Builds the TLS pieces for secure connections: a strict hostname verifier, and a socket factory
 * whose trust manager is loaded from a BKS keystore asset. The asset name is the brand prefix from
 * GrsApp followed by grs_sp.bks.
 */
package app.ssl;

import android.content.Context;

import com.hihonor.framework.common.SecureSSLSocketFactory;
import com.hihonor.framework.common.SecureX509TrustManager;
import com.hihonor.framework.common.StrictHostnameVerifier;
import com.hihonor.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class SslConfig {

    public static HostnameVerifier createHostnameVerifier() {
        return new StrictHostnameVerifier();
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            InputStream bksFileInputStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            SecureX509TrustManager trustManager = new SecureX509TrustManager(bksFileInputStream, "");
            return new SecureSSLSocketFactory(trustManager);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Any I/O or key setup failure surfaces as an AssertionError, so callers receive an
            // Error rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
