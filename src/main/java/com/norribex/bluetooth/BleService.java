/*
 * Bound service that owns the BLE adapter and one GATT connection per device address, kept in
 * gattMap. It reports events as broadcasts carrying the device address along with the
 * characteristic UUID and value, or the scan name and RSSI, and BleManager's receiver listens for
 * these actions. initialize creates gattMap, so it must run before any method that reads the map
 * without a null check. Clients bind through BleBinder, and both unbinding and destruction close
 * every stored GATT.
 */
package com.norribex.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class BleService extends Service {

    static final String TAG = BleService.class.getSimpleName();   // 定义TAG
    BluetoothManager bluetoothManager;
    BluetoothAdapter adapter;                      // 定义蓝牙适配器
    private boolean scanning;                    // 是否在搜索
    /**
     * Keyed by device address string; it stays null until initialize succeeds past the adapter
     * check.
     */
    Map<String, BluetoothGatt> gattMap;

    // 连接状态
    private final IBinder binder = new BleBinder(this);
    /**
     * Starts at 0, and connect sets it to 1.
     */
    int state = 0;

    /**
     * Built when the service object is constructed, which Android does on the app's main thread,
     * so posted tasks run there.
     */
    Handler handler = new Handler();
    private boolean debug = false;

    private final BluetoothGattCallback gattCallback = new GattCallback(this);    // 蓝牙状态事件监听器对象

    /**
     * initialize posts this one second later when the adapter is off.
     */
    Runnable scanRunnable = new AdapterEnableTask(this);

    // 扫描事件
    private final BluetoothAdapter.LeScanCallback scanCallback = new LeScanListener(this);

    // 保存设备的 GATT 连接
    void addGatt(String address, BluetoothGatt gatt) {
        // The first GATT stored for an address wins, and a later one for the same address is
        // dropped.
        if (!gattMap.containsKey(address)) {
            gattMap.put(address, gatt);
        }
    }

    // 广播特征值数据
    void broadcastCharacteristic(String action, BluetoothGattCharacteristic characteristic, String address) {
        Intent intent = new Intent(action);
        intent.putExtra("com.ble.bluetooth.le.EXTRA_UUID_CHAR", characteristic.getUuid().toString());
        intent.putExtra("com.ble.bluetooth.le.DEVICE_ADDRESS", address);
        byte[] value = characteristic.getValue();
        // Null or empty values are left out, so receivers must allow the data extra to be missing.
        if (value != null && value.length > 0) {
            intent.putExtra("com.ble.bluetooth.le.INTENT_EXTRA_DATA", value);
        }
        sendBroadcast(intent);
    }

    // 广播扫描到的设备
    void broadcastScanResult(String name, String address, int rssi) {
        Intent intent = new Intent("com.ble.bluetooth.le.DEVICE_SCANBLE");
        intent.putExtra("com.ble.bluetooth.le.DEVICE_ADDRESS", address);
        intent.putExtra("com.ble.bluetooth.le.DEVICE_NAME", name);
        intent.putExtra("com.ble.bluetooth.le.DEVICE_RSSI", rssi);
        sendBroadcast(intent);
    }

    // 广播带地址的连接状态
    void broadcastAddress(String action, String address) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.ble.bluetooth.le.DEVICE_ADDRESS", address);
        sendBroadcast(intent);
    }

    // 延迟 500 毫秒执行设备任务
    void scheduleAddressTask(String address) {
        // Each call starts a new Timer, and the task runs on that Timer's background thread after
        // 500 ms, not on the main thread.
        new Timer().schedule(new DelayedMessageTask(this, address), 500L);
    }

    // 初始化蓝牙管理器和适配器
    boolean initialize() {
        // BluetoothManager is fetched once and cached, while the adapter is read again on every
        // call.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        adapter = bluetoothManager.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            // When the adapter is off, scanRunnable is posted for one second later and no
            // DEVICE_INIT is sent now. When it is on, DEVICE_INIT goes out at once with an empty
            // address.
            handler.postDelayed(scanRunnable, 1000L);
        } else {
            broadcastAddress("com.ble.bluetooth.le.DEVICE_INIT", "");
        }
        // Each successful call replaces gattMap with a new empty map, so entries from an earlier
        // call are no longer reachable.
        gattMap = new HashMap<>();
        return true;
    }

    public final String[] getConnectedAddresses() {
        // gattMap must exist or this throws NullPointerException. An address stays listed from
        // connect until closeGatt or closeAllGatts removes it, even after disconnect.
        Set<String> addresses = gattMap.keySet();
        return addresses.toArray(new String[gattMap.size()]);
    }

    // 启动蓝牙适配器
    public final void enableBluetooth() {
        // adapter must already be set by initialize.
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public final void writeCharacteristic(BluetoothGattCharacteristic characteristic, String address) {
        // Without a stored GATT for the address, nothing is written and only a warning is logged.
        if (gattMap == null || !gattMap.containsKey(address)) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gattMap.get(address).writeCharacteristic(characteristic);
    }

    public final List<BluetoothGattService> getServices(String address) {
        if (gattMap != null && gattMap.containsKey(address)) {
            return gattMap.get(address).getServices();
        }
        return null;
    }

    // 开启通知
    public final void enableNotification(BluetoothGattCharacteristic characteristic, String address) {
        // Only the client configuration descriptor (0x2902) gets the notify value.
        if (gattMap == null || !gattMap.containsKey(address)) return;
        // Local delivery of notifications is switched on first, and the descriptor write then asks
        // the device to start sending them.
        gattMap.get(address).setCharacteristicNotification(characteristic, true);
        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            if (!descriptor.getUuid().toString().startsWith("00002902")) continue;
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gattMap.get(address).writeDescriptor(descriptor);
        }
    }

    public final void disconnect(String address) {
        try {
            // disconnect leaves the GATT in gattMap; only closeGatt or closeAllGatts removes
            // entries.
            if (address != null && gattMap != null && gattMap.containsKey(address)) {
                gattMap.get(address).disconnect();
            }
        } catch (Exception e) {
            logDebug("断开设备错误：" + e.getMessage());
        }
    }

    // 关闭所有连接
    private void closeAllGatts() {

        if(gattMap!=null&&gattMap.size()>0){
            // Stored GATTs are closed only while the adapter is on, but the map is cleared either
            // way.
            if(adapter!=null&&adapter.isEnabled()){
                Set<Map.Entry<String,BluetoothGatt>> entrySet=gattMap.entrySet();
                for(Map.Entry<String,BluetoothGatt> entry:entrySet){
                    BluetoothGatt bluetoothGatt=entry.getValue();
                    bluetoothGatt.close();
                }
            }
            gattMap.clear();
        }
    }

    public final void closeGatt(String address){
        if (address != null && gattMap != null && gattMap.containsKey(address)) {
            try {
                BluetoothGatt bluetoothGatt= gattMap.get(address);
                if(bluetoothGatt!=null){
                    bluetoothGatt.close();
                }
            }catch (Exception e){
                // 关闭失败时忽略，仍然移除该连接
            }
            // The entry is removed even if close threw, so a later connect to this address starts
            // fresh.
            gattMap.remove(address);
        }
    }

    final void logDebug(String s) {
        if (debug) {
            Log.e(TAG, s);
        }
    }

    // 停止扫描
    public final void stopScan() {
        logDebug("startScanBleDevice===停止搜索");
        if (adapter != null) {
            // A null adapter means initialize has not succeeded, so nothing happens.
            scanning = false;
            adapter.stopLeScan(scanCallback);
        }
    }

    // 连接设备
    public final boolean connect(String address) {
        // The connecting broadcast goes out before any check, so receivers see it even when this
        // returns false.
        this.broadcastAddress("com.ble.bluetooth.le.DEVICE_CONNCETING", address);
        if (adapter == null || address == null){
            return false;
        }
        // An existing GATT for the address is disconnected, closed and removed, and the calling
        // thread then sleeps one second before the new connectGatt.
        if (gattMap != null && gattMap.containsKey(address)) {
            this.disconnect(address);
            this.closeGatt(address);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // 连接设备
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            Log.i(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // gattMap must be non-null here. Scanning stops first, and autoConnect false makes a
        // single direct attempt whose progress arrives through gattCallback.
        if (!gattMap.containsKey(address)) {
            this.stopScan();
            BluetoothGatt gatt = device.connectGatt(this, false, gattCallback);
            gattMap.put(address, gatt);
        }
        // Set as soon as the request is made, before any callback reports a result.
        state = 1;
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stored GATTs are closed on destroy as well as on unbind, whichever comes first.
        this.closeAllGatts();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.closeAllGatts();
        // The default onUnbind returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }
}
