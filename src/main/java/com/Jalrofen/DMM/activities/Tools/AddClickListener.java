/*
 * Puts the tools screen into edit mode. It rebuilds the layout in style 1, turns the right button
 * into a done button wired to editClickListener and hides the left button.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

import com.norribex.iDMMBLE.R;

final class AddClickListener implements View.OnClickListener         
{
	final ToolsActivity activity;
    
   /**
	* 功能:右侧按钮点击事件的监听，切换到编辑布局
	*/
    AddClickListener(ToolsActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
	public final void onClick(View view) 
    {
    	// buildLayout replaces every view, so the button changes have to come after it to reach
    	// the new buttons.
    	activity.buildLayout(1);
        activity.rightButton3.setBackgroundResource(R.drawable.done_btn);
        activity.rightButton3.setOnClickListener(activity.editClickListener);
        activity.leftButton3.setVisibility(View.INVISIBLE);
	}
	
}
