/*
 * Stand-in for a media library interface (obfuscated p4.m_2) with one getter, E(), that CodecInfo
 * implements.
 */
package p4;

/** Supplies one value. */
public interface m_2 {
    Object E();
}
