/*
 * Stand-in for the AMap location manager proxy (not served by any registry). It hands on to
 * Android's LocationManager; AMap's "lbs" provider is the network provider.
 */
package com.amap.mapapi.a;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public final class a_2
{
  private LocationManager manager;
  private LocationListener listener;

  private a_2(Context context)
  {
    this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public static a_2 a(Context context)
  {
    return new a_2(context);
  }

  public void a(String provider, long minTime, float minDistance, LocationListener listener)
  {
    this.listener = listener;
    String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
    this.manager.requestLocationUpdates(name, minTime, minDistance, listener);
  }

  public void b()
  {
    if (this.listener != null)
    {
      this.manager.removeUpdates(this.listener);
      this.listener = null;
    }
  }
}
