package com.Jalrofen.DMM.activities.Tools;

/**
 * Any unit change only refreshes the max and min texts.
 */
final class UnitWheelListener implements kankan.wheel.widget.b_2
{

	final ToolsAddActivity activity;
	 
    UnitWheelListener(ToolsAddActivity aAlarmActivity)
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
