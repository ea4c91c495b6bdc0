/*
 * Renders found Bluetooth connections as list rows, backed by the list object the caller passes
 * in, which BluetoothManager2 shares as its found list. Each row gets one status text, chosen from
 * the connection state first and the bond state second, and a name looked up in private shared
 * preferences by MAC address, falling back to the device name or a placeholder. A ViewProvider,
 * when set, replaces this binding with its own view.
 */
package com.renmebex.test.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;
import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.listener.ViewProvider;

import java.util.List;

public final class DeviceListAdapter extends ArrayAdapter{
    private final int layoutId;
    private int connectStatusId;
    Context context;
    List devices;
    Activity activity;		
    private String acceptedText;
    private String unbondedText;
    private String bondedText;
    private String bondingText;
    ViewProvider viewProvider;
    
    @Override
    public final void clear()
    {
    	// The backing list is the manager's found list when built by createListAdapter, so
    	// clearing here also empties what BluetoothManager2.isFound searches.
    	this.devices.clear();
    	notifyDataSetChanged();
    }
    
    private int macAddressId;
    private int deviceNameId;
    
    
    /**
     * The context must be an Activity, because it is cast to one here and again in getView; any
     * other context throws ClassCastException.
     */
    public DeviceListAdapter(Context context, List devices, String acceptedText,  String unbondedText, String bondedText){
        super(context, R.layout.idmm_bluetooth_listview, devices);
        layoutId = R.layout.idmm_bluetooth_listview;
        this.context = context;
        activity = (Activity) context;
        this.devices = devices;
        this.bondedText = bondedText;
        this.bondingText = bondedText;
        this.acceptedText = acceptedText;
        this.unbondedText = unbondedText;
        deviceNameId = R.id.device_name;
        macAddressId = R.id.mac_address;
        connectStatusId =  R.id.connect_status;
    }

    @Override
    public final View getView(int position,View view,ViewGroup parent){
    	View convertView;
    	
    	// A provider view is returned as is: no tag, no text and the position ignored.
    	if (viewProvider!=null)
    		convertView = viewProvider.createView();
    	else
    	{
	        Activity activity = (Activity) getContext();
	        convertView = view;
	        // A recycled row keeps its old texts until they are overwritten below.
	        if (convertView == null) {
	            LayoutInflater layoutInflater = activity.getLayoutInflater();
	            convertView = layoutInflater.inflate(layoutId, null);
	        }
	        
	    BluetoothConnection bluetoothConnection = (BluetoothConnection) getItem(position);
	        // The tag carries the connection so code holding only the row view can recover it.
	        convertView.setTag(bluetoothConnection);
	        TextView nameTextView =(TextView)convertView.findViewById(deviceNameId);
	        TextView addressTextView = (TextView)convertView.findViewById(macAddressId);
	        TextView connectStatus = (TextView)convertView.findViewById(connectStatusId);
	        
	        // The address field is hidden, yet still filled at the end.
	        addressTextView.setVisibility(View.GONE);
	        connectStatus.setVisibility(View.VISIBLE);

	      
	        // Connection state wins over bond state: a connected and bonded device shows
	        // acceptedText. A bond state outside the three checked leaves the recycled row's
	        // previous status text.
	        int bondState = bluetoothConnection.getDevice().getBondState();
	        if(bluetoothConnection.isConnected())
	        	connectStatus.setText(acceptedText);
	        else if(bondState == BluetoothDevice.BOND_BONDED)
	        	connectStatus.setText(bondedText);
	        else if(bondState == BluetoothDevice.BOND_NONE)
	        	connectStatus.setText(unbondedText);
	        else if(bondState == BluetoothDevice.BOND_BONDING)
	        	connectStatus.setText(bondingText);
	        
	        String deviceName=bluetoothConnection.getName();
	        // Both a null and an empty name become the placeholder.
	        if(deviceName == null)
	        	deviceName  = "Unknown Device"; 
	        else
	        {
	        	if(deviceName.equals(""))
	        		deviceName  = "Unknown Device";
	        }
	        
		     SharedPreferences sp = context.getSharedPreferences("BLUETOOTH_DEVICE_INFO", Context.MODE_PRIVATE);
		     // A stored product name for this address wins; only when no entry exists is the
		     // device name or placeholder used.
		     String productNameDID = sp.getString(bluetoothConnection.getDevice().getAddress(), deviceName);		   
	        
	        // Shows the stored product name, else the device's name or the placeholder.
	        nameTextView.setText(productNameDID+"\n"  );
    
	       addressTextView.setText(bluetoothConnection.getAddress());
    	}
        return convertView;
    }
}
