/*
 * Backs the history list. Each row shows the record name with its reading count, a date that
 * English locales rewrite in a month-name, 12-hour form, and a unit letter taken from the record
 * type. Row state is kept in two boolean arrays sized at construction: markedItems for rows swiped
 * to show a delete button, and checkedItems for rows ticked while
 * HistoryMainActivity.reloadPending is set. getView picks the touch listener from that flag,
 * HistoryItemTouchListener for swipe-and-open or HistoryCheckTouchListener for ticking. The
 * listeners write the shared fields downX, upX, selectedCount and checkedFlag directly.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Jalrofen.DMM.activities.history.HistoryMainActivity;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.History;
import com.norribex.iDMMBLE.R;

import java.util.List;
import java.util.Locale;

//自定义普通Adapter
public final class HistoryAdapter extends BaseAdapter{

	Context context;
	/**
	 * Static, so every adapter shares the one list that the latest constructor assigned, and other
	 * classes reach it through the class.
	 */
	public static List records = null;
	List infoTexts;
	List sizeList;
	History currentRecord;
	boolean loading = false;
	boolean ready = false;
	int position;
	int selectedCount = 0;
	/**
	 * Indexed by row position; this array and checkedItems are only ever allocated in the
	 * constructor, so they keep their original length after rows are removed.
	 */
	public boolean[] markedItems;					//记录列表选中的Item位置
	/**
	 * Horizontal travel, in touch X units, above which a release counts as a swipe rather than a
	 * tap.
	 */
	int swipeThreshold = 20;
	float downX = 0;
    float upX = 0;
    boolean checkedFlag = true;
    /**
     * Static count of ticked rows, refreshed from checkedItems in getView and in
     * HistoryCheckTouchListener.
     */
    public static int checkedCount;
    public boolean[] checkedItems;
    HistoryViewHolder viewHolder = null;
	LayoutInflater mInflater = null;
	List details = null;
	DatabaseManager dbManager = null;
	HistoryDetailDao dao = null;
	HistoryDao historyDao = null;
	String type = "";

	boolean canClick = true;
	
	public HistoryAdapter(Context context, List records) {
		this.context = context;
		this.records = records; 
		// Both arrays take the list size at this moment, and later positions index into them.
		checkedItems = new boolean[records.size()];
		markedItems = new boolean[records.size()];
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbManager = DatabaseManager.getInstance();
		// The database manager is set up here so HistoryDeleteListener can open and close it
		// through this adapter later.
		dbManager.init(context);
	}
	
	
	/**
	 * Two passes: the first counts the true flags to size the result, the second copies their
	 * indices, so {false,true,false,true} gives {1,3}. Returns an empty array when the flags are
	 * missing or empty.
	 */
	public final int[] getCheckedPositions() {
	    if (checkedItems == null || checkedItems.length == 0)
	        return new int[0];    

	    int count = 0;
	    for (boolean checked : checkedItems) {
	        if (checked) {
	            count++;
	        }
	    }

	    // Put the positions into the array
	    int[] positions = new int[count];
	    int posIndex = 0;
	    for (int i = 0, length = checkedItems.length; i < length; i++) {
	        if (checkedItems[i]) {
	            positions[posIndex++] = i;
	        }
	    }

	    return positions;
	}
	
	Runnable runnable = new HistoryLoadTask(this);

	
	public final Object getItem(int position) {
		return records.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}
	 
	public final int getCount() {
		return records.size();
	}
	
	
	public final View getView(final int position, View convertView, ViewGroup parent) {

    	this.position = position;
    	
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.history_item, null);
			viewHolder = new HistoryViewHolder(this, convertView);
			convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }
        
        // A new listener is attached on every bind, so it carries this row's position rather than
        // the position the view was first built for.
        if(!HistoryMainActivity.reloadPending) {
			convertView.setOnTouchListener(new HistoryItemTouchListener(this, position));
		} else {
			convertView.setOnTouchListener(new HistoryCheckTouchListener(this, position));
		}

        convertView.setMinimumHeight(77);
        convertView.setBackgroundResource(R.drawable.history_record_bg1);
        
		if (HistoryMainActivity.reloadPending) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.history_record_bg3);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		currentRecord = (History) getItem(position);

		// Names of ten or more characters are cut to their first nine plus "...", so
		// "VoltageTest1" with a size of 12 shows "VoltageTe...(12)".
		if (currentRecord.getRecordName().length() < 10) {
			viewHolder.titleView.setText(currentRecord.getRecordName() + "(" + currentRecord.getRealySize() + ")");
		} else {
			viewHolder.titleView.setText(currentRecord.getRecordName().subSequence(0, 9) + "..." + "(" + currentRecord.getRealySize() + ")");
		}
		viewHolder.titleView.setTextColor(Color.BLACK);
		

		String date = currentRecord.getRecordDate();
		String usDate = date;
		String language = Locale.getDefault().getLanguage();
		// For English, the stored date is read by fixed positions: year at 0–4, month at 5–7, day
		// at 8–10, time from 11 on. Other languages show the text unchanged.
		if (language.equals("en")) {

			String Month = "";
			// A month number outside 1–12 leaves Month empty.
			switch (Integer.parseInt(date.substring(5, 7))) {
				case 1:
					Month = "Jan ";
					break;
				case 2:
					Month = "Feb ";
					break;
				case 3:
					Month = "Mar ";
					break;
				case 4:
					Month = "Apr ";
					break;
				case 5:
					Month = "May ";
					break;
				case 6:
					Month = "Jun ";
					break;
				case 7:
					Month = "Jul ";
					break;
				case 8:
					Month = "Aug ";
					break;
				case 9:
					Month = "Sep ";
					break;
				case 10:
					Month = "Oct ";
					break;
				case 11:
					Month = "Nov ";
					break;
				case 12:
					Month = "Dec ";
					break;
			}
		
			usDate = Month + date.substring(8, 10) + "," + date.substring(0, 4) + " ";
			String Time = date.substring(11, date.length());

			// "15:30" becomes "3:30 PM", "12:10" stays "12:10 PM", "00:05" becomes "12:05 AM", and
			// "09:00" becomes "09:00 AM" with its leading zero kept.
			int PMHour = Integer.parseInt(Time.substring(0, 2));
			if (PMHour >= 12) {
				if (PMHour > 12) {
					PMHour -= 12;
				}
				Time = PMHour + Time.substring(2, Time.length()) + " PM";
			} else if (PMHour == 0) {
				Time = "12" + Time.substring(2, Time.length()) + " AM";
			} else {
				Time = Time + " AM";
			}
			usDate = usDate + Time;
			
			Log.w("date", "usDate:" + usDate);
		}
		
		viewHolder.infoView.setText(usDate);

		 
		viewHolder.checkBox.setOnCheckedChangeListener(new HistoryCheckedListener(this, position));

			//记录列表选中的Item数量
		checkedCount = getCheckedPositions().length;
		Log.w("CHECK_BOX_COUNT", String.valueOf(checkedCount));
		// Once five rows are ticked, unticked boxes stop responding to clicks so no sixth can be
		// added; ticked ones stay clickable so they can be unticked.
		if (checkedCount >= 5 && !checkedItems[position]) {
			viewHolder.checkBox.setClickable(false);
		} else {
			viewHolder.checkBox.setClickable(true);
		}

		viewHolder.checkBox.setOnCheckedChangeListener(new HistoryCheckedListener(this, position));
		viewHolder.deleteButton.setOnClickListener(new HistoryDeleteListener(this, position));
		// Check mode takes priority: while reloadPending is set, the tick state picks the
		// background; otherwise markedItems decides whether the delete button shows.
		if (HistoryMainActivity.reloadPending) {
			if (checkedItems[position]) { //判断 position 是否被选中
                viewHolder.checkBox.setChecked(true);
				convertView.setBackgroundResource(R.drawable.history_record_bg4);
			} else {
                viewHolder.checkBox.setChecked(false);
				convertView.setBackgroundResource(R.drawable.history_record_bg3);
			}
		} else if (markedItems[position]) {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.history_record_bg2);
		} else {
			viewHolder.deleteButton.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(R.drawable.history_record_bg1);
		}
			
		String unit = "";
		String type = currentRecord.getRecordType();

		// Each line overrides the last only on a match. V, mV and KV give V; the three ohm types
		// give Ω; nF, uF and mF give C; A, mA and uA give A; °C and °F give T; Hz gives H; X gives
		// N; any other type leaves the field empty.
		unit = (type.equals("V") || type.equals("mV") || type.equals("KV")) ? "V" : unit;
		unit = (type.equals("K\u2126") || type.equals("M\u2126") || type.equals("\u2126")) ? "\u03a9" : unit;
		unit = (type.equals("nF") || type.equals("uF") || type.equals("mF")) ? "C" : unit;
		unit = (type.equals("A") || type.equals("mA") || type.equals("uA")) ? "A" : unit;
		unit = (type.equals("\u00b0C")) ? "T" : unit;
		unit = (type.equals("\u00b0F")) ? "T" : unit;
		unit = (type.equals("Hz")) ? "H" : unit;
		unit = (type.equals("X")) ? "N" : unit;
		viewHolder.typeView.setText(unit);//类型
	    
		return convertView;

	}
}
