/*
 * Singleton front end for a BLE meter link. init checks for BLE support, binds BleService,
 * registers a receiver for the service's broadcast actions, and wires MeterParser and
 * BleCallbackHolder to adapters built around this manager. The bound service arrives later through
 * BleServiceConnection, so connect, close and stopScan do nothing until it is set. Commands go out
 * through send to a write characteristic under serviceUuid, and notifications on that service are
 * switched on per device address. address, state, retryCount and connected are package-private and
 * not assigned here, so send, close and isConnected use whatever value they hold.
 */
package com.norribex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.List;

public final class BleManager {

    /**
     * Created lazily by getInstance; nothing in this class resets it, so the same object serves
     * every init and release cycle.
     */
    private static BleManager instance;
    private Context context;
    /**
     * Compared with the lowercase string form of each service UUID, so it must stay lowercase and
     * in full 128-bit form.
     */
    String serviceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";    // 指定特征服务类型
    String deviceName = "13090";                                    // 指定设备名称

    /**
     * Set only when init found BLE support; it blocks a repeat init and guards the unregister and
     * unbind in release.
     */
    private boolean initialized;    // 初始化标志位
    private boolean debug = false;  // 调试日志开关
    private final String tag = this.getClass().getSimpleName();
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the instance, so
     * the first getInstance call must run on a thread that has one.
     */
    protected Handler handler = new Handler();    // 异步处理器
    ConnectionState state = ConnectionState.Disconnect;   // 连接状态指示器
    String address;        // 连接的设备地址
    BleService service;         // 服务
    protected BleCallbackHolder connector;
    protected MeterParser parser;              // 表指令解析
    BleCallbacks listener;     // 数据监听接口
    int retryCount;            // 重试次数
    boolean connected;         // 连接标志位


    /**
     * Both are created once with the instance and reused across every init and release cycle.
     */
    private final ServiceConnection connection = new BleServiceConnection(this);
    private final BroadcastReceiver receiver = new BleEventReceiver(this);
    // 定义各种异步任务
    protected Runnable reconnectTask = new KeepAliveTask(this);
    /**
     * These runnables all hold this manager; none of them is posted by this class.
     */
    protected Runnable timeoutTask = new KeepAliveRetryTask(this);
    protected Runnable pollTask = new KeepAliveTimerTask(this);
    protected Runnable scanTask = new KeepAliveDelayTask(this);

