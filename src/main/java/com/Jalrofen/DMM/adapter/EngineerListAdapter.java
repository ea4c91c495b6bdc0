/*
 * Backs the engineer list, where each row shows an engineer's name, record count, creation time
 * and photo. The constructor opens the database and fills recordCounts before any row is drawn.
 * The selected flags, selectedCount, downX, upX and touchSlop live on the adapter. They are shared
 * with EngineerTouchListener and EngineerDeleteListener, which getView creates anew for each row
 * it binds.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Jalrofen.DMM.activities.PhotoLoader;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.Engineer;
import com.norribex.iDMMBLE.R;

import java.util.List;
import java.util.Locale;

public final class EngineerListAdapter extends BaseAdapter{
	/**
	 * Raised on a swipe-select and lowered on deselect or delete; while it is one or more, a tap
	 * does not open the detail screen.
	 */
	int selectedCount = 0;  //被选中的条目数
	/** 上下文对象 */
	Context context;
	/**
	 * Recomputed from selectedCount on each touch down and checked on touch up to decide whether a
	 * short tap opens the detail screen.
	 */
	boolean clickFlag = true;  //是否为点击事件
	float downX = 0;  //按下时的X坐标
	float upX = 0;  //抬起时的X坐标
	/**
	 * Horizontal travel between down and up: more than 20 toggles selection, 20 or less counts as
	 * a tap.
	 */
	int touchSlop = 20;  //滑动间距
	/* 用来填充布局内容 */
	List engineers = null;
	LayoutInflater inflater = null;
	DatabaseManager dbManager;
	EngineerDao engineerDao;
	EngineerRecordDao recordDao;
	HistoryDetailDao detailDao;
	Handler handler = new Handler();
	List records = null;
	PhotoLoader photoLoader;  //工程师照片管理类
	int modeNormal = 1;  //一般模式
	int modeEdit = 2;  //编辑模式
	List recordCounts;  //对应每个工程师测量条数
	public boolean[] selected;  //多项目选中标识
	/**
	 * Invoked directly by the constructor, so counting runs on the constructing thread before the
	 * adapter is returned.
	 */
	Runnable countLoader = new EngineerCountLoader(this);  //加载项目条数
	boolean countsLoaded = false;  //条数是否已加载
	int currentPosition;  //当前条目位置

	/* 构造函数，传入上下文以及工程师列表 */
	public EngineerListAdapter(Context c, List objectList)
	{ 
		context = c;
		/* 这个就是为什么要引入一个LayoutInflater的原因，LayoutInflater(布局填充器)属于Android 
		 * 应用的资源管理器，它的作用是： 
		 * 对于定义在XML文件的用户界面，使用LayoutInflater把它填充到当前容器内 */ 
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		engineers = objectList;
		photoLoader = new PhotoLoader(this, handler);
		dbManager = DatabaseManager.getInstance();
		// init gets the context before createDatabase opens the database that the count loader
		// queries a few lines later.
		dbManager.init(c);
		dbManager.createDatabase();
		engineerDao = EngineerDao.getInstance();
		recordDao = EngineerRecordDao.getInstance();
		detailDao = HistoryDetailDao.getInstance();
		// One flag per initial engineer; deletions shift flags left but never resize the array.
		selected = new boolean[engineers.size()];  
		countLoader.run();  //加载条数
	}

	/* 返回List中的条目数量 */
	public final int getCount()
	{
		return engineers.size();
	}

	/* 返回List中指定的条目项目 */
	public final Object getItem(int position)
	{
		return engineers.get(position);
	}

	/* 条目ID，固定返回0 */
	public final long getItemId(int position)
	{
		return 0;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		this.currentPosition = position;
		/* 当前条目 */
		View view = null;
		EngineerItemHolder holder;
		// A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			holder = (EngineerItemHolder) view.getTag();  //重用convertView
		} else {
			view = inflater.inflate(R.layout.engineer_items, null);
			holder = new EngineerItemHolder(this, view) ;  //绑定ViewHolder对象
			view.setTag(holder);  //设置ViewHolder对象
		}
		view.setMinimumHeight(125);  //设置最小高度
		final Engineer engineer = (Engineer) getItem(position);  //获得当前项目
		// Both branches set the button and background, because a recycled view may still show
		// another row's state.
		if (selected[position]) {  //若当前项目被选中
			holder.deleteButton.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.engineer_bg3);
		} else {
			holder.deleteButton.setVisibility(View.INVISIBLE);
			view.setBackgroundResource(R.drawable.engineer_bg2);
		}
		holder.nameView.setTextColor(Color.BLACK);
		// A new listener per bind captures this row's position, so a recycled view does not keep
		// an old index.
		holder.deleteButton.setOnClickListener(new EngineerDeleteListener(this, position));
		if (!countsLoaded) {
			holder.countView.setText("0  ");
		} else {
			// recordCounts shares its index with engineers; both branches print the count plus two
			// spaces, e.g. 3 shows as "3  ".
			int count = (Integer)recordCounts.get(position);
			String countString = String.valueOf(count);
			if (count <= 1) {
				holder.countView.setText(String.valueOf(countString) + "  ");
			} else {
				holder.countView.setText(String.valueOf(countString) + "  ");
			}
		}
		// Names of 10 or more characters are cut to their first 9 plus "...".
		if (engineer.getEngineerName().length() < 10) {
			holder.nameView.setText(engineer.getEngineerName());
		} else {
			holder.nameView.setText(String.valueOf(engineer.getEngineerName().substring(0, 9)) + "...");
		}
		// Fixed offsets are used: year in characters 0–3, month 5–6, day 8–9, time from 11;
		// outside an English locale the string is shown unchanged.
		String time = engineer.getEngineerCreateTime();
		String language = Locale.getDefault().getLanguage();
		if (language.equals("en")) {
			String month = "";
			// A month outside 1–12 leaves month empty; a non-numeric month throws
			// NumberFormatException.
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
			// E.g. a time part "14:05" becomes "2:05 PM", "00:30" becomes "12:30 AM", and "09:15"
			// keeps its zero as "09:15 AM".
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
		holder.createTimeView.setText(time);
		view.setOnTouchListener(new EngineerTouchListener(this, position));
		// An empty path shows the placeholder; otherwise the path is stored as the view's tag
		// before PhotoLoader is given the view.
		if (!engineer.getEngineerPicture().equals("")) {
			holder.pictureView_engineer.setTag(engineer.getEngineerPicture());
			photoLoader.loadPhoto(holder.pictureView_engineer);
		} else {
			holder.pictureView_engineer.setBackgroundResource(R.drawable.engineer_nophoto1);
		}
		return view;
	}
	
}
