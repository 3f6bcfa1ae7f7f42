/*
 * A single non-final static int id, assigned when loaded.
 */
package app.resources;

/**
 * Android resource id.
 */
public abstract class ResourceIdsGroupC {
    public static int id = 2131820811;
}
