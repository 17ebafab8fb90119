/*
 * Throws NullPointerException naming the index of the first null among the first count elements.
 * Slots at or past count are not checked.
 */
package app.gatt.codec;

public abstract class ArrayNullChecks {
    public static void checkNotNullElements(int count, Object[] objArr) {
        for (int index = 0; index < count; index++) {
            if (objArr[index] == null) {
                throw new NullPointerException(com.google.crypto.tink.shaded.protobuf.W_2.d(index, "at index "));
            }
        }
    }
}
