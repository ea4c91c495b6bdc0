/*
 * Stops location updates to the given listener through the system location service.
 */
package com.Jalrofen.DMM.utilities;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public final class LocationHelper {
	public static void stopLocationUpdates(Context context,
			LocationListener listener) {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(listener);
	}
}
