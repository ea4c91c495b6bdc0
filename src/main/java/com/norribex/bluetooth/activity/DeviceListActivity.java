package com.norribex.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists Bluetooth LE devices found by scanning. When a device is chosen by the
 * user, its address and name are sent back to the parent Activity in the
 * result Intent.
 */
public class DeviceListActivity extends Activity {
    List devices;
    ListView listView;
    DeviceAdapter adapter;//设置适配器

    BluetoothAdapter bluetoothAdapter;
    private ImageButton refreshButton;
    private RelativeLayout relativeLayout;
    private Handler handler;//做延时操作用
    boolean scanning;
    Map rssis;

    // Device scan callback.
    BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);

    private View.OnClickListener clickListener = new RefreshClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new DeviceSelectListener(this);

    //在主线程上做蓝牙操作
    final void setScanning(boolean enable) {//是否扫描
        //步骤3：打开设备控制
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed(new ScanStopTask(this), 10000);
            scanning = true;
            // Scanning flag is set before the scan starts so a refresh tap during startup cannot
            // start a second scan.
            bluetoothAdapter.startLeScan(scanCallback);//开始扫描
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);//关闭
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ilDM_BLE", "onCreate");
        setContentView(R.layout.idmm_bluetooth);//绑定ID
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        // Shifts the window 200 px down from the top edge.
        layoutParams.y = 200;

        handler = new Handler();//用于做延时操作

        // Use this check to determine whether BLE is supported on the device. Then
        // you can selectively disable BLE-related features.

        //步骤1：是不是支持BLE设备
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //步骤2：初始化蓝牙设备
        BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();


        // Without an adapter, devices stays null; the scan callback and list code must not run in
        // that case.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Log.d("ilDM_BLE", "populateList");
            //绑定设备
            devices = new ArrayList();//创建一个空列表用于添加蓝牙设备
            rssis = new HashMap();//设备地址对应的信号强度
            adapter = new DeviceAdapter(this, devices, rssis);//创建ListView适配器
            refreshButton = (ImageButton) findViewById(R.id.bluetooth_refresh);//刷新按钮，重新扫描
            relativeLayout = (RelativeLayout) findViewById(R.id.bluetooth_relalayout);
            listView = (ListView) findViewById(R.id.bluetooth_listview);
            listView.setAdapter(adapter);//设置适配器
            listView.setOnItemClickListener(itemClickListener);//设置点击链接的对象
            refreshButton.setOnClickListener(clickListener);//点击按钮事件
            relativeLayout.setOnClickListener(clickListener);//点击事件,点击剩余空白的地方
            //查找设备
            setScanning(true);//开始扫描
        }
    }

    @Override
    protected void onDestroy() {//关闭的时候
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    @Override
    protected void onPause() {//停止的时候
        super.onPause();
        // Leaving the screen stops the scan and clears the flag so refresh can start a new one on
        // return.
        setScanning(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Filter for discovery broadcasts; it is not registered here.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

    }

    @Override
    public void onStop() {//关闭时
        super.onStop();
        // Assumes bluetoothAdapter is non-null; onDestroy checks, this does not.
        bluetoothAdapter.stopLeScan(scanCallback);
    }

}
