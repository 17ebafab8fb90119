/*
 * Stand-in for a library entry that pairs a key with a LiveData (R8-shrunk lifecycle code).
 */
package app.capture;

/** An entry found by key, whose live data an observer can be attached to. */
public interface KeyedEntry {
    Object getKey();

    androidx.lifecycle.LiveData getLiveData();
}
