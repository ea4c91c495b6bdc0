/*
 * Tabbed host screen that runs child activities inside its own body area, with a bottom toolbar
 * holding one button per tab. While onCreate runs, a subclass's setupTabs calls addTab and may
 * call setDefaultTab. onCreate then copies the specs into parallel lists indexed by tab position,
 * builds the buttons and opens the default tab. startTab performs each switch and records the tab
 * being left in a newest-first history, which switchTab consults to return a tab to the class it
 * last showed. The back key is intercepted to close a popup or show an exit dialog.
 */
package com.Jalrofen.DMM.activities;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.manager.IDMMApplication;
import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所有底部Tab的父模块
 */
public abstract class BaseActivityGroup extends ActivityGroup
{

	// 定义Tab布局文件和Tab的图片
	private LinearLayout toolbar;// 底部导航层，顶层
	private LinearLayout bodyContainer; // 内容主体层，二层
	private LayoutInflater inflater;
	private PopupWindow popupWindow = null;

	// 当前选中项目 以及 默认操作
	private int selectedIndex = -1;
	/**
	 * A selectedIndex of -1 together with a null selectedClass means no tab has been shown yet, so
	 * the first startTab call always goes through.
	 */
	private Class selectedClass = null;
	/**
	 * tabIndex and defaultClass name the tab opened at the end of onCreate; onCreate fills them
	 * from the first tab only when setupTabs set neither.
	 */
	private int tabIndex = -1;
	private Class defaultClass = null;

	// 底部栏目的记录
	private ArrayList tabHistory = new ArrayList();
	/**
	 * tabHistory holds maps with "activityClass" and "positionTab", newest first. The other lists
	 * are parallel and indexed by tab position.
	 */
	private ArrayList tabButtons = new ArrayList();
	private ArrayList tabTexts = new ArrayList();
	private ArrayList tabBackgrounds = new ArrayList();
	private ArrayList tabSelectedBackgrounds = new ArrayList();
	private ArrayList tabClasses = new ArrayList();
	private ArrayList tabSpecs = new ArrayList();

	/**
	 * 当前Activity渲染的视图 在Activity中增加本方法来配置相关信息
	 */
	public abstract void setupTabs();

	/**
	 * 默认显示标签
	 * 
	 * @param activityClass
	 */
	public final void setDefaultTab(Class activityClass)
	{
		defaultClass = activityClass;
		// Resetting tabIndex to -1 means onCreate opens this class with index -1, so startTab
		// highlights no toolbar button.
		tabIndex = -1;
	}
	
	public final boolean openTabOne(Class activityClass)
	{
		return switchTabTo(1, activityClass);
	}

	public final void addTab(String text, int bg, int bgSelected,Class... classes)
	{
		
		
		HashMap spec = new HashMap();
		spec.put("text", text);
		spec.put("bg", bg);
		spec.put("bgSelected", bgSelected);
		spec.put("activityClasses", classes);
		tabSpecs.add(spec);
	}

