package org.valrolix;

/**
 * Makes an instance of a class given by name
 */
public interface Instantiator {
    /**
     * Gives the instance made for the class last passed to setClassName.
     */
    Object getInstance();

    void setClassName(String className);
}
