/*
 * An interface with no methods, usable only as a type tag.
 */
package com.renmebex.test.listener;

public interface ListenerStub {
}