    // 单例模式获取实例
    public static synchronized   BleManager getInstance() {
        // The method is synchronized, so two threads racing on the first call still get one
        // instance.
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    // 为指定服务中的通知特征开启通知
    void enableNotifications(List<BluetoothGattService> services, String address) {
        if (services != null) {
            for (BluetoothGattService service : services) {
                // Only services whose UUID string equals serviceUuid are examined; notifying
                // characteristics elsewhere are ignored.
                if (service.getUuid().toString().equals(this.serviceUuid)) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        // Properties are compared exactly, so a characteristic with notify plus
                        // any other bit is skipped.
                        if (properties == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                            log("得到 PROPERTY_NOTIFY");
                            // this.service is the bound BleService field, not the loop variable
                            // that shadows its name, and it must already be bound or this throws
                            // NullPointerException.
                            this.service.enableNotification(characteristic, address);
                            continue;
                        }
                        // The write characteristic is only logged here; writeToCharacteristic
                        // looks it up again on every send.
                        if (properties == BluetoothGattCharacteristic.PROPERTY_WRITE) {
                            log("得到 写服务");
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the last characteristic whose properties are exactly write; if none matches,
     * nothing is written and no error is given.
     */
    final void writeToCharacteristic(byte[] bytes, String address) {
        BluetoothGattCharacteristic characteristic = null;
        // this.service must be bound. getServices gives null for an address with no stored GATT,
        // so sending before a connection leaves characteristic null and nothing is written.
        List<BluetoothGattService> services = this.service.getServices(address);
        if (services != null) {
            for (BluetoothGattService service : services) {
                if (service.getUuid().toString().equals(this.serviceUuid)) {
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic : service.getCharacteristics()) {
                        if (bluetoothGattCharacteristic.getProperties() == BluetoothGattCharacteristic.PROPERTY_WRITE) {
                            characteristic = bluetoothGattCharacteristic;
                        }
                    }
                }
            }
        }
        if (characteristic != null) {
            // The value is set before the write because the write sends whatever value the
            // characteristic holds at that moment.
            characteristic.setValue(bytes);
            this.service.writeCharacteristic(characteristic, address);
        }
    }

    /**
     * debug starts false and has no setter in this class.
     */
    final void log(String s) {
        if (debug) {
            Log.e(tag, s);
        }
    }

    // 释放资源
    public final void release() {
        log("准备关闭蓝牙");
        // 释放广播接收器
        if (receiver != null && initialized) {
            // Both calls are made only when init passed the feature check, since only then were
            // the receiver registered and the service bound; a second release skips them.
            context.unregisterReceiver(receiver);
        }
        // 释放蓝牙服务
        if (connection != null && initialized) {
            context.unbindService(connection);
        }
        // stopScan still runs and returns early if the service reference is already gone.
        this.stopScan();
        this.initialized = false;
        // With the listener cleared, any callback that arrives after release has no one to reach.
        this.listener = null;
    }

    public final void init(Context activity) {
        // A second init while initialized is ignored, even if it passes a different context.
        if (this.initialized) return;
        log("实例化");
        context = activity;
        // BLE needs API 18 or later. On older devices, or without the feature, initialized stays
        // false and nothing is bound or registered.
        if (Build.VERSION.SDK_INT >= 18 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.initialized = true;
        } else {
            this.initialized = false;
            return;
        }
        // 绑定蓝牙服务
        Intent intent = new Intent(context, BleService.class);
        // Binding is asynchronous, so service stays null until onServiceConnected runs, and a
        // connect made straight after init returns without acting.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // 注册接收器，接收连接状态
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ble.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.ble.bluetooth.le.DEVICE_CONNCETING");
        filter.addAction("com.ble.bluetooth.le.DEVICE_SCANBLE");
        filter.addAction("com.ble.bluetooth.le.DEVICE_INIT");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver gets the service's own actions plus adapter on and off changes from
        // ACTION_STATE_CHANGED.
        context.registerReceiver(receiver, filter);

        // Parsed packets go to a DataForwarder and connection callbacks to a BleMarkerAdapter,
        // both built around this manager.
        this.connector = BleCallbackHolder.getInstance();
        this.parser = MeterParser.getInstance();
        this.parser.setListener(new DataForwarder(this));
        this.connector.setCallback(new BleMarkerAdapter(this));
    }


    public final void setListener(BleCallbacks bleCallback) {
        // Only one listener is kept: a new one replaces the old, and passing null clears it.
        if (listener != null) {
            listener = null;
        }
        log("注册新的监听：" + bleCallback);
        listener = bleCallback;
    }

    public final void connect(String address) {
        log("连接设备");
        // Gives no signal when the service is not bound yet, and the boolean result from the
        // service is dropped.
        if (this.service == null) return;
        this.service.connect(address);
    }


    // 断开连接：断开后服务的回调报告 Disconnect
    public final void close() {
        if (this.service == null) return;
        // Uses the stored address, and the service ignores a null address.
        this.service.disconnect(address);
    }

    public final void send(byte[] command) {
        // Reaches the device only if the service holds a GATT for the stored address.
        writeToCharacteristic(command, address);
    }

    // 停止搜索
    public final void stopScan() {
        log("停止搜索");
        if (this.service == null) return;
        this.service.stopScan();
    }

    public final boolean isConnected() {
        // The check only lowers the flag: when connected is true but the service holds no GATT
        // entries, it is cleared, and it is never set true here. service must be bound while
        // connected is true.
        if (connected) {
            String[] addresses = service.getConnectedAddresses();
            if (addresses == null || addresses.length == 0) {
                connected = false;
            }
        }
        return connected;
    }

    public final String getAddress() {
        return address;
    }
}
