package binary;

import java.lang.reflect.Field;
import java.util.HashMap;

/** 
 * Field type lookup for the binary I/O
 */
public final class FieldTypes {
  private static HashMap byName = new HashMap ();
  private static HashMap byDescriptor = new HashMap ();
  
  static {
    for (FieldType e : FieldType.values ()) {
      byName.put (e.typeName, e);
      byDescriptor.put (e.descriptor, e);
    }
  }
  
  public static final FieldType typeOf (Field field) {
    FieldType result;
    
    if (!field.getType ().isArray ()) {
      String name = field.getType ().getName ();
      // A non-array type whose class name has no entry, such as a user class, falls back to
      // OBJECT.
      result = (FieldType)byName.get (name);
      if (result == null)
        result = FieldType.OBJECT;
    }
    else {
      // array class names look like "[I", the second char is the component descriptor
      char ch = field.getType ().getName ().charAt (1);
      // A multi-dimensional array shows '[' here, not its element type, and any char without a
      // descriptor entry falls back to OBJECT.
      result = (FieldType)byDescriptor.get (ch);
      if (result == null)
        result = FieldType.OBJECT;
    }
    
    return result;
  }
};
