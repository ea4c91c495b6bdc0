/*
 * Runs on the Looper of the thread that created the manager and refreshes the current list adapter
 * when an update message arrives.
 */
package com.renmebex.test.manager;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler {
    final BluetoothManager2 manager;

    ManagerHandler(BluetoothManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Normal dispatch runs first; the refresh follows only for the update code and an existing
        // adapter.
        super.dispatchMessage(msg);
        if (msg.what == BluetoothManager2.updateMessage && manager.getListAdapter() != null) {
            manager.getListAdapter().notifyDataSetChanged();
        }
    }

}
