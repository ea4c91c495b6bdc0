/*
 * Lists Bluetooth devices through the shared BluetoothManager2 instance, shows whether discovery
 * is running and connects to the device the user picks. onCreate binds the views, registers this
 * activity as the manager's state listener and fills the list from the manager's adapter. Clicks
 * on the list, the refresh button and the root layout go to listener objects built around this
 * activity. The manager's receiver is on from onStart to onStop, and a connection that reports
 * both streams is handed to the MeterDataParser connection before the screen closes.
 */
package com.Jalrofen.DMM.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Jalrofen.DMM.manager.IDMMApplication;
import com.Jalrofen.DMM.manager.MeterDataParser;
import com.norribex.bluetooth.MeterParser;
import com.norribex.iDMMBLE.R;
import com.renmebex.test.adapter.DeviceListAdapter;
import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.dialog.BluetoothDialogs;
import com.renmebex.test.listener.DeviceCallback;
import com.renmebex.test.listener.StateListener;
import com.renmebex.test.manager.BluetoothManager2;
import com.renmebex.test.task.ConnectTask;
import com.renmebex.test.util.ToastUtil;

public class BluetoothActivity
extends Activity
implements StateListener, DeviceCallback {
	private ListView deviceList;
	private ImageButton refreshButton;
	private ProgressBar progressBar;
	private DeviceListAdapter deviceAdapter;
	private RelativeLayout rootLayout;
	private TextView scanText;
	/**
	 * Receives messages with what 999, which connectDevice posts when an attempt starts and
	 * onDeviceConnected and onDeviceFailed remove.
	 */
	Handler handler = new BluetoothHandler(this);
	int retryCount = 0;
	int maxRetries = 20;
	private MeterDataParser dataParser;
	private boolean scanStarted = false;

	// Connects to a bonded device, or starts pairing with an unbonded one
	static void connectDevice(BluetoothActivity activity, BluetoothConnection device, TextView statusView) {
		try {
			if(device.getDevice().getBondState()==BluetoothDevice.BOND_BONDED){
				activity.retryCount = 0;
				// Runs ConnectTask on the chosen device with statusView and six localized status
				// strings.
				new ConnectTask(activity, statusView, activity.getString(R.string.connect_ready),
						activity.getString(R.string.connect_start), activity.getString(R.string.connecting),
						activity.getString(R.string.connect_success), activity.getString(R.string.connectedString),
						activity.getString(R.string.disconnect)).execute(new BluetoothConnection[]{device});
				// Stays pending until onDeviceConnected or onDeviceFailed removes what 999 from
				// the handler.
				Message message = new Message();
				message.what = 999;
				activity.handler.sendMessage(message);
			}else if(device.getDevice().getBondState()==BluetoothDevice.BOND_NONE){
				new BluetoothDialogs(device).showPairDialog(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: clear, reload bonded devices, then start discovery; clearing after the reload
	 * would wipe the bonded entries just loaded.
	 */
	static void refreshDevices() {
		BluetoothManager2.getInstance().clearAll();
		BluetoothManager2.getInstance().loadBondedDevices();
		BluetoothManager2.getInstance();
		BluetoothManager2.startScan();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((IDMMApplication)getApplication()).addActivity(this);
		setContentView(R.layout.idmm_bluetooth);
		deviceList =  (ListView)findViewById(R.id.bluetooth_listview);
		refreshButton = (ImageButton)findViewById(R.id.bluetooth_refresh);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		rootLayout = (RelativeLayout)findViewById(R.id.bluetooth_relalayout);
		scanText = (TextView)findViewById(R.id.bluetooth_scan);

		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
		deviceList.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		rootLayout.setOnClickListener(new RefreshClickListener(this));

		// The manager is obtained here with this activity as context; every other method uses the
		// no-argument getInstance(), and this call comes before them in the lifecycle.
		BluetoothManager2 manager = BluetoothManager2.getInstance(this);
		manager.setStateListener(this);
		String connected = getString(R.string.connectedString);
		String bonded = getString(R.string.bondedString);
		String unBonded = getString(R.string.unbondedString);
		String bonding = getString(R.string.bondingString);

		// The adapter takes no separate bonding label: bonded and bonding devices both get the bonded
		// one.
		deviceAdapter = manager.createListAdapter(connected, unBonded, bonded);

		deviceList.setAdapter(deviceAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads bonded devices every time the screen returns to the foreground, not only on
		// creation.
		BluetoothManager2.getInstance().loadBondedDevices();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The delayed scan start is posted only when no scan has started and the adapter reports
		// disabled; otherwise nothing is posted.
		if(scanStarted||BluetoothManager2.getInstance().isAdapterEnabled()){

		}else{
			new Handler().postDelayed(new ScanDelayRunnable(this), 200);
		}
		// Enabled here and disabled in onStop, so manager callbacks reach this screen only while
		// it is started.
		BluetoothManager2.getInstance().setReceiverEnabled(true);
		deviceList.setEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BluetoothManager2.getInstance().setReceiverEnabled(false);
	}

	@Override
	public final void onDeviceConnected(BluetoothConnection device) {
		ToastUtil.show(BluetoothActivity.this,getResources().getString(R.string.connectedString));
		retryCount = 0;
		handler.removeMessages(999);
		ToastUtil.show(BluetoothActivity.this,getResources().getString(R.string.connectedString));
		dataParser = MeterDataParser.getInstance(BluetoothActivity.this);
		// The parser is wired and the screen finished only when both streams exist; otherwise the
		// activity stays open, with the 999 message already removed.
		if(device.getInputStream()!=null&&device.getOutputStream()!=null){
			// The device's name picks the decoder, as it does for a Bluetooth LE meter.
			MeterParser.model = device.getName();
			dataParser.connection.setStreams(device.getInputStream(),device.getOutputStream());
			dataParser.connection.startReading();
			finish();
		}

	}

	@Override
	public final void onDeviceFailed() {
		retryCount = 0;
		handler.removeMessages(999);
		// Re-enables the list so the user can pick a device again after a failed attempt.
		deviceList.setEnabled(true);
	}



	@Override
	public final boolean shouldAccept() {
		deviceList.setEnabled(true);
		return true;

	}

	@Override
	public final void onActionReceived(String action) {
		// Discovery start hides refresh, shows the spinner and turns the label blue; discovery end
		// and a scan-mode change restore both views and a black label; any other action changes
		// nothing.
		if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)){
			refreshButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			scanText.setTextColor(getResources().getColor(R.color.blue));
		}else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
			refreshButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			scanText.setTextColor(getResources().getColor(R.color.black));
		}else if(action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)){
			refreshButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			scanText.setTextColor(getResources().getColor(R.color.black));
		}

	}

	@Override
	public final void onBondStateChanged(int bondState) {

		// Shows one toast per bond state; only a completed bond re-enables the device list.
		if(bondState==BluetoothDevice.BOND_BONDED){
			ToastUtil.show(BluetoothActivity.this,getResources().getString(R.string.bondSuccess));
			deviceList.setEnabled(true);
		}else if(bondState==BluetoothDevice.BOND_BONDING){
			ToastUtil.show(BluetoothActivity.this,getResources().getString(R.string.bondingString));
		}else if(bondState==BluetoothDevice.BOND_NONE){
			ToastUtil.show(BluetoothActivity.this,getResources().getString(R.string.bondFailiure));
		}
	}


}
