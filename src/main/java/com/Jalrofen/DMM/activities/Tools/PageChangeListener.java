/*
 * Tracks the visible tools page. Each selection stores its index in currentPage, which
 * ToolsActivity uses to pick the grid adapter and to reopen the page after a rebuild. It also
 * recolours the page dots.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.norribex.iDMMBLE.R;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener        
{
	final ToolsActivity activity;
    
   /**
	* 功能:分页切换事件的监听
	*/
    PageChangeListener(ToolsActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
	public final void onPageSelected(int i) 
    {
    	activity.currentPage = i;
        Log.d("page",String.valueOf(activity.currentPage));
        for(int j = 0; j < activity.dotViews.length; j++)
        {
        	// Dot i is set white on every pass and every other dot black, so only the selected
        	// page's dot ends up white.
        	activity.dotViews[i].setBackgroundResource(R.drawable.guide_dot_white);
            if(i != j)
            	activity.dotViews[j].setBackgroundResource(R.drawable.guide_dot_black);
        }
	}
}
