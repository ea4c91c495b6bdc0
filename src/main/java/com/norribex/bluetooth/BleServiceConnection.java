/*
 * Hands the bound BleService to BleManager when binding completes and clears it if the service
 * connection drops, after which connect, close and stopScan return early.
 */
package com.norribex.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BleServiceConnection implements ServiceConnection {

    final BleManager manager;

    BleServiceConnection(BleManager bleManager) {
        manager = bleManager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        manager.log("服务初始化成功");
        manager.service = ((BleBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.manager.service = null;
    }
}
