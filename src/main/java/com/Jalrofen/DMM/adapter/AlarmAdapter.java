/*
 * Adapter that turns a list of AlarmRecord objects into cells, in two modes. Mode 0 hides the
 * delete buttons and makes filled cells tappable through RemoveAlarmListener; mode 1 shows the
 * delete buttons. A cell is highlighted when its alarm ID matches a checked record, and
 * highlighted layouts are tracked in selectedViews so updateSelection can later change one by view
 * or by list position. Each cell's position is stored as a tag on its layout and delete button,
 * which is how the click listeners find the record.
 */
package com.Jalrofen.DMM.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Jalrofen.DMM.cache.AlarmActionHandler;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlarmAdapter extends BaseAdapter {
    /**
     * RemoveAlarmListener sets this to the tapped cell before calling the action handler;
     * updateSelection uses it for position -1 and for selections 0 and 2.
     */
    View selectedView;//选定的View
    List records = null;//alarmRecords
    LayoutInflater inflater = null;
    int mode = 0;//模式
    Context context;
    DatabaseManager databaseManager;
    ImageView switchImage;
    private Dialog dialog;
    SharedPreferences prefs;
    private List pendingRecords = new ArrayList();
    boolean enabled = true;//判断开关状态
    List selectedViews = new ArrayList();
    List checkedRecords = new ArrayList();//打钩的对象
    AlarmActionHandler actionHandler;//alarm操作事件
    AlarmRecord currentRecord;//当前record
    public ToolsViewHolder holder;
    public AlarmAdapter() {
    }
    public AlarmAdapter(Context context, List records, int mode,
			List checked) {
		super();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mode = mode;
        this.records = records;
        this.checkedRecords = checked;
        this.context = context;
        
        // The shared DatabaseManager is initialised with this context each time an adapter is
        // built.
        databaseManager = DatabaseManager.getInstance();
		databaseManager.init(context);
		switchImage = new ImageView(context);
		dialog = new Dialog(context, R.style.testdialog);
		prefs = context.getSharedPreferences("Alarm", Context.MODE_PRIVATE);
		enabled = true;
	}
	public final int getCount() {
		return records.size();
	}
	public final Object getItem(int i) {
		return records.get(i);
	}
	public final long getItemId(int i) {
		return 0;
	}
    /**更改选中状态*/
    public final void updateSelection(int selection, int position) {
        // -2 is ignored for every selection. Otherwise position indexes selectedViews, not
        // records, and -1 means the cell held in selectedView.
        if (position == -2)
            return;
        View view;
        switch (selection) {
        case 0: // 选中设置
            view = selectedView;
            selectedViews.add(view);
            view.setBackgroundResource(R.drawable.tool_button_bg2);
            return;

        case 1: // 取消选中该设置
            // With -1, the view leaves the list and the break falls through to the background
            // reset below; selection 2 uses the same reset without touching the list.
            if (position == -1) {
                selectedViews.remove(selectedView);
                break;
            } else {
                ((View) selectedViews.get(position))
                        .setBackgroundResource(R.drawable.tool_button_bg1);
                selectedViews.remove(position);
                Log.e("position", position + "  " + selectedViews.size());
                return;
            }

        case 2: // 取消选中
            break;

        default:
            return;
        }
        selectedView.setBackgroundResource(R.drawable.tool_button_bg1);
        return;
    }
	/**设置选中状态事件*/
	public final void setSelectionListener(AlarmActionHandler actionHandler) {
		this.actionHandler = actionHandler;
	}
	@Override
	public final View getView(int index, View view, ViewGroup viewgroup) {
		holder = null;
		// A recycled cell reuses its holder and empties selectedViews, so afterwards the list
		// holds only layouts highlighted since that reset.
		if (view != null && view.getTag() != null) {
			holder = (ToolsViewHolder) view.getTag();
			selectedViews.clear();
		} else {
			view = inflater.inflate(R.layout.tools_items, null);
			holder = new ToolsViewHolder(this,view);
			view.setTag(holder);
		}
		holder.deleteButton.setTag(Integer.valueOf(index));
		holder.layout.setTag(Integer.valueOf(index));
		currentRecord = (AlarmRecord) getItem(index);
		// Modes other than 0 and 1 leave the delete button as the recycled view had it.
		if (mode == 0) {
			holder.deleteButton.setVisibility(View.GONE);
		}
		if (mode == 1) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		// A cell is highlighted when any checked record has the same alarm ID; duplicate IDs add
		// the layout more than once. Any other cell shows the plain background.
		holder.layout.setBackgroundResource(R.drawable.tool_button_bg1);
		if (checkedRecords.size() != 0) {
			for (Iterator iterator = checkedRecords.iterator(); iterator
					.hasNext();) {
				AlarmRecord checkedRecord = (AlarmRecord) iterator.next();
				if (checkedRecord.getAlarmID() == currentRecord.getAlarmID()) {
					holder.layout.setBackgroundResource(R.drawable.tool_button_bg2);
					selectedViews.add(holder.layout);
				}
			}
			Log.w("size", "  " + selectedViews.size());
		}

		// Names of six characters or more are cut to five plus "...": "Voltage1" shows as
		// "Volta...".
		if (currentRecord.getAlarmName().length() < 6)
			holder.nameView.setText(currentRecord.getAlarmName());
		else {
			holder.nameView.setText(currentRecord.getAlarmName().substring(0, 5) + "...");
		}
		// A record with a null type is the "add" cell: its name is replaced, a recycled cell's
		// type and tap handler are cleared so the grid's item click opens the editor, and it gets
		// its own background.
		if (currentRecord.getAlarmType() == null) {
			holder.nameView.setText(R.string.add);
			holder.pictureView.setText("");
			holder.layout.setOnClickListener(null);
			holder.layout.setClickable(false);
			holder.layout.setBackgroundResource(R.drawable.tool_button_bg3);
		} else {
			holder.pictureView.setText(currentRecord.getAlarmType());
		}
		if (mode == 0) {
			if (currentRecord.getAlarmType() != null)
				holder.layout.setOnClickListener(new RemoveAlarmListener(this));
		}
		// Every cell gets a delete listener, including the add cell; the button's tag, set above,
		// carries the cell position.
		holder.deleteButton.setOnClickListener(new AlarmDeleteClickListener(this));
		return view;
	}
}
