/*
 * Receives each complete frame MeterParser cuts from its buffer.
 */
package com.norribex.bluetooth;

public interface PacketListener {
    void onPacket(byte[] packet);
}
