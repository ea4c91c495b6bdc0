package com.Jalrofen.DMM.activities.Tools;

/**
 * Any range change only refreshes the max and min texts.
 */
final class RangeWheelListener implements kankan.wheel.widget.b_2
{

	final ToolsAddActivity activity;
	 
    RangeWheelListener(ToolsAddActivity aAlarmActivity)
    {
        super();
        activity = aAlarmActivity;
    }
    
    @Override
	public final void a(int i)
	{
    	activity.updateValueText();
	}
}
