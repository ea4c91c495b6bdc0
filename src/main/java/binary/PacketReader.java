package binary;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** 
 * Packet reader for the binary I/O: fills an object's fields from the bytes of one packet.
 * The packet's first byte is its start mark; the fields follow it in declaration order, the
 * superclass's first. A byte takes one byte, a float four in the given order, a String a length
 * byte and that many ASCII characters, and an array as many elements as it already holds.
 */
public final class PacketReader {
  private ByteBuffer buffer;

  public PacketReader (byte[] data, ByteOrder order) {
    buffer = ByteBuffer.wrap (data).order (order);
  }

  public final void readInto (Object target) throws BinaryException {
    // Superclass fields come first, so each class from the target upward is put at the front of
    // the list.
    List classes = new ArrayList ();
    for (Class c = target.getClass (); c != Object.class; c = c.getSuperclass ())
      classes.add (0, c);
    try {
      // Position 1 skips the start mark, so a second call reads the same packet again from its
      // first field.
      buffer.position (1);
      for (int i = 0; i < classes.size (); i++) {
        for (Field field : ((Class)classes.get (i)).getDeclaredFields ()) {
          // Static fields take no bytes in the packet.
          if (Modifier.isStatic (field.getModifiers ()))
            continue;
          field.setAccessible (true);
          if (field.getType ().isArray ()) {
            // An array field must already hold an array; its length, not the packet, sets how many
            // elements are read.
            Object array = field.get (target);
            for (int j = 0; j < Array.getLength (array); j++)
              Array.set (array, j, read (field.getType ().getComponentType ()));
          }
          else
            field.set (target, read (field.getType ()));
        }
      }
    }
    catch (BufferUnderflowException e) {
      // Fields read before the underflow keep their new values.
      throw new BinaryException ("packet too short for " + target.getClass ().getName ());
    }
    catch (IllegalAccessException e) {
      throw new BinaryException (e);
    }
  }

  private Object read (Class type) throws BinaryException {
    if (type == byte.class)
      return buffer.get ();
    if (type == float.class)
      return buffer.getFloat ();
    if (type == String.class) {
      // The mask makes the length unsigned, 0 to 255, so a length byte of -56 gives 200
      // characters.
      byte[] chars = new byte[buffer.get () & 0xff];
      buffer.get (chars);
      return new String (chars, java.nio.charset.StandardCharsets.US_ASCII);
    }
    // Every other type fails, int and boolean included.
    throw new BinaryException ("unsupported field type " + type.getName ());
  }
}
