package com.hihonor.adsdk.base.location;

import android.content.Context;
import android.location.Address;

/**
 * Reads the device's address from one location provider.
 */
public interface LocationFetcher {
    /** The address of the provider's last known location, or null. */
    Address fetch(Context context);
}
