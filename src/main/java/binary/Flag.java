/*
 * Declares an annotation type with no elements, usable only as a marker.
 */
package binary;

public @interface Flag {
}
