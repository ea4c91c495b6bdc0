/*
 * Holds reflection data for one field: the Field fixed at construction, plus a FieldType, getter
 * and setter Methods filled in later through setters. Nothing here checks that those are set
 * before being read, and the ready and hidden flags can only ever be switched on.
 */
package binary;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** 
 * Field information for the binary I/O
 */
public final class FieldInfo {
  private Field field;
  private FieldType type;  
  /**
   * Both flags start false; their setters only set them to true and nothing resets them.
   */
  private boolean ready = false, hidden = false;
  private Method getter, setter;
  
  public final Field getField () {
    return field;
  }
  
  public final void setType (FieldType type) {
    this.type = type;
  }

  public final void setGetter (Method getter) {
    this.getter = getter;
  }
  
  public final void setSetter (Method setter) {
    this.setter = setter;
  }
  
  public final boolean isReady () {
    return ready;
  }

  public final void setReady () {
    ready = true;
  }
  
  public final Method getGetter () {
    return getter;
  }
  
  public final Method getSetter () {
    return setter;
  }
  
  public final void setHidden () {
    hidden = true;
  }
  
  public final FieldType getType () {
    return type;
  }
  
  public FieldInfo (Field field) {
    this.field = field;
  }
}
