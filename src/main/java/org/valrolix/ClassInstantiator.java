package org.valrolix;

/**
 * Returns an instance of a specified class
 */
public final class ClassInstantiator implements Instantiator {
    private String className = null;
    private Object instance = null;
    
    
    /**
     * Returns the instance corresponding to the className or null if no instance exists
     * 
     * @return instance of the Class object specified by className
     */
    @Override
    public final Object getInstance() {
        // Stays null until a load succeeds; a null className keeps the earlier instance, and a
        // failed load clears it.
        return this.instance;
    }
    
    /**
     * Sets the className, for which we create the instance
     * 
     * @param className : full name of the class for which we create the instance
     */
    @Override
    public final void setClassName(final String className) {
        this.className = className;
        
        //attempt to create instance
        if(this.className != null) {
            try {
                // The context class loader is tried first so classes visible only to it can load;
                // any failure, including a missing no-arg constructor, falls through to
                // Class.forName.
                this.instance = Thread.currentThread().getContextClassLoader().loadClass(this.className).newInstance();
            } catch (final Exception ex) {
                try {
                    this.instance = Class.forName(this.className).newInstance();
                } catch(final Exception e) {
                    // instantiation failed; no instance of an earlier class is kept
                    this.instance = null;
                }
            }        
        }
    }
    
}
