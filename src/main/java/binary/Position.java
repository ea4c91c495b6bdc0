package binary;

/** 
 * Field position annotation for the binary I/O
 */
public @interface Position {
  /**
   * Position assigned to the annotated field for binary I/O.
   */
  int position ();  
}
