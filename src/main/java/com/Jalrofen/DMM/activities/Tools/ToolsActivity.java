/*
 * Shows the saved alarm records as a paged grid of eight per page with a dot indicator, plus a
 * list of the records the user has selected. The selection is kept as space-separated alarm IDs in
 * the AlarmID preferences under the key alarm: onResume reads it back into selectedRecords, while
 * onPause and finish write it out. buildLayout rebuilds every view in normal or edit style. The
 * grid and list adapters report user actions through handleAlarmAction, which changes
 * selectedRecords according to matchRecord.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.adapter.AlarmAdapter;
import com.Jalrofen.DMM.adapter.AlarmSelectAdapter;
import com.Jalrofen.DMM.cache.AlarmActionHandler;
import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToolsActivity extends BaseActivity implements      
AlarmActionHandler
{
    LayoutInflater inflater;
    DatabaseManager dataManager;
    AlarmRecordDao alarmDao;
    /**
     * All alarm records. Every buildLayout call reloads them from the database, and onPause clears
     * them.
     */
    List records;
    SharedPreferences.Editor prefsEditor;
    ViewGroup rootView,dotContainer;
    ImageView dotView,dotViews[];
    Button rightButton3,selectSureButton,leftButton3;
    TextView titleText;
    LinearLayout bottomLayout,backgroundLayout;
    View.OnClickListener addClickListener,
    					editClickListener;
    ListView listView;
    AlarmSelectAdapter recordAdapter;
    GridView gridViews[];
    /**
     * currentPage is the page shown in the ViewPager and also indexes gridAdapters. pageCount,
     * itemCount and pageIndex are working values of the paging loop in buildLayout.
     */
    int currentPage=0,pageCount,itemCount,pageIndex;
    /**
     * pageRecords is the list for the page being built. pageRecordLists gathers the list of every
     * page built and is emptied only in onPause.
     */
    List pageRecords,pageRecordLists=new ArrayList();
    AlarmAdapter gridAdapters[];
    ArrayList pageViews;
    ViewPager viewPager;
    /**
     * matchRecord sets matchedRecord to the selected record whose ID matched. loadedRecord holds
     * the last record loaded in onResume.
     */
    AlarmRecord matchedRecord=new AlarmRecord(),
    		loadedRecord=new AlarmRecord();
    /**
     * The records the user has selected. They are shown in listView, and their alarm IDs are what
     * get saved to preferences.
     */
    List selectedRecords=new ArrayList();
    View gridContainerView;
    
   /**
	* 功能: 工具菜单主入口
	*/
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These listeners are created once and reused across rebuilds: addClickListener by
		// buildLayout, editClickListener by the edit-mode switches.
		editClickListener=new EditClickListener(ToolsActivity.this);
		addClickListener=new AddClickListener(ToolsActivity.this);
		inflater=getLayoutInflater();
		
		dataManager=DatabaseManager.getInstance();
		// init with this activity runs before any of the createDatabase and closeDatabase pairs in
		// onResume and buildLayout.
		dataManager.init(this);
		alarmDao=AlarmRecordDao.getInstance();
	}

    @Override
    public void onResume() {
		super.onResume();

		//接收AlarmID存储键值对集合(以空格为间隔符)
		SharedPreferences sharedPreferences=getSharedPreferences("AlarmID", MODE_WORLD_READABLE);
		// The stored value is alarm IDs, each followed by a space, as written by onPause and
		// finish; for example "3 5 ".
		String savedIDs=sharedPreferences.getString("alarm", "");
		//分割AlarmID集合获取各个AlarmID放到String数组中
		String stringBuffer[]=savedIDs.split(" ");
		//数据库连接创建
		dataManager.createDatabase();
		// Clearing first makes selectedRecords match the stored IDs, rather than adding to what an
		// earlier resume loaded.
		selectedRecords.clear();
		// An empty value is skipped: splitting it would give one empty string, which parseInt
		// rejects. For "3 5 ", split drops the trailing empty piece and yields "3" and "5".
		if(!savedIDs.equals(""))
		{
			//AlarmID放到String数组后根据数组的容量来获取alarmID
			for(String b:stringBuffer){
				// Each ID is looked up while the database is open, and the result is added in
				// stored order.
				loadedRecord=alarmDao.findByAlarmId(Integer.parseInt(b));
				selectedRecords.add(loadedRecord);
			}
		}
		//数据库连接关闭
		dataManager.closeDatabase();      
		Log.e("alarmID",savedIDs);
		// The layout is rebuilt in normal mode on each resume because onPause cleared the record
		// lists. buildLayout reloads records, so the size check below must come after it.
		buildLayout(0);
		// With no records there is nothing to edit, so the edit button is hidden.
		if(records.size()==0)
			rightButton3.setVisibility(View.INVISIBLE);
		MobclickAgent.onResume(this); 
	}
	
    @Override
    protected void onPause() 
    {
    	super.onPause();
	    String stringbuilder = "";
	    AlarmRecord record;
	    // The update clause runs after each body, so every ID gets a trailing space, giving the "3
	    // 5 " format that onResume parses.
	    for(Iterator iterator = selectedRecords.iterator();iterator.hasNext();stringbuilder = String.valueOf(stringbuilder) + record.getAlarmID() + " ")
	        record = (AlarmRecord)iterator.next();

	    prefsEditor = getSharedPreferences("AlarmID", MODE_PRIVATE).edit();
	    prefsEditor.putString("alarm", stringbuilder);
	    prefsEditor.commit();
	    // The adapters and record lists are dropped here; buildLayout creates them again on the
	    // next onResume.
	    if(gridAdapters != null)
	        gridAdapters = null;
	    if(records != null){
	    	records.clear();
	    }
	    if(pageRecords!= null){
	    	pageRecords.clear();
	    }
	    if(pageRecordLists!= null){
	    	pageRecordLists.clear();
	    }
	    MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * Rebuilds the whole screen. It inflates a new root, reloads all records, splits them into
     * grid pages of eight, adds one dot per page and calls setContentView. layoutstyle 0 is the
     * normal grid with an add item on the last page; 1 is edit mode without it. Every view field
     * is replaced, so references taken before a call point at discarded views.
     */
    public void buildLayout(int layoutstyle)
    {
        pageViews = new ArrayList();
        rootView = (ViewGroup)inflater.inflate(R.layout.tools,null);
        dotContainer = (ViewGroup)rootView.findViewById(R.id.toolsviewGroup);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewPager);
        rightButton3=(Button)rootView.findViewById(R.id.toolsright);
        leftButton3=(Button)rootView.findViewById(R.id.toolsleft);
        titleText=(TextView)rootView.findViewById(R.id.tools_title);
        rightButton3.setBackgroundResource(R.drawable.edit_btn);
        leftButton3.setBackgroundResource(R.drawable.meter_btn);
        listView=(ListView)rootView.findViewById(R.id.toolsListView);
        bottomLayout=(LinearLayout)rootView.findViewById(R.id.toolsLinearLayout);
        selectSureButton=(Button)rootView.findViewById(R.id.toolsselectsure);
        backgroundLayout=(LinearLayout)rootView.findViewById(R.id.toolsBackgroud);
        recordAdapter=new AlarmSelectAdapter(ToolsActivity.this,selectedRecords);
        listView.setAdapter(recordAdapter);
        // This activity listens to the selection list and to every grid adapter, and receives
        // their actions in handleAlarmAction.
        recordAdapter.setListener(ToolsActivity.this);
        titleText.setText(R.string.tool);
        rightButton3.setOnClickListener(addClickListener);
        
        dataManager.createDatabase();
        records = alarmDao.findAll();
        dataManager.closeDatabase();

        // One page for each full group of eight, plus one more. 0 records give 1 page; 10 give 2
        // pages holding 8 and 2; 8 give 2 pages, where the second holds only the add item in mode
        // 0.
        pageCount = records.size()/8+1;
        gridAdapters = new AlarmAdapter[pageCount];
        gridViews = new GridView[pageCount];
        
        for(pageIndex = 1; pageIndex <= pageCount; pageIndex++)
        {
            pageRecords = new ArrayList();
            pageRecordLists.add(pageRecords);
            gridContainerView = inflater.inflate(R.layout.tool_gridview,null);
            gridViews[pageIndex-1] = (GridView)gridContainerView.findViewById(R.id.toolsgridView);
            // Pages before the last stop at pageIndex*8, and the last page runs to the end of
            // records. For 10 records, page 2 takes indexes 8 and 9.
            if(pageIndex == pageCount)
                itemCount = records.size();
            else
                itemCount = pageIndex * 8;
            for(int k = (pageIndex-1) * 8; k < itemCount; k++)
                if(records.size() != 0)
                    pageRecords.add(records.get(k));

            // 最后一页在普通模式下追加一个"add"占位项
            if(pageIndex == pageCount && pageRecords.size() == records.size() - (pageCount -1)*8 && layoutstyle == 0)
            {
                // On the last page the size test holds whenever the loop above took the remaining
                // records. So in mode 0 a record named add is placed after them as the add tile.
                AlarmRecord record = new AlarmRecord();
                record.setAlarmName("add");
                pageRecords.add(pageRecords.size(),record);
            }
            gridAdapters[pageIndex-1] = new AlarmAdapter(ToolsActivity.this,pageRecords,layoutstyle,selectedRecords);
            gridAdapters[pageIndex-1].setSelectionListener(ToolsActivity.this);
            gridViews[pageIndex-1].setAdapter(gridAdapters[pageIndex-1]);  
            gridViews[pageIndex-1].setOnItemClickListener(new GridItemClickListener(ToolsActivity.this));
            // Only the last page, the one carrying the add item, gets AddItemClickListener, which
            // replaces the GridItemClickListener set just above.
            if(pageIndex == pageCount)
                gridViews[pageIndex-1].setOnItemClickListener(new AddItemClickListener(ToolsActivity.this));
            pageViews.add(gridContainerView);
        }

        dotViews = new ImageView[pageViews.size()];

        for(int l = 0; l < pageViews.size(); l++)
        {
            dotView = new ImageView(ToolsActivity.this);
            // Dots are 20 by 20 pixels with 10 pixels of padding on each side, and dot 0 starts
            // white.
            dotView.setLayoutParams(new android.view.ViewGroup.LayoutParams(20, 20));
            dotView.setPadding(10, 0, 10, 0);
            dotViews[l]=dotView;
            if(l == 0)
                dotViews[l].setBackgroundResource(R.drawable.guide_dot_white);
            else
                dotViews[l].setBackgroundResource(R.drawable.guide_dot_black);
            dotContainer.addView(dotView);
        }

        setContentView(rootView);
        viewPager.setAdapter(new PageStateListener(ToolsActivity.this));
        viewPager.setOnPageChangeListener(new PageChangeListener(ToolsActivity.this));
        // currentPage outlives rebuilds, so the pager reopens the page the user was on.
        viewPager.setCurrentItem(currentPage);
        
        leftButton3.setOnClickListener(new MeterClickListener(this)); 
    }

    /**
     * Classifies record against selectedRecords. It returns 1 when a selected record has the same
     * alarm ID and keeps that record in matchedRecord, 2 when a selected record with the same
     * alarm type comes first, and 0 otherwise. Each entry is tested by ID before type, in list
     * order. With selections A (id 4, type V) then B (id 7, type A), a record with id 7 and type V
     * returns 2 at A.
     */
    private int matchRecord(AlarmRecord record)
    {
        for(Iterator iterator = selectedRecords.iterator(); iterator.hasNext();)
        {
            AlarmRecord selected = (AlarmRecord)iterator.next();
            if(selected.getAlarmID() == record.getAlarmID())
            {
                matchedRecord = selected;
                return 1;
            }
            if(selected.getAlarmType().equals(record.getAlarmType()))
                return 2;
        }
        return 0;
    }
    
    /**
     * Receives a record and an action code from the adapters. Code -2 first rebuilds the layout in
     * edit style with the done button. Then the selection changes: a record selected with the same
     * ID is removed; a record with no ID or type match is added unless the code is -2; a record
     * whose type is already selected is left out.
     */
    @Override
    public final void handleAlarmAction(AlarmRecord record, int alarmAction)
    {
        if(alarmAction == -2)
        {
        	buildLayout(1);
            rightButton3.setText("");
            rightButton3.setBackgroundResource(R.drawable.done_btn);
            leftButton3.setVisibility(View.INVISIBLE);
            rightButton3.setOnClickListener(editClickListener);
        }
        // When the code is -2, buildLayout(1) above has already made new adapters, so this reaches
        // the new page adapter. matchRecord runs again for each test below and gives the same
        // result, because the list does not change before the removal.
        gridAdapters[currentPage].updateSelection(matchRecord(record), alarmAction);
        if(matchRecord(record) == 1)
        {
            selectedRecords.remove(matchedRecord);
            Log.e("reomve",String.valueOf(selectedRecords.size()));
        }
        else if(matchRecord(record) != 2 && alarmAction != -2)
            selectedRecords.add(record);
        
        recordAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void finish()
	{
    	//保存AlarmID属性
    	String savedIDs="";
		// Writes the selection in the same space-separated ID format as onPause before the
		// activity closes.
		for(Iterator iterator = selectedRecords.iterator();iterator.hasNext();)
		{
		    AlarmRecord record = (AlarmRecord)iterator.next();
		    savedIDs = String.valueOf(savedIDs) + record.getAlarmID() + " ";
		}
		//将savedIDs保存到SharedPreferences中
		prefsEditor=getSharedPreferences("AlarmID", MODE_PRIVATE).edit();  
		prefsEditor.putString("alarm", savedIDs);
		prefsEditor.commit();      
		super.finish();
	}
}
