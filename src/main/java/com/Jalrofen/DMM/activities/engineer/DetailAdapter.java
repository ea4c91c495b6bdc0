/*
 * Adapts a list of five-column string rows to history_detail_items list rows, reusing a row view
 * when its tag already holds a ViewHolder. Each row array holds number, name, function, value text
 * and time, in that order, as DetailLoadTask builds them. getItem and getItemId return fixed null
 * and 0, so callers can't read items through the adapter.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norribex.iDMMBLE.R;

import java.util.List;
import java.util.Locale;

final class DetailAdapter extends BaseAdapter{
    final EngineerDetailViewActivity activity;
    Context context;
    LayoutInflater inflater;
    List items = null;
    int position;
    ViewHolder holder;
    String[]currentRow = null;


    public DetailAdapter(EngineerDetailViewActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// position and currentRow are overwritten on every call, so they describe only the row
		// bound most recently.
		this.position = position;
		if (convertView != null && (convertView.getTag() != null)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.history_detail_items, null);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		// Each item must be a String[] of at least five elements, or the cast or the indexing
		// below throws.
		currentRow = (String[]) items.get(position);
		holder.numberView.setText(currentRow[0]);
		holder.nameView.setText(currentRow[1]);
		holder.funView.setText(currentRow[2]);
		holder.valueView.setText(currentRow[3]);
		// When the default locale language is English, the time is passed through formatTime;
		// other languages show the stored string unchanged.
		if (Locale.getDefault().getLanguage().equals("en")) {
			holder.timeView.setText(EngineerDetailViewActivity.formatTime(currentRow[4]));
		} else {
			holder.timeView.setText(currentRow[4]);
		}

		return convertView;
	}
}
