/*
 * A mutable reference one thread fills in for another, as the TTS engine set-up uses it.
 */
package runtime;

/** Holds one object. */
public final class ValueHolder {
    public Object value;
}
