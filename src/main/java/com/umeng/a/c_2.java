/*
 * Declares an empty public interface with no methods or constants.
 */
package com.umeng.a;

public interface c_2
{
}
