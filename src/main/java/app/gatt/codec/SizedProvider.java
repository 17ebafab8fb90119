/*
 * Anything that can report its size as an int.
 */
package app.gatt.codec;

public interface SizedProvider {
    int size();
}
