/*
 * One non-final static int id field, assigned at class load.
 */
package app.resources;

/**
 * Android resource id.
 */
public abstract class ResourceIdsGroupB {
    public static int id = 2131493086;
}
