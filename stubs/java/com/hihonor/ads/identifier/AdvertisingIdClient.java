// Stand-in for the vendor OAID client: the advertising id service (a host) is not here, so reading
// the id fails.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id service not available");
    }

    public static class Info {
        public final String id;

        public Info(String id) {
            this.id = id;
        }
    }
}
