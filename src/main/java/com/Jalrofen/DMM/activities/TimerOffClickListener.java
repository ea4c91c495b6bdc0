/*
 * Opens the bottom popup with one wheel for picking the sample size, and first resets the record
 * timer to off. The other three record wheels are hidden, the timer text shows the off string,
 * both recorded times are cleared and the timer type becomes OFF.
 */
package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import com.norribex.iDMMBLE.R;

final class TimerOffClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    TimerOffClickListener(SettingActivity aActivity)
    {
        super();
        activity = aActivity;
    }
    
    @Override
	public final void onClick(View view) 
    {
    	activity.dismissPopup(false);
		activity.setupPopup();
    	activity.recordWheel0.setVisibility(View.GONE);
		activity.recordWheel2.setVisibility(View.GONE);
		activity.recordWheel3.setVisibility(View.GONE);
		
		activity.recordWheel1.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(activity.sampleSizes));
		// recordTimerFlag indexes sampleSizes both for the wheel position and for the text, so it
		// must lie within that array's bounds.
		activity.recordWheel1.setCurrentItem(activity.recordTimerFlag);
		
		activity.sampleSizeText.setText(activity.sampleSizes[activity.recordTimerFlag]);
		activity.recordingTimerText.setText(R.string.setting_off);
		activity.timerItems[0] = 0;
		activity.recordTime1="";
    	activity.recordTime2="";
    	activity.recordTimerType="OFF";
    	
    	// The wheel's listener is given this click listener, not the activity.
    	activity.recordWheel1.setChangingListener(new TimerInputListener(this));
    	
        activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        activity.dismissPopup(true);
	}
}
