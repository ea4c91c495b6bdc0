/*
 * Stand-in for the AMap location manager proxy (not served by any registry). It hands on to
 * Android's LocationManager; AMap's "lbs" provider is the network provider.
 */
package com.amap.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public final class LocationManagerProxy
{
  private LocationManager manager;
  private LocationListener listener;

  private LocationManagerProxy(Context context)
  {
    this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public static LocationManagerProxy getInstance(Context context)
  {
    return new LocationManagerProxy(context);
  }

  public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener)
  {
    this.listener = listener;
    String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
    this.manager.requestLocationUpdates(name, minTime, minDistance, listener);
  }

  public void removeUpdates()
  {
    if (this.listener != null)
    {
      this.manager.removeUpdates(this.listener);
      this.listener = null;
    }
  }
}
