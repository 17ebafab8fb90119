/*
 * A mutable flag one thread sets for another, as the TTS engine set-up uses it.
 */
package runtime;

/** Holds one boolean. */
public final class FlagHolder {
    public boolean value;
}
