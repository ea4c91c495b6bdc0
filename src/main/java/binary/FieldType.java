package binary;

/** 
 * Field types known to the binary I/O, by Java type name and JVM descriptor
 */
public enum FieldType {
  BOOLEAN ("boolean", 'Z'),
  BYTE ("byte", 'B'),
  CHAR ("char", 'C'),
  SHORT ("short", 'S'),
  INT ("int", 'I'),
  LONG ("long", 'J'),
  FLOAT ("float", 'F'),
  DOUBLE ("double", 'D'),
  /**
   * STRING takes T so it differs from OBJECT's L, which String would share as a JVM descriptor.
   */
  STRING ("java.lang.String", 'T'),
  OBJECT ("java.lang.Object", 'L');

  public final String typeName;
  public final char descriptor;

  FieldType (String typeName, char descriptor) {
    this.typeName = typeName;
    this.descriptor = descriptor;
  }
};
