/*
 * ArrayList of boxed bytes used as a FIFO buffer: append adds bytes at the tail, and take and
 * discard remove them from the head.
 */
package com.norribex.bluetooth;

import java.util.ArrayList;

public final class ByteQueue extends ArrayList<Byte>
{
	public final  void append(byte[] buffer, int length)
	{
		for (int i = 0; i < length; i++)
			super.add(buffer[i]);
	}

	/**
	 * length must not exceed size(), or get throws IndexOutOfBoundsException before anything is
	 * removed.
	 */
	public final byte[] take(int length)
	{
		byte[] temp = new byte[length];
		for (int i = 0; i < length; i++){
			temp[i] = get(i); }
		super.removeRange(0, length);
		return temp;
	}

	public final void discard(int length)
	{
		super.removeRange(0, length);
	}
}
