/*
 * Stand-in for an androidx.emoji2 EmojiCompat internal (emoji2 classes under app names): the font-
 * request config found for a context.
 */
package app.emoji;

/** The config whose loader fetches the emoji font. */
public class FontConfig {
    public FontRequestLoader loader;
}
