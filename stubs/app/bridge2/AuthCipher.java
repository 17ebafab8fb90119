/*
 * Stand-in for the image screen's device-authentication block cipher. Its key material and its
 * algorithm are not in the repository, so the tables are zero-filled at the lengths the callers
 * index and the transform is a plain XOR with the key words: a real device will not accept the
 * answer, while a test device that does not check it lets the handshake go on.
 */
package app.bridge2;

/** Key tables and block transform that GattUploader's challenge answer uses. */
public final class AuthCipher {
    /** Lookup table of the cipher (read by the caller, not used; blank in the source). */
    public static final int[] TABLE = new int[256];
    /** Mask added between the two passes (blank in the source). */
    public static final int[] MASK = new int[16];
    /** First-pass key (blank in the source). */
    public static final int[] KEY = new int[16];

    private AuthCipher() {
    }

    /** Round keys for a 16-word key; here the key words themselves. */
    public static int[] expandKey(final int[] key) {
        return key.clone();
    }

    /** Transforms the 16-word block in place with the round keys; mode 0 and 1 are the two passes. */
    public static void transform(final int[] block, final int[] roundKeys, final int mode) {
        for (int index = 0; index < block.length; index++) {
            block[index] = (block[index] ^ roundKeys[index % roundKeys.length]) & 0xff;
        }
    }
}
