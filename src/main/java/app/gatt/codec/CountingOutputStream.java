/*
 * Counts the bytes written to it and discards the data, keeping the running total in the public
 * count field. Every kind value takes the same path in each method.
 */
package app.gatt.codec;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long count;
    public final int kind;

    public CountingOutputStream(int kind) {
        this.kind = kind;
    }

    @Override
    public final void write(int b) {
        switch (this.kind) {
            case 0:
            default:
                this.count++;
                break;
        }
    }

    @Override
    public final void write(byte[] bytes, int off, int len) {
        switch (this.kind) {
            case 0:
                // The range is accepted only when 0 <= off <= bytes.length, len >= 0 and off + len
                // stays within the array. For a 5-byte array, off 2 with len 3 adds 3 to count,
                // while len 4 throws.
                if (off >= 0) {
                    int length = bytes.length;
                    if (off <= length && len >= 0) {
                        int end = off + len;
                        // The end >= 0 check catches int overflow: off 1 with len
                        // Integer.MAX_VALUE wraps end to a negative value, which is rejected.
                        if (end <= length && end >= 0) {
                            this.count += len;
                            return;
                        }
                    }
                }
                throw new IndexOutOfBoundsException();
            default:
                if (off >= 0) {
                    int length = bytes.length;
                    if (off <= length && len >= 0) {
                        int end = off + len;
                        if (end <= length && end >= 0) {
                            this.count += len;
                            return;
                        }
                    }
                }
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public final void write(byte[] bytes) {
        switch (this.kind) {
            case 0:
            default:
                // There is no range to check here. A null array throws NullPointerException when
                // its length is read.
                this.count += bytes.length;
                break;
        }
    }
}
