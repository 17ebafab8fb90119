/*
 * Doubles a 16-byte block in GF(2^128), as done when deriving CMAC subkeys. Any other length is
 * rejected.
 */
package app.gatt.codec;

public abstract class CmacSubkeyDoubler {
    // Shifts the 16-byte block left by one bit and xors 0x87 into the last byte when the top bit was set.
    public static byte[] doubleBlock(byte[] block) {
        if (block.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            byte shifted = (byte) (block[i] << 1);
            result[i] = (byte) (shifted & 254);
            if (i < 15) {
                // For bytes 0 to 14, the low bit is the top bit of the next byte, which carries
                // the shift across byte boundaries. Byte 15 keeps a zero low bit.
                result[i] = (byte) (((byte) ((block[i + 1] >> 7) & 1)) | shifted);
            }
        }
        // When the top bit of block[0] is set, block[0] >> 7 is -1, so & 135 gives 135. When it is
        // clear, the result is 0.
        result[15] = (byte) ((((byte) ((block[0] >> 7) & 135)) ^ result[15]) & 255);
        return result;
    }
}
