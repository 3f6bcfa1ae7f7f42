/*
 * Three non-final static int id fields, set when the class loads.
 */
package app.resources;

/**
 * Android resource ids.
 */
public abstract class ResourceIdsGroupA {
    public static int firstId = 2131296369;
    public static int secondId = 2131297051;
    public static int thirdId = 2131297122;
}
