/*
 * Reports whether the mobile or Wi-Fi network is connected, asking the system connectivity service
 * through the context from the latest getInstance call.
 */
package com.Jalrofen.DMM.utilities;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkChecker {
  private static NetworkChecker instance = null;
  private static Context context;
  
  private NetworkChecker() {}
  
  /**
   * The instance is made once; each call replaces the shared context the static checks use.
   */
  public static NetworkChecker getInstance(Context context) {
    if(NetworkChecker.instance == null)
      NetworkChecker.instance = new NetworkChecker();
    NetworkChecker.context = context;
    
    return NetworkChecker.instance;
  }
  
  /**
   * getInstance must have run first, or the null context throws.
   */
  public static boolean isMobileConnected() {
    ConnectivityManager connectivity = (ConnectivityManager)context.
        getSystemService(Context.CONNECTIVITY_SERVICE);

    // Compares the state's name without regard to case against "connected"; a device without a
    // mobile radio has no such network.
    if(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
        && connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState().toString().equalsIgnoreCase("connected"))
      return true;
    else
      return false;
  }
    
  public static boolean isWifiConnected() {
    ConnectivityManager connectivity = (ConnectivityManager)context.
        getSystemService(Context.CONNECTIVITY_SERVICE);

    // Same test as for mobile: no Wi-Fi network, or any state other than connected, gives false.
    if(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
        && connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString().equalsIgnoreCase("connected"))
      return true;
    else
      return false;
  }
}
