/*
 * A one-element list view into an array, read at a fixed offset with a stride of two.
 */
package app.collect;


public final class SingletonSlice extends ListView {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int size;

    public SingletonSlice(int offset, Object[] elements) {
        this.elements = elements;
        this.offset = offset;
        this.size = 1;
    }

    @Override // java.util.List
    public final Object get(int i) {
        java.util.Objects.checkIndex(i, this.size);
        // Index i maps to slot 2i plus offset; with offset 1 and i 0 it reads elements[1]. A null
        // slot throws NullPointerException on the next line.
        Object obj = this.elements[i + i + this.offset];
        obj.getClass();
        return obj;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.size;
    }
}
