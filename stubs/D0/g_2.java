/*
 * Stand-in for an obfuscated library interface (D0.g_2) that AbstractCodec declares; nothing
 * calls a member of it.
 */
package D0;

/**
 * Marker interface.
 */
public interface g_2 {
}
