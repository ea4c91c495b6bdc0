/*
 * Connection and adapter states the manager reports through BleCallbacks.onStateChanged.
 */
package com.norribex.bluetooth;

public enum ConnectionState
{
	Connecting, Connected, Service, Disconnect, Open, Close;
}
