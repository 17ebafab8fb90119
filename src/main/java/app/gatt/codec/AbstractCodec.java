/*
 * Abstract base that only declares D0.g_2 and adds nothing of its own.
 */
package app.gatt.codec;

public abstract class AbstractCodec implements D0.g_2 {
}