	/**
	 * 切换标签
	 * 
	 * @param index
	 */
	public final boolean switchTab(int index)
	{
		boolean flag = false;
		Class dstActivityClass = null;
		// History is scanned newest first. For example, tab 0 shows A, then switches to B, then
		// tab 1 opens; switching back to 0 finds (B,0) before (A,0) and reopens B.
		for (int i = 0; i < tabHistory.size(); i++)
		{
			HashMap map = (HashMap) tabHistory.get(i);
			int position = Integer.parseInt(map.get("positionTab").toString());
			if (position == index)
			{
				dstActivityClass = (Class) map.get("activityClass");
				// The meter screen follows the sensor orientation; every other class is locked to
				// portrait.
				this.setRequestedOrientation(dstActivityClass == MeterMainActivity.class
						? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				flag = switchTabTo(index, dstActivityClass);
				return flag;
			}
		}

		// With no history for this tab, its first configured class opens. An index past the tab
		// list, or a tab with no classes, returns false.
		if (index < tabClasses.size())
		{
			if (((Class[]) tabClasses.get(index)).length > 0)
			{
				dstActivityClass = ((Class[]) tabClasses.get(index))[0];

				boolean oldClassEqual = dstActivityClass == MeterMainActivity.class;
				if (oldClassEqual)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				flag = switchTabTo(index, dstActivityClass);
				return flag;
			}
		}
		return flag;
	}

	/**
	 * 切换到指定Activity
	 * 
	 * @param index
	 * @param activityClass
	 */
	public final boolean switchTabTo(int index, Class activityClass)
	{
		return startTab(index, activityClass, null, false, true);
	}

	/**
	 * 启动Activity
	 * 
	 * @param index
	 * @param activityClass
	 * @param clearTop
	 * @param activityCloseRequest
	 * @return
	 */
	public final boolean startTab(int index, Class activityClass, Bundle bundle, boolean clearTop,
			boolean activityCloseRequest)
	{
		boolean flag = false;
		// A request for the tab and class already shown does nothing and returns false.
		if (index != selectedIndex || !activityClass.equals(selectedClass))
		{
			String activityName = activityClass.getName();
			Intent intent = new Intent(BaseActivityGroup.this, activityClass);
			if (bundle != null)
			{
				intent.putExtras(bundle);
			}
			for (int i = 0; i < tabSpecs.size(); i++)
			{
				if (index == i)
					((Button) (tabButtons.get(i)))
							.setBackgroundResource(((Integer) tabSelectedBackgrounds.get(i)).intValue());
				else
					((Button) (tabButtons.get(i)))
							.setBackgroundResource(((Integer) tabBackgrounds.get(i)).intValue());
			}

			// The outgoing tab is recorded before selectedIndex and selectedClass are overwritten.
			// On the first switch this stores a null class at position -1, which switchTab never
			// matches for a real tab.
			if (activityCloseRequest)
				recordHistory(selectedClass, selectedIndex);

			selectedIndex = index;
			selectedClass = activityClass;

			bodyContainer.removeAllViews();

			if (clearTop)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The class name is the id under which LocalActivityManager tracks the child. The
			// child's window decor view is then placed at full size into the emptied body.
			Window window = BaseActivityGroup.this.getLocalActivityManager().startActivity(activityName, intent);

			bodyContainer.addView(window.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			flag = true;
		}

		return flag;
	}

	/**
	 * 记录Tab的访问历史
	 * 
	 * @param activityClass
	 * @param position
	 */
	private void recordHistory(Class activityClass, int position)
	{

		// An existing entry for the same class and position is removed first, so each pair appears
		// once and moves to the front when revisited. Entries with a null class are never removed
		// here.
		for (int i = 0; i < tabHistory.size(); ++i)
		{
			HashMap tabHistoryItem = (HashMap) tabHistory.get(i);
			Class actClass = (Class) tabHistoryItem.get("activityClass");
			int p = Integer.parseInt(tabHistoryItem.get("positionTab").toString());
			if (actClass != null && actClass.equals(activityClass) && p == position)
			{
				tabHistory.remove(i);
				tabHistory.trimToSize();
				break;
			}
		}

		HashMap map = new HashMap();
		map.put("activityClass", activityClass);
		map.put("positionTab", position);

		tabHistory.add(0, map);
	}

	/**
	 * 显示底部工具栏
	 */
	public final void showToolbar()
	{
		toolbar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏底部工具栏
	 */
	public final void hideToolbar()
	{
		toolbar.setVisibility(View.GONE);
	}

	/**
	 * 屏蔽返回键
	 */
	public void onBackPressed()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((IDMMApplication) getApplication()).addActivity(this);
		setContentView(R.layout.all_group);

		inflater = LayoutInflater.from(BaseActivityGroup.this);
		setupTabs();

		int tabClassesSize;
		for (int i = 0, j = tabSpecs.size(); i < j; ++i)
		{
			HashMap spec = (HashMap) tabSpecs.get(i);
			String text = (String) spec.get("text");
			int bg = Integer.parseInt(spec.get("bg").toString());
			int bgSelected = Integer.parseInt(spec.get("bgSelected").toString());

			Class[] classes = (Class[]) spec.get("activityClasses");

			tabTexts.add(text);
			tabClasses.add(classes);
			tabBackgrounds.add(Integer.valueOf(bg));
			tabSelectedBackgrounds.add(Integer.valueOf(bgSelected));

			tabClassesSize = classes.length;
			// When setupTabs chose no default, the first tab's first class is used; if the first
			// tab has no classes, there is no default and nothing opens.
			if (i == 0 && tabClassesSize > 0 && tabIndex == -1 && defaultClass == null)
			{
				tabIndex = i;
				defaultClass = classes[0];
			}
		}

		bodyContainer = (LinearLayout) findViewById(R.id.containerBody);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);

		for (int i = 0; i < tabSpecs.size(); i++)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0F;
			Button btn = (Button) inflater.inflate(R.layout.all_group_toolbar_item, null);
			btn.setOnClickListener(new TabClickListener(this));
			btn.setBackgroundResource(((Integer) tabBackgrounds.get(i)).intValue());
			btn.setId(i);
			btn.setTag(Integer.valueOf(i));
			btn.setText((CharSequence) tabTexts.get(i));
			toolbar.addView(btn, layoutParams);
			tabButtons.add(btn);
		}

		if (tabIndex >= 0 || defaultClass != null)
			switchTabTo(tabIndex, defaultClass);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		switch (keyCode)
		{
			default:
				flag = super.onKeyDown(keyCode, event);
				break;

			// BACK is consumed here too, so a key-down never reaches the framework's default back
			// handling; the action happens on key-up in dispatchKeyEvent.
			case KeyEvent.KEYCODE_BACK:
				flag = true;
				break;
		}
		return flag;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean flag = false;

		// Only key-up acts: an open popup is closed first, otherwise a dialog appears whose
		// positive button goes to ExitConfirmListener and whose negative button only closes it.
		// Both paths consume the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivityGroup.this);
				builder.setTitle(R.string.tip);
				builder.setMessage(R.string.imm_exit);

				builder.setPositiveButton(R.string.sure_to_exit, new ExitConfirmListener(this));

				builder.setNegativeButton(R.string.cancel_to_exit,null);

				builder.show();
			}
			flag = true;
		} else
		{
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	public void showPopupWindow(View view)
	{
		// Only one popup is kept: an open one is dismissed before a new full-screen, focusable one
		// replaces it.
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) BaseActivityGroup.this.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}

	public void dismissPopupWindow()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}
}
