package com.hihonor.adsdk.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.hihonor.adsdk.common.log.AdLog;

import java.util.List;

/**
 * Takes the provider's last known location and turns it into an address with Geocoder.
 */
public abstract class BaseLocationFetcher implements LocationFetcher {
    private static final String TAG = "LocationFetcher";

    protected abstract String getProvider();

    @Override
    public Address fetch(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager == null ? null : manager.getLastKnownLocation(getProvider());
            if (location == null || !Geocoder.isPresent()) {
                return null;
            }
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            // No permission, provider or geocoder: there is no address.
            AdLog.w(TAG, "fetch " + getProvider() + " location error. " + e.getMessage());
            return null;
        }
    }
}
