/*
 * Backs the list of one engineer's records: each row shows the record name, a size in parentheses,
 * its time and a photo that opens a preview on click. It keeps one selected flag per initial
 * record, shared with the delete and touch listeners that getView creates for each row. The
 * constructor opens the database. EngineerRecordLoader, held in loader, builds types and details
 * and closes the database when it finishes.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Jalrofen.DMM.activities.PhotoLoader;
import com.Jalrofen.DMM.activities.engineer.DialogHelper;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.norribex.iDMMBLE.R;

import java.util.List;
import java.util.Locale;

public final class EngineerRecordAdapter extends BaseAdapter {
	/** 上下文对象 */
	Context context;
	int position;
	DialogHelper dialogHelper;
	/**
	 * Recomputed by EngineerRecordDeleteListener after each delete: true when no selected flag
	 * remains set.
	 */
	boolean noneSelected = true;
	/* 用来填充布局内容 */
	List records = null;
	Handler handler = new Handler();
	String lastType;
	LayoutInflater inflater = null;
	EngineerRecordDao recordDao;
	HistoryDetailDao detailDao;
	DatabaseManager dbManager;
	float downX = 0;  //按下时的X坐标
	float upX = 0;  //抬起时的X坐标
	int touchSlop = 20;  //点击距离
	List history = null;
	List types;
	List details;
	PhotoLoader photoLoader;  //每条记录图片管理类
	Runnable loader = new EngineerRecordLoader(this);  //加载项目记录
	boolean loaded = false;  //读取项目结束标识
	public boolean[] selected;  //多项目选中标识
	
	/* 构造函数，传入上下文以及记录列表 */
	public EngineerRecordAdapter(Context c, List objectList)
	{ 
		context = c;
		/* 这个就是为什么要引入一个LayoutInflater的原因，LayoutInflater(布局填充器)属于Android 
		 * 应用的资源管理器，它的作用是： 
		 * 对于定义在XML文件的用户界面，使用LayoutInflater把它填充到当前容器内 */ 
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		records = objectList;
		photoLoader = new PhotoLoader(this, handler);
		// Sized once from the initial list; deletes shift flags left but never shrink it.
		selected = new boolean[records.size()];
		dbManager = DatabaseManager.getInstance();
		dbManager.init(c);
		recordDao = EngineerRecordDao.getInstance();
		detailDao = HistoryDetailDao.getInstance();
		// Opened after init; EngineerRecordLoader closes it at the end of its run.
		dbManager.createDatabase();
	}

	/* 返回List中的条目数量 */
	public final int getCount()
	{
		return records.size();
	}

	/* 返回List中指定的条目项目 */
	public final Object getItem(int position)
	{
		return records.get(position);
	}

	/* 条目ID，固定返回0 */
	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		/* 当前条目 */
		View view = null;
		EngineerRecordHolder holder ;
		if (convertView!= null && convertView.getTag() != null) {  //判断是否可以重用convertView
			view = convertView;
			holder = (EngineerRecordHolder) view.getTag();
		} else {
			/* 在View中找到id定义的控件并赋值给该控件 */
			view = inflater.inflate(R.layout.engineer_detail_item, null);
			holder = new EngineerRecordHolder(this,view);
			view.setTag(holder);
		}

		EngineerRecord record = (EngineerRecord) getItem(position);

		// Both states are set because views are recycled across rows.
		if (selected[position])
			holder.deleteButton.setVisibility(View.VISIBLE);
		else
			holder.deleteButton.setVisibility(View.INVISIBLE);
		final String picture = record.getEngineerRecordPicture();
		// An empty path shows the placeholder; a non-empty one is stored as the view's tag before
		// PhotoLoader is given the view.
		if (!picture.equals("")) {
			holder.pictureView.setTag(picture);
			photoLoader.loadPhoto(holder.pictureView);
		} else {
			holder.pictureView
					.setBackgroundResource(R.drawable.engineer_nophoto3);
		}
		// The value of getEngineerRecordRealySize is shown in parentheses, e.g. 5 shows as "(5)";
		// the record type is only logged.
		final String type = "(" + record.getEngineerRecordRealySize() + ")";
		Log.w("type", "type:" + record.getEngineerRecordType());
		holder.typeView.setText(""+type);

		// Names of 10 or more characters are cut to their first 9 plus "...".
		if (record.getEngineerRecordName().length() < 10) {
			holder.nameView.setText(record.getEngineerRecordName());
		} else {
			holder.nameView.setText(String.valueOf(record.getEngineerRecordName()
					.substring(0, 9)) + "...");
		}
		// Fixed offsets are used: year in characters 0–3, month 5–6, day 8–9, time from 11; other
		// locales show it unchanged.
		String time = record.getEngineerRecordTime();
		String language = Locale.getDefault().getLanguage();
		if (language.equals("en")) {
			String month = "";
			switch (Integer.parseInt(time.substring(5, 7))) {
			case 1:
				month = "Jan ";
				break;

			case 2:
				month = "Feb ";
				break;
			case 3:
				month = "Mar ";
				break;
			case 4:
				month = "Apr ";
				break;
			case 5:
				month = "May ";
				break;
			case 6:
				month = "Jun ";
				break;
			case 7:
				month = "Jul ";
				break;
			case 8:
				month = "Aug ";
				break;
			case 9:
				month = "Sep ";
				break;
			case 10:
				month = "Oct ";
				break;
			case 11:
				month = "Nov ";
				break;
			case 12:
				month = "Dec ";
				break;
			}
			String date = String.valueOf(month) + time.substring(8, 10) + "," + time.substring(0, 4) + " ";
			time = time.substring(11, time.length());
			// E.g. "14:05" becomes "2:05 PM", "00:30" becomes "12:30 AM", and "09:15" becomes
			// "09:15 AM".
			int hour = Integer.parseInt(time.substring(0, 2));
			// Hour 12 is PM and hour 00 is 12 AM.
			if (hour >= 12) {
				hour = hour > 12 ? hour - 12 : 12;
				time = date + String.valueOf(String.valueOf(hour)) + time.substring(2, time.length()) + " PM";
			} else if (hour == 0) {
				time = date + "12" + time.substring(2, time.length()) + " AM";
			} else {
				time = date + String.valueOf(time) + " AM";
			}
		}
		holder.noteView.setText(time);
		// Clearing the listener when there is no picture stops a recycled view from previewing
		// another row's picture.
		if (picture != null && !picture.equals("")) {
			holder.pictureView.setOnClickListener(new PicturePreviewListener(this, context, picture));
		} else {
			holder.pictureView.setOnClickListener(null);
		}
		// Fresh listeners capture this row's position on each bind.
		holder.deleteButton.setOnClickListener(new EngineerRecordDeleteListener(this,position));
		view.setOnTouchListener(new EngineerRecordTouchListener(this,position));
		holder.nameView.setTextColor(Color.BLACK);
		holder.typeView.setTextColor(Color.BLACK);
		holder.valueView.setTextColor(Color.BLACK);
		holder.noteView.setTextColor(Color.BLACK);
		return view;
	}



}
