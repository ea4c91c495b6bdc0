/*
 * Looks up an address for the SettingActivity's current latitude and longitude away from the main
 * thread. onPreExecute shows a cancellable progress dialog, doInBackground reverse-geocodes into
 * activity.address, and onPostExecute closes the dialog and reports the outcome. Only a found
 * address also stops both location listeners, which ends the search.
 */
package com.Jalrofen.DMM.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.Jalrofen.DMM.utilities.LocationHelper;
import com.Jalrofen.DMM.utilities.ReverseGeocoder;
import com.norribex.iDMMBLE.R;

import java.util.Locale;

final class GpsLocateTask extends AsyncTask<Object, Object, Object> 
{
	final SettingActivity activity;
	
   /**
	* 功能:任务获取当前点详细地点
	*/
	GpsLocateTask(SettingActivity aActivity)
	{
		super();
	    activity = aActivity;
	}
	
	@Override
	protected final Object doInBackground(Object... parameters) 
	{
		ReverseGeocoder.getInstance(activity.getApplicationContext());
		// The latitude and longitude of the fix are passed as strings in that order; the result is
		// written straight into activity.address.
		activity.address = ReverseGeocoder.reverseGeocode(String.valueOf(activity.latitude),
				String.valueOf(activity.longitude), Locale.getDefault());
		return null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute((Void) result);
		
		activity.progressHelper.dismissDialog();
		// When address equals the empty string, the lookup is reported as failed, and both
		// location listeners stay registered.
		if (activity.address.equals(""))
			Toast.makeText(activity, activity.getString(R.string.gps_search_failed),Toast.LENGTH_SHORT).show();
		else
		{
			Toast.makeText(activity, activity.getString(R.string.gps_search_success), Toast.LENGTH_SHORT).show();
			activity.location.stopListening();	
			LocationHelper.stopLocationUpdates(activity.getApplicationContext(), activity.gpsListener);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// Passing a GpsCancelClickListener ties the dialog's cancel action to switching GPS off
		// and cancelling addressTask.
		activity.progressHelper.showProgress(activity, activity.getString(R.string.gps_locating), true,
					new GpsCancelClickListener(activity));
	}
}
