/*
 * Pager adapter whose pages are the views held in the activity's pageViews list. A page is added
 * to the pager when it is created and removed when it is dropped.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The pager's pages: one grid of alarm presets each.
 */
final class PageStateListener extends PagerAdapter {
	final ToolsActivity activity;

	PageStateListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Each page view is returned as its own key from instantiateItem, so comparing by identity
		// is enough.
		return view == object;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		View page = (View) activity.pageViews.get(position);
		((ViewPager) container).addView(page);
		return page;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
