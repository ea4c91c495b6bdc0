/*
 * Reads primitives from a wrapped stream like DataInput, but assembles multi-byte values (char,
 * short, int, long and the float and double built on them) in little-endian order. Each such read
 * first fills the shared 8-byte scratch buffer with readFully, so it throws EOFException rather
 * than return a partial value. Single-byte reads, readLine and readUTF go straight to
 * DataInputStream and keep its formats, so readUTF's two-byte length prefix stays big-endian.
 */
package binary;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 * Binary data input for the binary I/O, the major difference between this 
 * and standard Java's DataInput is this version always reads integer values 
 * in little-endian order. 
 */
public final class BinaryDataInput implements DataInput {
  private DataInputStream dataStream;
  private InputStream input;
  /**
   * Scratch space reused by every multi-byte read; eight bytes covers readLong, the widest.
   * Concurrent reads on one instance would overwrite each other's bytes.
   */
  byte[] buffer;
  
  public BinaryDataInput (InputStream input) {
    this.input = input;
    dataStream = new DataInputStream (input);
    buffer = new byte[8];
  }
  
  public final boolean readBoolean () throws IOException {
    return dataStream.readBoolean ();
  }

  public final byte readByte () throws IOException {
    return dataStream.readByte ();
  }

  public final char readChar () throws IOException {
    // Byte 0 is the low byte: {0x41, 0x00} gives 'A'.
    dataStream.readFully (buffer, 0, 2);
    return (char)((buffer[1] & 0xff) << 8 | (buffer[0] & 0xff));
  }

  public final double readDouble () throws IOException {
    return Double.longBitsToDouble (readLong ());
  }

  public final float readFloat () throws IOException {
    return Float.intBitsToFloat (readInt ());
  }
  
  public final void readFully (byte[] buffer) throws IOException {
    dataStream.readFully (buffer, 0, buffer.length);
  }
  
  public final void readFully (byte[] buffer, int offset, int length) throws IOException {
    dataStream.readFully (buffer, offset, length);
  }

  public final int readInt () throws IOException {
    dataStream.readFully (buffer, 0, 4);
    // The top byte is left unmasked because its sign bits are shifted out past bit 31; the lower
    // three are masked so sign extension cannot spill into higher bits. {0x78, 0x56, 0x34, 0x12}
    // gives 0x12345678.
    return buffer[3] << 24 |
      (buffer[2] & 0xff) << 16 | 
      (buffer[1] & 0xff) << 8 | 
      (buffer[0] & 0xff);
  }

  public final String readLine () throws IOException {
    return dataStream.readLine ();
  }

  public final long readLong () throws IOException {
    dataStream.readFully (buffer, 0, 8);
    // Each byte is widened to long before shifting, because an int shift of 32 or more would wrap
    // around.
    return (long)buffer[7] << 56 |
    (long)(buffer[6] & 0xff) << 48 | 
    (long)(buffer[5] & 0xff) << 40 |
    (long)(buffer[4] & 0xff) << 32 | 
    (long)(buffer[3] & 0xff) << 24 | 
    (long)(buffer[2] & 0xff) << 16 | 
    (long)(buffer[1] & 0xff) << 8 | 
    (long)(buffer[0] & 0xff);
  }

  public final short readShort () throws IOException {
    dataStream.readFully (buffer, 0, 2);
    // {0xFF, 0xFF} gives -1 here, while readUnsignedShort gives 65535 for the same bytes.
    return (short)((buffer[1] & 0xff) << 8 | (buffer[0] & 0xff));
  }

  public final String readUTF () throws IOException {
    return dataStream.readUTF ();
  }

  public final int readUnsignedByte () throws IOException {
    return dataStream.readUnsignedByte ();
  }

  public final int readUnsignedShort () throws IOException {
    dataStream.readFully (buffer, 0, 2);
    // No cast back to short, so the result stays in 0 to 65535.
    return (buffer[1] & 0xff) << 8 | (buffer[0] & 0xff);
  }

  public final int skipBytes (int count) throws IOException {
    return dataStream.skipBytes (count);
  }
}
