/*
 * A list view over the first length slots of an array that may be longer than the list; EMPTY is
 * one shared instance with no elements.
 */
package app.collect;


public final class RegularList extends ListView {
    public static final RegularList EMPTY = new RegularList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public RegularList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyAll(Object[] dst) {
        // The target must hold at least length slots: with length 2 over a four-slot array, only
        // elements[0] and elements[1] are copied and 2 is returned.
        System.arraycopy(this.elements, 0, dst, 0, this.length);
        return this.length;
    }

    @Override // java.util.List
    public final Object get(int i) {
        java.util.Objects.checkIndex(i, this.length);
        Object obj = this.elements[i];
        // A null slot throws NullPointerException instead of being returned.
        obj.getClass();
        return obj;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.length;
    }
}
