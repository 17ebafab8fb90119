/*
 * Stand-in for androidx.media's AudioAttributesImpl (media is served, but the Api21 constructor the
 * code calls is package-private there).
 */
package androidx.media;

/** Version-specific audio attributes. */
public interface AudioAttributesImpl {
}
