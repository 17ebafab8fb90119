/*
 * Throws NullPointerException naming the index of the first null among the first count elements.
 * Slots at or past count are not checked.
 */
package app.gatt.codec;

public abstract class ArrayNullChecks {
    public static void checkNotNullElements(int count, Object[] objArr) {
        for (int index = 0; index < count; index++) {
            if (objArr[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
    }
}
