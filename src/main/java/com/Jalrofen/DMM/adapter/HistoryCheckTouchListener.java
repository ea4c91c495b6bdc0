/*
 * Toggles a row's tick in check mode and treats any release as a tap, whatever the finger travel.
 * With five rows ticked, a release on a ticked row only unticks it and an unticked row is left
 * alone. Below five, the release flips both the checkbox and the checkedItems flag, then redraws
 * the list.
 */
package com.Jalrofen.DMM.adapter;

import android.view.MotionEvent;
import android.view.View;

final class HistoryCheckTouchListener implements View.OnTouchListener {

	final HistoryAdapter adapter;
	private final int position;
    
    HistoryCheckTouchListener (final HistoryAdapter adap, final int pos) {
        this.adapter = adap;
        this.position = pos;
    } 
 
	public final boolean onTouch(View view, MotionEvent event) {
        HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adapter.downX = Math.abs(event.getX());
			break;
		case MotionEvent.ACTION_UP:
			// The count is read before this change, so the limit applies to the state the user
			// currently sees.
			HistoryAdapter.checkedCount = adapter.getCheckedPositions().length;

            //当checkbox上线达到5条时，且该Item未被checkbox选中时，不可选中Item；否则，依照Item选中的状态进行相反操作。
			if (HistoryAdapter.checkedCount >= 5) {
				if (adapter.checkedItems[this.position]) {
					adapter.checkedFlag = false;
					holder.checkBox.setChecked(adapter.checkedFlag);
                    adapter.checkedItems[this.position] = false;
				}
			} else {
				// checkedFlag becomes the new state, the opposite of what the box shows now.
				if (holder.checkBox.isChecked()) {
                    adapter.checkedFlag = false;
				} else {
                    adapter.checkedFlag = true;
				}
                holder.checkBox.setChecked(adapter.checkedFlag);
				if (adapter.checkedFlag) {
                    adapter.checkedItems[this.position] = true;
				} else {
                    adapter.checkedItems[this.position] = false;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
		
		return true;//这个方法，true表示事件在在本view中处理，不继续传递，false表示继续传递给下一个OnTouch
	}
}
