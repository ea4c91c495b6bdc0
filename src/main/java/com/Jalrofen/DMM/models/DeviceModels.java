/*
 * Groups device model name strings into lists by model family and keeps one shared, mutable
 * selected index.
 */
package com.Jalrofen.DMM.models;

public final class DeviceModels {

    public static final String[] modelNames = {
        "DT-99S", 
        "DT-9979", 
        "DT 9979", 
        "DT-9989", 
        "FI279MG"
    };
    
    public static final String[] model9969Names = {
        "DT-9969"
    };
    
    public static final String[] model9959Names = {
    	"DT-9959", 
    	"DT-989"
    };
    
    public static final String[] model9939Names = {
    	"DT-9939B", 
    	"DT-9939"
    };
    
    /**
     * Starts at -1, below every valid array index.
     */
    public static int selectedIndex = -1;
}
