package com.Jalrofen.DMM.activities.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.adapter.HistoryAdapter;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.List;

/**
 * History tab: the recorded histories. A tap opens one, a swipe offers to delete it, and in
 * compare mode up to five are checked and compared.
 */
public class HistoryMainActivity extends BaseActivity {
	/**
	 * The histories chosen for the compare screen.
	 */
	public static List cachedItems = new ArrayList();
	/**
	 * True while the list shows check boxes to choose histories to compare.
	 */
	public static boolean reloadPending = false;
	/**
	 * True while no row is swiped open for deleting, so a tap opens the history.
	 */
	public static boolean initialLoad = true;

	ListView listView;
	HistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResource(R.string.history);
		setCenterLayout(R.layout.history_main);
		setTopBackground(R.drawable.home_tab_up_bg);
		// The right button starts out showing Compare, matching compare mode off.
		setRightButtonWithText(R.drawable.button_bg, View.VISIBLE, new CompareModeClickListener(this), R.string.compare);
		listView = (ListView) findViewById(R.id.history_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the list leaves compare mode and closes any swiped row.
		reloadPending = false;
		initialLoad = true;
		DatabaseManager.getInstance().init(this);
		DatabaseManager.getInstance().createDatabase();
		// A fresh adapter each time, so that histories added or deleted elsewhere show up.
		adapter = new HistoryAdapter(this, HistoryDao.getInstance().findAll());
		// All histories are read before the database closes, and the adapter is set afterwards.
		DatabaseManager.getInstance().closeDatabase();
		listView.setAdapter(adapter);
	}
}
