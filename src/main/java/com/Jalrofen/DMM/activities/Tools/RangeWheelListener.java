package com.Jalrofen.DMM.activities.Tools;

/**
 * Any range change only refreshes the max and min texts.
 */
final class RangeWheelListener implements kankan.wheel.widget.OnWheelChangedListener
{

	final ToolsAddActivity activity;
	 
    RangeWheelListener(ToolsAddActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
	public final void onChanged(int i)
	{
    	// The index is ignored; the text is rebuilt from the values the other listeners keep.
    	activity.updateValueText();
	}
}
