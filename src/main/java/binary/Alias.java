package binary;

/** 
 * Field alias annotation, assigns an alias for an object field
 */
public @interface Alias {
  /**
   * The alias assigned to the annotated field for binary I/O.
   */
  String value ();  
}
