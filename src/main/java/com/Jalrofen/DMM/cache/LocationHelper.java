/*
 * Wraps the AMap location proxy so that one listener at a time receives location updates;
 * startListening registers it, and stopListening removes the updates and frees the slot for the
 * next registration.
 */
package com.Jalrofen.DMM.cache;

import android.content.Context;
import android.location.LocationListener;

import com.amap.mapapi.location.LocationManagerProxy;

public final class LocationHelper
{
  private Context context;
  private LocationListener locationListener;
  private LocationManagerProxy locationManager;

  public LocationHelper(Context context)
  {
    this.context = context;
    this.locationManager = LocationManagerProxy.getInstance(context);
  }

  /**
   * Registers only the first listener; later calls are ignored until stopListening.
   */
  public final void startListening(LocationListener locationListener)
  {
    if (this.locationListener == null)
    {
      this.locationListener = locationListener;
      // Requests updates from the "lbs" provider with a 30000 ms (30 s) interval and a 0.0
      // distance threshold.
      this.locationManager.requestLocationUpdates("lbs", 30000L, 0.0F, locationListener);
    }
  }

  public final void stopListening()
  {
    this.locationManager.removeUpdates();
    this.locationListener = null;
  }
}
