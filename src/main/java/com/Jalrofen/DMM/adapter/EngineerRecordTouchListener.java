/*
 * Handles touches on one engineer record row. A horizontal move wider than the adapter's touchSlop
 * toggles that row's selected flag and delete button. A tap opens EngineerDetailViewActivity for
 * the record, but only when no row is selected. The press and release X positions, noneSelected
 * and the selected array all live on the shared adapter, so every row's listener reads and writes
 * the same state.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.Jalrofen.DMM.activities.engineer.EngineerDetailViewActivity;
import com.Jalrofen.DMM.vo.EngineerRecord;

public final class EngineerRecordTouchListener implements
		View.OnTouchListener {
	final EngineerRecordAdapter adapter;
	/**
	 * Index into adapter.selected and adapter.records, fixed when the listener is made.
	 */
	int position;

	public EngineerRecordTouchListener(final EngineerRecordAdapter adap,
			final int pos) {
		this.adapter = adap;
		this.position = pos;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// The touched view must carry an EngineerRecordHolder as its tag, or this cast fails.
		EngineerRecordHolder holder = (EngineerRecordHolder) view.getTag();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下显示文字颜色
			if (adapter.noneSelected) {
				holder.nameView.setTextColor(Color.BLUE);
				holder.typeView.setTextColor(Color.BLUE);
				holder.valueView.setTextColor(Color.BLUE);
				holder.noteView.setTextColor(Color.BLUE);
			}

			adapter.downX = Math.abs(event.getX());

			break;
		case MotionEvent.ACTION_UP:
			// 弹起清空文字颜色
			adapter.upX = Math.abs(event.getX());

			// With a touchSlop of 20, a press at x=40 and a release at x=90 differ by 50, so this
			// counts as a swipe; a release at x=45 counts as a tap.
			if (Math.abs(adapter.upX - adapter.downX) > adapter.touchSlop) {
				holder.nameView.setTextColor(Color.BLACK);
				holder.typeView.setTextColor(Color.BLACK);
				holder.valueView.setTextColor(Color.BLACK);
				holder.noteView.setTextColor(Color.BLACK);

				if (!adapter.selected[this.position]) {
					adapter.selected[this.position] = true;
					holder.deleteButton.setVisibility(View.VISIBLE);
				} else {
					adapter.selected[this.position] = false;
					holder.deleteButton.setVisibility(View.INVISIBLE);
				}
			}

			// The count is rebuilt from the whole array, so noneSelected reflects every row, not
			// only this one.
			int selectedCount = 0;
			for (boolean b : adapter.selected) {
				if (b)
					selectedCount++;
			}

			if (selectedCount > 0) {
				adapter.noneSelected = false;
			} else {
				adapter.noneSelected = true;
			}

			// 执行点击事件,判断点击事件之前先记录好位移宽距和点击的item坐标
			// 这个if主要为了过滤掉滑动屏幕操作
			if (adapter.noneSelected
					&& Math.abs(adapter.upX - adapter.downX) <= adapter.touchSlop) {
				holder.nameView.setTextColor(Color.BLUE);
				holder.typeView.setTextColor(Color.BLUE);
				holder.valueView.setTextColor(Color.BLUE);
				holder.noteView.setTextColor(Color.BLUE);

				// The detail screen receives both the engineer ID and this record's ID as intent
				// extras.
				EngineerRecord record = (EngineerRecord) adapter.records.get(position);
				int engineer_id = record.getEngineerID();
				int engineer_record_id = record.getEngineerRecordID();
				Intent itent = new Intent();

				itent.setClass(adapter.context,
						EngineerDetailViewActivity.class);
				itent.putExtra("engineerRecordID", engineer_record_id);
				itent.putExtra("EngineerID", engineer_id);

				adapter.context.startActivity(itent);

			}

			break;
		case MotionEvent.ACTION_CANCEL:
			// 点击取消时清空文字样式
			holder.nameView.setTextColor(Color.BLACK);
			holder.typeView.setTextColor(Color.BLACK);
			holder.valueView.setTextColor(Color.BLACK);
			holder.noteView.setTextColor(Color.BLACK);
			break;
		default:
			break;
		}

		return true;// 这个方法，true表示事件在在本view中处理，不继续传递，false表示继续传递给下一个OnTouch
	}

}
