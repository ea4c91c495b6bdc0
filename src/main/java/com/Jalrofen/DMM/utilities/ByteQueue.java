/*
 * A growable byte FIFO: append adds at the tail, dequeue and discard take from the head.
 */
package com.Jalrofen.DMM.utilities;

import java.util.ArrayList;

public final class ByteQueue extends ArrayList<Byte> {

	public ByteQueue() {
		super(4096);
	}

	public final void append(byte value[]) {
		for (int i = 0; i < value.length; i++)
			super.add(value[i]);
	}

	public final byte[] dequeue(int count) {
		byte bytes[] = new byte[count];
		// Asking for more than is held throws from get before anything is removed.
		for (int i = 0; i < count; i++)
			bytes[i] = super.get(i);

		super.removeRange(0, count);
		return bytes;
	}

	public final void discard(int count) {
		super.removeRange(0, count);
	}
}
