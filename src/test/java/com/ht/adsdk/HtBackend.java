package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.utils.ConfigUtils;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** The HT backend as an HTTPS MockWebServer on localhost; the HT_API_HOST meta-data points at it. */
final class HtBackend {

    static MockWebServer start(Application app) throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        server.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("HT_API_HOST", "localhost:" + server.getPort());
        AdConfigHolder.setMetaString(app);
        // HTApiClient inits once per process, so the client is built again here as its init() does,
        // trusting the test server's certificate.
        HandshakeCertificates trust = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
        HttpClientBuilderParams params = new HttpClientBuilderParams();
        params.setAppKey("YOUR_APP_KEY");
        params.setAppSecret("YOUR_APP_SECRET");
        params.setScheme(Scheme.HTTPS);
        params.setHost(ConfigUtils.getApiHost(AdConfigHolder.companyCode, AdConfigHolder.umengChannel));
        params.setSslSocketFactory(trust.sslSocketFactory());
        params.setX509TrustManager(trust.trustManager());
        HTApiClient.getInstance().init(params);
        return server;
    }

    static void stop(MockWebServer server) throws Exception {
        server.shutdown();
        ConfigUtils.apiHost = null;
        HTApiClient.getInstance().init(new HttpClientBuilderParams());
    }

    private HtBackend() {
    }
}
