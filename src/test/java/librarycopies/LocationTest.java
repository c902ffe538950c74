package librarycopies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.location.LocationManager2;
import com.hihonor.adsdk.base.location.LocationProvider;
import com.hihonor.adsdk.base.net.request.RequestSettings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.CityGeocoder.class)
public class LocationTest {
    /** A geocoder that names the city of a latitude. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(latitude > 22 ? "Shenzhen" : "Elsewhere");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void periodicUpdateStoresTheGpsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestSettings settings = new RequestSettings();
        settings.setContext(app);
        HnAds.get().init(settings);

        // No fix yet, and an unknown fetcher type: nothing is stored.
        LocationProvider.getInstance().requestLocation(1);
        LocationProvider.getInstance().requestLocation(3);
        Thread.sleep(300);
        assertNull(LocationManager2.getInstance().getAddress());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        LocationManager2.getInstance().startUpdates();
        for (int i = 0; i < 50 && LocationManager2.getInstance().getAddress() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("Shenzhen", LocationManager2.getInstance().getAddress().getLocality());
        HnAds.get().init(null);
    }
}
