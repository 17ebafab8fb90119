/*
 * Stand-in for the encoders library's field descriptor (obfuscated as i4.c_2): a field name plus
 * its property map (annotation class to annotation value).
 */
package i4;

import java.util.Map;

/**
 * Names one encoded field and carries its properties.
 */
public final class c_2 {
    public final String name;
    public final Map properties;

    public c_2(final String name, final Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
