package com.Jalrofen.DMM.activities;

final class AlarmWheelListener implements kankan.wheel.widget.OnWheelChangedListener{
    final AlarmActivity activity;

    AlarmWheelListener(AlarmActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(int i) {
    	// When both flags are set, the same row index goes into both fields.
    	if(activity.maxRangeChecked)
    		activity.alarmTypeIndex = i;
    	if(activity.minRangeChecked)
    		activity.stepIndex = i;
    	
    	// The onesRanges entry at the selected row must parse as an int, or parseInt throws.
    	activity.ones = Integer.parseInt(activity.onesRanges[i]);
    	activity.refreshDisplay();
    }
}
