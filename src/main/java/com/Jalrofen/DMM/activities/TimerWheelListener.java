/*
 * Reacts to the record-mode wheel. For the chosen row it reloads the two dependent wheels from
 * recordTimer and recordSecondData, rewinds both to their first item and stores the row in
 * timerItems[0]. Row 0 also selects OFF with sample size 5; row 1 selects Timer with sample size
 * off and a timer text of 0min0s.
 */
package com.Jalrofen.DMM.activities;

import com.norribex.iDMMBLE.R;

final class TimerWheelListener implements kankan.wheel.widget.OnWheelChangedListener
{
    final SettingHolder holder;

    TimerWheelListener(SettingHolder holder)
    {
        super();
        this.holder = holder;
    }
    
    @Override
    public final void onChanged(int i)
    {
    	// Row i selects the i-th array of both recordTimer and recordSecondData, so each needs an
    	// entry for every row of the mode wheel.
    	holder.activity.recordWheel2.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(holder.activity.recordTimer[i]));
    	holder.activity.recordWheel3.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(holder.activity.recordSecondData[i]));
    	holder.activity.recordWheel2.setCurrentItem(0);
    	holder.activity.recordWheel3.setCurrentItem(0);

    	// For any row other than 0 and 1, the texts, sampleSizeValue and recordTimerType keep
    	// their previous values.
    	if(i==1)
    	{
    		holder.activity.sampleSizeText.setText(R.string.setting_off);
    		holder.activity.sampleSizeValue = "0";
    		holder.activity.recordTimerType = "Timer";
    		
    		holder.activity.recordingTimerText.setText(holder.activity.getString(R.string.setting_Timer)+": "+"0min0s");
    	}
    	
    	if(i==0)
    	{
    		holder.activity.sampleSizeText.setText("5");
    		holder.activity.sampleSizeValue = "5";
    		holder.activity.recordTimerType = "OFF";

    		holder.activity.recordingTimerText.setText(holder.activity.recordModes[i]);
    	}

    	holder.activity.timerItems[0] = i;
  }
}
