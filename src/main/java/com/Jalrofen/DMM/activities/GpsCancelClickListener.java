/*
 * Aborts a running GPS search from the progress dialog's cancel button. It sets the GPS flag and
 * button to off, closes the dialog, cancels any pending address lookup, unregisters both location
 * listeners and shows the search-failed message.
 */
package com.Jalrofen.DMM.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.Jalrofen.DMM.utilities.LocationHelper;
import com.norribex.iDMMBLE.R;

public final class GpsCancelClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    
   /**
	* 功能:GPS取消按钮点击事件的监听
	*/
	
    public GpsCancelClickListener(SettingActivity aActivity)
    {
        super();
        activity = aActivity;
    }

    @Override  
	public final void onClick(DialogInterface dialog, int which)
	{    
		// Cancelling the search switches GPS off again.
		activity.gpsEnabled = false;
		activity.setGpsButtonState(false);			      
  	    activity.progressHelper.dismissDialog();  
  	    // addressTask may not exist yet, hence the null check. cancel(true) also asks a lookup
  	    // that is already running to be interrupted.
  	    if(activity.addressTask!=null)
  		    activity.addressTask.cancel(true);    
  	    
  	    activity.location.stopListening();			      
  	    // Removes the GPS listener that the toggle registered.
  	    LocationHelper.stopLocationUpdates(activity.getApplicationContext(), activity.gpsListener);
  	    
    	Toast.makeText(activity, activity.getString(R.string.gps_search_failed),Toast.LENGTH_SHORT).show();    
	}    
}
