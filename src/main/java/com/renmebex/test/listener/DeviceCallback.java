/*
 * Reports the outcome of a connect attempt, as ConnectTask does.
 */
package com.renmebex.test.listener;

import com.renmebex.test.bluetooth.BluetoothConnection;

public interface DeviceCallback {

    void onDeviceConnected(BluetoothConnection device);

    void onDeviceFailed();

}
