/*
 * Toggles GPS searching on the settings screen. Switching on creates a LocationHelper that starts
 * listening, registers a second GpsLocationListener with the system LocationManager for GPS fixes,
 * and shows a cancellable progress dialog. Switching off clears the address and stops both
 * listeners. In both cases the button image ends up following the new gpsEnabled value.
 */
package com.Jalrofen.DMM.activities;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.Jalrofen.DMM.cache.LocationHelper;
import com.norribex.iDMMBLE.R;

final class GpsToggleClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
   /**
	* 功能:GPS开关点击事件切换监听
	*/
    GpsToggleClickListener(SettingActivity aActivity)
    {
        super();
        activity = aActivity;
    }
    
    @Override
	public final void onClick(View view) 
    {
    	activity.gpsEnabled = !activity.gpsEnabled;
    	if(activity.gpsEnabled)
    	{
    		// Each switch-on builds a new LocationHelper and drops any earlier one held in
    		// location.
    		activity.location = new LocationHelper(activity);
        	activity.location.startListening(new GpsLocationListener(activity, (byte) 0));
    		//getApplicationContext()-->返回当前应用的上下文，避免上下文过度泄露
        	Context applicationContext = activity.getApplicationContext();
        	// This instance is kept in gpsListener so that switch-off, GpsCancelClickListener and
        	// GpsLocateTask can unregister the same object later. It is separate from the one
        	// given to startListening. Updates are requested at most every 1000 ms with no minimum
        	// distance.
        	activity.gpsListener = new GpsLocationListener(activity, (byte) 0);
        	((LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE))
        			.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, activity.gpsListener);
    		activity.progressHelper.showProgress(activity, activity.getString(R.string.gps_search), true,new GpsCancelClickListener(activity));
    	}
    	else
    	{
    		activity.address = "";
    		// Switching off stops the search that a switch-on in this screen started.
    		if (activity.location != null)
    		{
    			activity.location.stopListening();
    			// This stopLocationUpdates is the static helper in the utilities package, not a
    			// method of the cache LocationHelper that is imported above.
    			com.Jalrofen.DMM.utilities.LocationHelper.stopLocationUpdates(activity.getApplicationContext(), activity.gpsListener);
    		}
    	}
    	
    	activity.setGpsButtonState(activity.gpsEnabled);
	}
}
