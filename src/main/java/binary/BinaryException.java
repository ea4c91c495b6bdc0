/*
 * Checked exception for the binary I/O, built empty, around a cause, or with a message.
 */
package binary;

/** 
 * Binary exception for the binary I/O
 */
@SuppressWarnings ("serial")
public final class BinaryException extends Exception {
  
  public BinaryException () {
    super ();
  }
  
  public BinaryException (Throwable cause) {
    super (cause);
  }
  
  public BinaryException (String message) {
    super (message);
  }
}
