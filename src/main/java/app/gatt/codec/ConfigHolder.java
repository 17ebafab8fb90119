/*
 * Immutable holder that copies five values out of a BuilderState, casting each to its concrete
 * field type.
 */
package app.gatt.codec;

public final class ConfigHolder {
    public final ConfigType config;
    public final PrimaryType primary;
    public final ResendTask left;
    public final ResendTask right;
    public final SecondaryType secondary;

    public ConfigHolder(BuilderState builder) {
        // A builder slot holding some other type fails here with ClassCastException, so the holder
        // is never half-built.
        this.primary = (PrimaryType) builder.primary;
        this.secondary = (SecondaryType) builder.secondary;
        this.left = (ResendTask) builder.left;
        this.right = (ResendTask) builder.right;
        this.config = (ConfigType) builder.config;
    }
}
