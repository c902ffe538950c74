/*
 * Provides SecureRandom instances: the factory method picks the platform's strong generator on API
 * level 26 or higher and the default generator otherwise. The nested holder runs that factory
 * once, when the class is first loaded, and keeps either the generator or the caught exception.
 */
package app.attest;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomFactory {

    /**
     * If the strong algorithm is unavailable (NoSuchAlgorithmException), this falls back to the
     * default constructor, so callers get a generator rather than that exception.
     */
    public static SecureRandom newSecureRandom() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                return SecureRandom.getInstanceStrong();
            }
            return new SecureRandom();
        } catch (NoSuchAlgorithmException e) {
            return new SecureRandom();
        }
    }

    public static final class Fallback {

        public static final SecureRandom random;
        public static final Base64FormatException error;

        static {
            SecureRandom r;
            Base64FormatException e = null;
            try {
                r = newSecureRandom();
            } catch (Base64FormatException ex) {
                r = null;
                e = ex;
            }
            random = r;
            error = e;
        }
    }
}
