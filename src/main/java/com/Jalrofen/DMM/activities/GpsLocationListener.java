package com.Jalrofen.DMM.activities;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps the latitude and longitude of each fix and tells the settings screen's handler
 * (message 1), which looks up the address.
 */
final class GpsLocationListener implements LocationListener {
	final SettingActivity activity;

	GpsLocationListener(SettingActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		// Both coordinates are stored before message 1, so the handler reads a pair from the same
		// fix.
		activity.handler.sendEmptyMessage(1);
	}
}
