package com.Jalrofen.DMM.cache;

import android.content.Context;
import android.location.LocationListener;

public final class LocationHelper
{
  private Context context;
  private LocationListener locationListener;
  private com.amap.mapapi.a.a_2 locationManager;

  public LocationHelper(Context cont)
  {
    this.context = cont;
    this.locationManager = com.amap.mapapi.a.a_2.a(cont);
  }

  /**
   * Registers only the first listener; later calls are ignored until stopListening.
   */
  public final void startListening(LocationListener locationListener)
  {
	long millisecond = 30000L;
	float meter = 0.0F;
    if (this.locationListener == null)
    {
      this.locationListener = locationListener;
      // Asks for updates from the "lbs" provider every 30000 ms (30 s), with no minimum distance.
      this.locationManager.a("lbs", millisecond, meter, locationListener);
    }
  }

  public final void stopListening()
  {
    this.locationManager.b();
    this.locationListener = null;
  }
}
