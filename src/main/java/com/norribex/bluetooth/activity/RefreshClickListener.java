/*
 * Starts a new scan on a click only when none is running, so repeated clicks schedule no extra
 * stop task.
 */
package com.norribex.bluetooth.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    RefreshClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.scanning)
            activity.setScanning(true);
    }
}
