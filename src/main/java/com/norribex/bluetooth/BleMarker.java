/*
 * Empty marker interface; it is the callback type that BleCallbackHolder stores.
 */
package com.norribex.bluetooth;

public interface BleMarker
{
}
