/*
 * Supplies a row view that DeviceListAdapter returns unbound instead of inflating.
 */
package com.renmebex.test.listener;

import android.view.View;

public interface ViewProvider {
	public View createView();
}
