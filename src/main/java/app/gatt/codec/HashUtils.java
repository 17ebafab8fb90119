/*
 * Mixes an int's bits by multiplying, rotating left 15 bits and multiplying again, all wrapping at
 * 32 bits.
 */
package app.gatt.codec;

public abstract class HashUtils {
   public static int mixHash(int value) {
      return Integer.rotateLeft((int)((long)value * -862048943L), 15) * 461845907;
   }
}
