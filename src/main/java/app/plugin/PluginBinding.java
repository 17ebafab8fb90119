/*
 * A plugin binding's value, which ManagerHolder reads as its ManagerType.
 */
package app.plugin;

/**
 * Holds the bound value.
 */
public class PluginBinding {
    public Object value;
}
