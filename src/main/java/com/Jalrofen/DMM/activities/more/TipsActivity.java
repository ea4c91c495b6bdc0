/*
 * Shows a list of tips read from a bundled XML resource, where each group contributes a header
 * entry followed by its tip entries. onCreate binds a TipAdapter to the tips list, then fills that
 * list from loadTips and notifies the adapter. Item clicks go to a separate listener.
 */
package com.Jalrofen.DMM.activities.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.Jalrofen.DMM.adapter.TipAdapter;
import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.vo.Tip;
import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;
import org.xmlpull.v1.XmlPullParser;

public class TipsActivity extends BaseActivity {

	private TipAdapter adapter;
	private LayoutInflater inflater;
	private View contentView;
	private ListView listView;

	List tips = new ArrayList();

	/**
	 * Walks the pull parser once and returns a flat list of Tip objects. Any exception ends
	 * parsing silently, so the list holds whatever was read before the error.
	 */
	private List loadTips() {
		Tip itemData = null;
		Tip itemTitle = null;
		List dataList = null;
		int tipId = 0;
		try {

			XmlPullParser xmlParser = getResources().getXml(R.xml.tipsdata);

			int event = (int) xmlParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					dataList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();
					// A group starts a header entry; its name and id children are read only while
					// that header is still pending.
					if (name.equalsIgnoreCase("group")) {
						itemTitle = new Tip();
						itemTitle.setIsType(true);
					}

					if (itemTitle != null) {
						if (name.equalsIgnoreCase("name")) {
							itemTitle.setTitle(xmlParser.nextText());
						}
						if (name.equalsIgnoreCase("id")) {
							// The group id is kept in tipId, so every following tip is tagged with
							// it until the next group's id is read.
							tipId = Integer.parseInt(xmlParser.nextText());
							itemTitle.setType(tipId);
						}
					}

					if (name.equalsIgnoreCase("tip")) {
						itemData = new Tip();
						itemData.setType(tipId);
						itemData.setIsType(false);
					}
					if (itemData != null) {
						if (name.equalsIgnoreCase("title")) {
							itemData.setTitle(xmlParser.nextText());
						}
						if (name.equalsIgnoreCase("detail")) {
							itemData.setDetail(xmlParser.nextText());
						}

					}

					break;
				case XmlPullParser.END_TAG:
					if (xmlParser.getName().equalsIgnoreCase("tip")) {
						// The pending header is added at the first tip's end tag, which puts it
						// just before that tip. For a group with no tips, the header is replaced
						// by the next group's header and never added.
						if (itemTitle != null) {
							dataList.add(itemTitle);
							itemTitle = null;
						}
						if (itemData != null) {
							dataList.add(itemData);
						}

						itemData = null;
					}
					break;

				}
				event = xmlParser.next();
			}
		} catch (Exception e) {

		}

		return dataList;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);

		this.setLeftButtonWithText(R.drawable.back_btn, 0, new TipsBackClickListener(this),
				R.string.meter_left);
		this.setRightButton( R.drawable.button_bg,
				View.INVISIBLE, null);
		this.setTopBackground(R.drawable.home_tab_up_bg);
		this.setTitleResource( R.string.tips);

		contentView = this.setCenterLayout(R.layout.more_tips);

		listView = (ListView) contentView.findViewById(R.id.listview);

		// The adapter holds this same list object, so filling tips afterwards and then notifying
		// is enough to refresh the view.
		adapter = new TipAdapter(this, this.tips);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TipItemClickListener(this));

		tips.clear();
		List list = loadTips();
		if (list != null) {
			tips.addAll(loadTips());
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
