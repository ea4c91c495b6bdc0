/*
 * Flips the alarm activity's isProperUnitRange flag on each click and matches the screen to it. On
 * shows the alert-type and min/max rows with the switch-on image; off hides them and the wheel
 * row.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

import com.norribex.iDMMBLE.R;

final class AlarmToggleClickListener implements View.OnClickListener
{
    final AlarmActivity activity;
    
    AlarmToggleClickListener(AlarmActivity aActivity)
    {
        super();
        activity = aActivity;
    }
    
    @Override
	public final void onClick(View view) 
    {
    		// Turning on never reveals wheelLayout. Only turning off touches it, hiding it so that
    		// no wheel stays open under hidden rows.
    		activity.isProperUnitRange = !activity.isProperUnitRange;
		if(activity.isProperUnitRange)
		{
		    activity.alarmSwitch.setBackgroundResource(R.drawable.setting_button_on);
			activity.alertTypeLayout.setVisibility(View.VISIBLE);
			activity.minMaxLayout.setVisibility(View.VISIBLE);
		}
		else 
		{
		    activity.alarmSwitch.setBackgroundResource(R.drawable.setting_button_off);
			activity.alertTypeLayout.setVisibility(View.GONE);
			activity.minMaxLayout.setVisibility(View.GONE);
			activity.wheelLayout.setVisibility(View.GONE);
		}
	}
}
