/*
 * Keeps one process-wide ECDH-derived secret. The constructor loads a previously stored secret
 * from SecureStorage. getSecretKey, under a static lock, returns the cached secret unless it is
 * missing, empty or older than the expiry. In that case it generates a key pair, posts the public
 * key to the server, derives a shared secret from the server's public key, and then stores and
 * caches it. Any failure leaves the secret null, so the next call tries again. reset clears both
 * the cached and the stored copy.
 */
package app.crypto.ecdh;

import android.text.TextUtils;

import java.io.IOException;
import java.security.Key;
import java.security.KeyPair;
import java.security.PublicKey;

import app.model.JsonHolder;
import app.model.KeyConfig;
import app.model.Result;
import app.security2.Base64Util;
import app.security2.EcdhKeyExchange;
import app.util.Logger2;
import app.security2.SecureStorage;
import com.hihonor.gamecenter.fallback.core.AppContextHolder;

import core.HttpClient;
import core.HttpContext;
import core.KeyProvider;

import http.Call2;
import http.HttpResponse;

public class EcdhKeyProvider implements KeyProvider {
    /**
     * Volatile, so a value written under LOCK is visible to readers. reset writes it without
     * taking the lock.
     */
    private volatile byte[] secretKey = null;
    /**
     * Starts at 0, so a secret loaded from storage counts as expired on the first call and is
     * renewed, unless the configured expiry exceeds the current epoch time in milliseconds.
     */
    private long keyTimestamp = 0L;
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static long DEFAULT_EXPIRE_MS = 60L * 60 * 1000;
    /**
     * Static lock, so key creation is serialized, including its blocking network request.
     */
    private static Object LOCK = new Object();

    /**
     * 获取密钥
     */
    @Override
    public byte[] getSecretKey(HttpContext httpContext) {
        synchronized (LOCK) {
            return loadOrCreateKey(httpContext);
        }
    }

    private byte[] loadOrCreateKey(HttpContext httpContext) {
        long expireMs = DEFAULT_EXPIRE_MS;
        // Only a positive value from the context overrides the default. A value of 0 or below
        // keeps one hour.
        if (httpContext != null && httpContext.getKeyExpireMs() > 0) {
            expireMs = httpContext.getKeyExpireMs();
        }
        // For example, with the default expiry, a key created 3,600,001 ms ago is renewed, and one
        // created 3,600,000 ms ago is kept.
        if (secretKey == null
                || secretKey.length <= 0
                || (System.currentTimeMillis() - keyTimestamp) > expireMs
        ) {
            Logger2.logInfo(null, "appSecKey is null,try to create a new key");
            try {
                KeyPair keyPair = EcdhKeyExchange.generateKeyPair();
                // The server receives the Base64 text of the X.509-encoded public key.
                String appPublicKey = Base64Util.encodeText(keyPair.getPublic().getEncoded());
                String systemPublicKey = requestServerPublicKey(httpContext, appPublicKey);
                // An empty or null reply clears the secret and leaves the timestamp unchanged, so
                // the next call repeats the exchange.
                if (TextUtils.isEmpty(systemPublicKey)) {
                    Logger2.logInfo(null, "get cloud public key failed: key is empty,return");
                    secretKey = null;
                } else {
                    PublicKey serverPublicKey = EcdhKeyExchange.parsePublicKey(systemPublicKey);
                    Key clientAppSecret = EcdhKeyExchange.deriveSharedSecret(serverPublicKey, keyPair.getPrivate());
                    // The secret is persisted before it is cached, under the same storage name
                    // that the constructor reads and reset removes.
                    SecureStorage.putBytes("app_sec_item", clientAppSecret.getEncoded());
                    secretKey = clientAppSecret.getEncoded();
                    keyTimestamp = System.currentTimeMillis();
                    Logger2.logDebug(null, "create secret key success");
                }
            } catch (Exception e) {
                // Any exception, including a failure to parse the server key, leaves the secret
                // null.
                Logger2.logError(null, "EcdhUtil.initKey() fail,return null key");
                secretKey = null;
            }
        }
        return secretKey;
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
         * initialization makes that creation happen once.
         */
        private static EcdhKeyProvider INSTANCE = new EcdhKeyProvider();
    }

    public static EcdhKeyProvider getInstance() {
        return EcdhKeyProvider.InstanceHolder.INSTANCE;
    }

    private EcdhKeyProvider() {
        // Storage must be initialized with the application context before the stored bytes are
        // read.
        SecureStorage.init(AppContextHolder.INSTANCE.getAppContext());
        secretKey = SecureStorage.getBytes("app_sec_item");
    }

    /**
     * Returns null when the context is null, the HTTP status is not successful, the body is null,
     * or an IOException occurs.
     */
    private String requestServerPublicKey(HttpContext httpContext, String appPublicKey) {
        Logger2.logInfo(null, "start to get server public key");
        if (httpContext == null) {
            Logger2.logError(null, "httpContext is null,return");
            return null;
        }
        // A new client is built for each request from the context's base URL, app id, locale and
        // country.
        EcdhKeyApi ecdhKeyApi =
                HttpClient.builder(
                        httpContext.getBaseUrl(),
                        httpContext.getAppId(),
                        httpContext.getLocale(),
                        httpContext.getCountry())
                        .create(EcdhKeyApi.class);
        Call2<Result<KeyConfig>> call = ecdhKeyApi.fetchEcdhKey(new JsonHolder(appPublicKey));

        try {
            HttpResponse<Result<KeyConfig>> response = call.execute();
            if (response.isSuccessful()) {
                Result<KeyConfig> httpRsp = response.body();
                if (httpRsp == null) {
                    Logger2.logError(null, "get public key form remote failed:httpRsp == null");
                    return null;
                } else {
                    Logger2.logInfo(null, "get public key form remote :code =" + httpRsp.getCode());
                    return httpRsp.getData().getSystemKey();
                }
            } else {
                Logger2.logError(null, "get public key form remote failed:" + response.error());
                return null;
            }
        } catch (IOException e) {
            //网络异常
            Logger2.logError(null, "IOException happened when call.execute(),check the service and network");
            Logger2.logInfo(null, "get server public key failed");
            return null;
        }
    }

    /**
     * 重置密钥
     */
    @Override
    public void reset() {
        // After reset, the next getSecretKey call finds no secret and performs a fresh exchange.
        secretKey = null;
        SecureStorage.remove("app_sec_item");
    }
}
