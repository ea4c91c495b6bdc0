/*
 * Item-click handler for the tools grid pages. Its body is empty; ToolsActivity swaps it for
 * AddItemClickListener on the last page.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener
{
	final ToolsActivity activity;
	
   /**
	* 功能:GridView点击事件的监听
	*/
    GridItemClickListener(ToolsActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,long l) 
    {
    }
	
	
}
