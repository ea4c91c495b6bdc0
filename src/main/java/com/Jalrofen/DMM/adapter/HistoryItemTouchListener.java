/*
 * Handles touches on a history row outside check mode. A horizontal move wider than the adapter's
 * swipeThreshold toggles that row's delete mark and moves selectedCount by one. A tap opens
 * HistoryDetailActivity for the record, but only while HistoryMainActivity.initialLoad is true,
 * and this code sets that flag exactly when selectedCount is zero. The press and release X
 * positions are kept on the shared adapter between the two events.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.Jalrofen.DMM.activities.history.HistoryDetailActivity;
import com.Jalrofen.DMM.activities.history.HistoryMainActivity;
import com.Jalrofen.DMM.vo.History;
import com.norribex.iDMMBLE.R;

final class HistoryItemTouchListener implements View.OnTouchListener{
    final HistoryAdapter adapter;
	private final int position;
    
    HistoryItemTouchListener(final HistoryAdapter adap, final int pos) {
        this.adapter = adap;
        this.position = pos;
    } 
 
	public final boolean onTouch(View view, MotionEvent event) {
        HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
      
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//按下显示文字颜色
			if (HistoryMainActivity.initialLoad) {
				view.setBackgroundResource(R.drawable.history_record_bg2_down);
				holder.titleView.setTextColor(Color.BLUE);
			}    
			
			adapter.downX = Math.abs(event.getX());
			
			break;
		case MotionEvent.ACTION_UP:
			//弹起清空文字颜色
			adapter.upX = Math.abs(event.getX());

			// A press at 100 and a release at 150 move 50, over the threshold of 20, so this
			// counts as a swipe; a 10-unit move counts as a tap.
			if (Math.abs(adapter.upX - adapter.downX) > adapter.swipeThreshold) {
				view.setBackgroundResource(R.drawable.history_record_bg1);
				holder.titleView.setTextColor(Color.BLACK);
				
				if(!adapter.markedItems[this.position]){
                    adapter.markedItems[this.position] = true;
					// selectedCount is stepped by one rather than recounted, so it stays right
					// only while each step matches the flag flip beside it.
					adapter.selectedCount++;
					holder.deleteButton.setVisibility(View.VISIBLE);
					view.setBackgroundResource(R.drawable.history_record_bg2);
				}else{
                    adapter.markedItems[this.position] = false;
					adapter.selectedCount--;
					holder.deleteButton.setVisibility(View.INVISIBLE);
					view.setBackgroundResource(R.drawable.history_record_bg1);
				}

				if (adapter.selectedCount > 0) {
					HistoryMainActivity.initialLoad = false;
				} else {
					HistoryMainActivity.initialLoad = true;
				}
			} 
			
			//执行点击事件,判断点击事件之前先记录好位移宽距和点击的item坐标
			//这个if主要为了过滤掉滑动屏幕操作
			if(HistoryMainActivity.initialLoad && Math.abs(adapter.upX - adapter.downX)<=adapter.swipeThreshold){
                        // The tap ticks the row's box and shows the pressed background before the
                        // detail screen opens.
                        holder.checkBox.setChecked(true);
						view.setBackgroundResource(R.drawable.history_record_bg2_down);

							int historyId = ((History) HistoryAdapter.records.get(this.position)).getHistoryRecordID();
                            Intent itent = new Intent();
                    		adapter.canClick =false;
                    		itent.setClass(adapter.context, HistoryDetailActivity.class);
                    	    itent.putExtra("historyRecordID", historyId);
							// If a HistoryDetailActivity is already in the task, the activities
							// above it are closed instead of another detail screen being stacked
							// on top.
							itent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    	    adapter.context.startActivity(itent);
                    	    System.gc();
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			//点击取消时清空文字样式
			adapter.notifyDataSetChanged();
			break; 
		default:
			break;
		}
		
		return true;//这个方法，true表示事件在在本view中处理，不继续传递，false表示继续传递给下一个OnTouch
	}
}
