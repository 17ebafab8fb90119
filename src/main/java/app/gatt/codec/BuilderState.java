/*
 * Mutable parts of a SourceKey (source, flag, filter, first, second) or of a ConfigHolder
 * (primary, secondary, left, right, config); each holder's constructor checks its parts by type.
 */
package app.gatt.codec;

/**
 * Parts gathered before an immutable key or holder is built.
 */
public class BuilderState {
    public Object source;
    public Object flag;
    public Object filter;
    public Object first;
    public Object second;
    public Object primary;
    public Object secondary;
    public Object left;
    public Object right;
    public Object config;
}
