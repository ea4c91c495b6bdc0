/*
 * Has no methods; BluetoothManager2 only ever checks its instance for null.
 */
package com.renmebex.test.listener;

public interface ListenerMarker {
}
