package com.Jalrofen.DMM.activities.Tools;

/**
 * Any range change only refreshes the max and min texts.
 */
final class RangeWheelListener implements kankan.wheel.widget.OnWheelChangedListener
{

	final ToolsAddActivity activity;
	 
    RangeWheelListener(ToolsAddActivity aAlarmActivity)
    {
        super();
        activity = aAlarmActivity;
    }
    
    @Override
	public final void onChanged(int i)
	{
    	activity.updateValueText();
	}
}
