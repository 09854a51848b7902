/*
 * Receives location fixes for the map page. The first fix is stored as the page's location and
 * passed to updateCurrentLocation, and a later fix replaces it only when isBetterLocation prefers
 * it over the stored one. The provider check at the end decides whether this listener stays
 * registered.
 */
package pelvirex.services.car;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

final class LocationUpdateListener implements LocationListener {
	private HMapViewPage page;

	LocationUpdateListener(HMapViewPage mapviewpage) {
		page = mapviewpage;
	}

	@Override
	public final void onLocationChanged(Location location) {
		final String tag = "GPSTEST";
		Log.v(tag, "Got New Location of provider:" + location.getProvider());
		if (page.location != null) {
			if (HMapViewPage.isBetterLocation(location, page.location)) {
				Log.v(tag, "It's a better location");
				page.location = location;
				HMapViewPage.updateCurrentLocation(page,location);
			} else {
				Log.v(tag, "Not very good!");
			}
		} else {
			Log.v(tag, "It's first location");
			page.location = location;
			HMapViewPage.updateCurrentLocation(page,location);
		}
		// a network fix is taken only once
		if (!LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
			return;
		}
		page.locationManager.removeUpdates(this);
	}

	@Override
	public final void onProviderDisabled(String s) {
		/* empty */
	}

	@Override
	public final void onProviderEnabled(String s) {
		/* empty */
	}

	@Override
	public final void onStatusChanged(String s, int i, Bundle bundle) {
		/* empty */
	}
}
