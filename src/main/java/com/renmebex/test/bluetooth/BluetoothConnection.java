/*
 * Wraps one Bluetooth device together with an RFCOMM socket and that socket's input and output
 * streams. connect opens the socket to a fixed service UUID and then fetches both streams.
 * isConnected is true only while the socket and both streams are non-null. close flushes and
 * closes the output stream, then the input stream, then the socket, and nulls each one. The
 * no-argument constructor leaves the device null, so connect on such an object returns false.
 */
package com.renmebex.test.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

final public class BluetoothConnection
{
  /**
   * Set by connect and cleared by close; isConnected also requires both stream fields to be
   * non-null.
   */
  private BluetoothSocket socket;
  private BluetoothDevice device;
  private OutputStream outputStream;
  private InputStream inputStream;
  private BluetoothClass deviceClass;
  private String name;
  private String address;

  public BluetoothConnection() { }

  /**
   * Name and address are read once here, and the getters and toString return these saved values.
   */
  public BluetoothConnection(BluetoothDevice device)
  {
    this.device = device;
    this.name = device.getName();
    this.address = device.getAddress();
  }

  public BluetoothConnection(BluetoothDevice device, BluetoothClass deviceClass) {
    this(device);
    this.deviceClass = deviceClass;
  }

  public final void setDeviceClass(BluetoothClass deviceClass) {
    this.deviceClass = deviceClass;
  }

  /**
   * Returns false without trying when there is no device or the connection is already open.
   * Returns false when an IOException occurs, after closing the socket.
   */
  public final boolean connect() {
    boolean connected = false;
    try {
      if ((this.device != null) && (!isConnected())) {
        // Serial Port Profile UUID
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        this.socket = this.device.createRfcommSocketToServiceRecord(uuid);
        // The streams are only fetched inside this check, so a null socket leaves connected false
        // and the streams untouched.
        if (this.socket != null) {
          // connect blocks until the link is made or throws IOException, so the streams below are
          // requested only on a live socket.
          this.socket.connect();
          this.inputStream = this.socket.getInputStream();
          this.outputStream = this.socket.getOutputStream();
          connected = true;
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Log.w("connection result", "=====>false");
      // close releases the socket created above even when its connect failed, so a later connect
      // starts from null fields.
      close();
    }
    return connected;
  }

  public final void close() {
    try {
      if (this.outputStream != null) {
        // The output stream is flushed before closing so that buffered bytes are written out.
        this.outputStream.flush();
        this.outputStream.close();
        this.outputStream = null;
      }
      if (this.inputStream != null) {
        this.inputStream.close();
        this.inputStream = null;
      }
      if (this.socket != null) {
        this.socket.close();
        this.socket = null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      // The socket is closed even when closing a stream failed
      try {
        if (this.socket != null)
        {
          this.socket.close();
          this.socket = null;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Drops the stream references without closing them, so isConnected becomes false while the
   * socket stays set, and a later close no longer closes those streams.
   */
  public final void clearStreams()
  {
    this.inputStream = null;
    this.outputStream = null;
  }

  public final boolean isConnected() {
    return (this.socket != null) && (this.inputStream != null) && (this.outputStream != null);
  }

  public final BluetoothDevice getDevice() {
    return this.device;
  }

  public final String getName() {
    return this.name;
  }

  public final String getAddress() {
    return this.address;
  }

  public final InputStream getInputStream() {
    return this.inputStream;
  }

  public final OutputStream getOutputStream() {
    return this.outputStream;
  }

  @Override
  public final String toString()
  {
    // A device without a name gives text such as "null : " followed by the address.
    return this.name + " : " + this.address;
  }
}
