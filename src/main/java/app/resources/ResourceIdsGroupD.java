/*
 * Two non-final static int id fields, set when the class loads.
 */
package app.resources;

/**
 * Android resource ids.
 */
public abstract class ResourceIdsGroupD {
    public static int firstId = 2131886199;
    public static int secondId = 2131886200;
}
