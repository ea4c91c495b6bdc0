/*
 * Binder handed to bound clients; getService calls the service's initialize on every call, not
 * only the first, before returning it.
 */
package com.norribex.bluetooth;

import android.os.Binder;

public final class BleBinder extends Binder
{
	final BleService service;

	public BleBinder(BleService service)
	{
		this.service = service;
	}

	public final BleService getService(){
		this.service.initialize();
		return this.service; }
}
