/*
 * BleMarker implementation that only keeps a reference to its BleManager.
 */
package com.norribex.bluetooth;

final class BleMarkerAdapter implements BleMarker
{
	final BleManager manager;

	BleMarkerAdapter(BleManager manager)
	{
		this.manager = manager;
	}
}
