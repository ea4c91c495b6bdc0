/*
 * Tells a tap on an engineer row from a horizontal swipe. A swipe wider than the adapter's
 * touchSlop toggles the row's selected flag, delete button and background, and adjusts
 * selectedCount. A short tap opens EngineerDetailActivity through the parent IDMMGroupActivity,
 * but only while no row is selected.
 */
package com.Jalrofen.DMM.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.engineer.EngineerDetailActivity;
import com.Jalrofen.DMM.vo.Engineer;
import com.norribex.iDMMBLE.R;

public final class EngineerTouchListener implements View.OnTouchListener
{

	final EngineerListAdapter adapter;
	int position;
	public EngineerTouchListener( EngineerListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	public final boolean onTouch(View view, MotionEvent event)
	{
		// The row view's tag is the EngineerItemHolder set by getView.
		final EngineerItemHolder holder=(EngineerItemHolder)view.getTag();
		switch (event.getAction()) 
		{ 
			case MotionEvent.ACTION_DOWN:
				// With any row selected, taps are blocked and no pressed highlight is shown.
				if (adapter.selectedCount >= 1)
				{
					adapter.clickFlag = false;
				}
				else
					adapter.clickFlag = true;
				if (adapter.clickFlag)
				{
					view.setBackgroundResource(R.drawable.engineer_bg1);
					holder.nameView.setTextColor(0xFF0000ff);
				}
				adapter.downX = event.getX();
				adapter.downX = Math.abs(adapter.downX);
				break;
			case MotionEvent.ACTION_UP:
				adapter.upX = event.getX();
				adapter.upX = Math.abs(adapter.upX);
				// E.g. down at 100 and up at 130 is 30, over the slop of 20, so selection toggles;
				// up at 110 is 10 and counts as a tap.
				if (Math.abs(adapter.upX-adapter.downX)>adapter.touchSlop)
				{
					if (!adapter.selected[position])
					{
						adapter.selected[position] = true;
						adapter.selectedCount ++ ;
						holder.deleteButton.setVisibility(View.VISIBLE);
						view.setBackgroundResource(R.drawable.engineer_bg3);
						holder.nameView.setTextColor(0xFF000000);
					}
					else
					{
						adapter.selected[position]=false;
						adapter.selectedCount -- ;
						holder.deleteButton.setVisibility(View.INVISIBLE);
						view.setBackgroundResource(R.drawable.engineer_bg2);
						holder.nameView.setTextColor(0xFF000000);
					}
				}
				Log.w("ClickFlag", "ClickFlag"+adapter.clickFlag);
				if (adapter.clickFlag && Math.abs(adapter.upX - adapter.downX)<=adapter.touchSlop)
				{
					final Engineer engineer=(Engineer)adapter.getItem(position);
					
					view.setBackgroundResource(R.drawable.engineer_bg1);
					holder.nameView.setTextColor(0xFF0000ff);
					
					// The ID goes in the bundle under "engineerId"; the context must be an
					// Activity whose parent is an IDMMGroupActivity, or the casts throw.
					final int id = engineer.getEngineerID();
					Bundle bundle = new Bundle();
					bundle.putInt("engineerId", id);
					((IDMMGroupActivity)((Activity)adapter.context).getParent()).startTab(-1, EngineerDetailActivity.class,bundle,true,true);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Redraws the list to drop the pressed highlight set on touch down.
				adapter.notifyDataSetChanged();
				break;
		}
		return true;
	}

}
