/*
 * Lists alarm records, one row per AlarmRecord, showing its type, name and min~max range next to a
 * delete icon. getView reuses rows through an AlarmSelectViewHolder kept in the view tag. It also
 * stores the row position in the icon's tag and attaches an AlarmSelectClickListener, which reads
 * that tag back and hands the record to the handler given through setListener. setListener must be
 * called before any icon is clicked, because the click listener calls the handler with no null
 * check.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Jalrofen.DMM.cache.AlarmActionHandler;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;

import java.util.List;

public final class AlarmSelectAdapter extends BaseAdapter { //自定义普通Adapter
	Context context;
	List records;
	AlarmRecord currentRecord;
	LayoutInflater mInflater = null;
	AlarmActionHandler listener;

	public final void setListener(AlarmActionHandler event) {
		listener = event;
	}

	public AlarmSelectAdapter(Context context, List records) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.records = records;
		this.context = context;
	}

	public final int getCount() {
		return records.size();
	}

	public final Object getItem(int position) {
		return records.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		AlarmSelectViewHolder holder = null;
		// A recycled view without a tag is inflated again, so the cast in the else branch only
		// ever sees views this adapter tagged.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.alarm_select_item, null);
			holder = new AlarmSelectViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (AlarmSelectViewHolder) convertView.getTag();
		}
		if (currentRecord != null) {
			currentRecord = null;
		}
		currentRecord = (AlarmRecord) this.getItem(position);
		// A recycled icon gets the new position on every bind, so a click always refers to the
		// record now shown.
		holder.deleteIcon.setTag(position);
		// For type 1, name "High", AC/DC text "DC", min 2 and max 5, the row reads "1.      High
		// DC2~DC5".
		holder.title.setText(currentRecord.getAlarmType() + ".      "
				+ currentRecord.getAlarmName() + "      "
				+ currentRecord.getAlarmAcdc() + currentRecord.getAlarmMin()
				+ "~" + currentRecord.getAlarmAcdc()
				+ currentRecord.getAlarmMax());
		holder.deleteIcon.setOnClickListener(new AlarmSelectClickListener(this));
		return convertView;
	}

}
