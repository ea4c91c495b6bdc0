/*
 * Shows the project list tab. onCreate sets up the title bar buttons, the list view and the
 * database manager. Each onResume starts a LoadListTask, and loadEngineers fills the engineers
 * list through the project DAO.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.Bundle;
import android.widget.ListView;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.activities.BaseActivityGroup;
import com.Jalrofen.DMM.adapter.EngineerListAdapter;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.norribex.iDMMBLE.R;

import java.util.List;

/**
 * The project tab: the list of projects, loaded again each time the screen comes back.
 */
public class EngineerMainActivity extends BaseActivity {
	ProgressDialogHelper progressHelper;
	BaseActivityGroup parentGroup;
	/**
	 * Raw list that loadEngineers replaces as a whole on each load.
	 */
	List engineers;
	EngineerListAdapter listAdapter;
	ListView listView;
	DatabaseManager dataManager;

	/**
	 * Runs off the UI thread.
	 */
	static void loadEngineers(EngineerMainActivity activity) {
		// The database is open only around the query and is closed again once the list is read.
		activity.dataManager.createDatabase();
		activity.engineers = EngineerDao.getInstance().findAll();
		activity.dataManager.closeDatabase();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResource(R.string.project);
		setCenterLayout(R.layout.engineer_main);
		listView = (ListView) findViewById(R.id.engineerList);
		setLeftButtonWithText(R.drawable.meter_btn, 1, new OpenMeterListener(this), R.string.meter_left);
		setRightButtonWithText(R.drawable.button_bg, 1, new AddRecordListener(this), R.string.add);
		setTopBackground(R.drawable.home_tab_up_bg);
		progressHelper = new ProgressDialogHelper();
		dataManager = DatabaseManager.getInstance();
		// The manager must be initialised here, before onResume's load task uses it.
		dataManager.init(this);
		// The parent must be a BaseActivityGroup, the tab host; any other parent makes this cast
		// throw.
		parentGroup = (BaseActivityGroup) getParent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new LoadListTask(this).execute();
	}
}
