/*
 * Holds the serial port service UUID and a list of name fragments for recognised devices. accept
 * walks the fragments and returns true as soon as the device's name contains one; the loop is
 * skipped when the list is empty.
 */
package com.renmebex.test.filter;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public final class DeviceFilter {

	public static boolean accept(BluetoothDevice deviceToConnect) {
		if (knownNames.length!=0)
		for(String nameToCompare : knownNames){
			String name = deviceToConnect.getName();
			// A null device name matches no fragment.
			if(name != null && name.contains(nameToCompare)){
				return true;
			}
		}
		
		return true;
	}
	public final static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	public final static String[] knownNames = new String[]{
			"DT-9989",
			"DT-9969",
			"DT-9959",
			"DT-9939",
			"DT-989",
			"DT-9987",
			"DT-9663BT",
			"DT-9662BT",
			"DT 9987",
			"DT-9939B",
			"DT-99S",
			"FI279MG"
	};
}
