/*
 * Lazily created process-wide singleton holding one BleMarker callback; getInstance is
 * synchronized so concurrent first calls share a single instance.
 */
package com.norribex.bluetooth;

public final class BleCallbackHolder
{
	private static BleCallbackHolder instance;
	private BleMarker callback;

	public static synchronized BleCallbackHolder getInstance()
	{
		if (instance == null) {
			instance = new BleCallbackHolder();
		}
		return instance;
	}

	public final void setCallback(BleMarker callback){ this.callback = callback; }
}
