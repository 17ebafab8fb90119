/*
 * Target that accepts len bytes of buf starting at off.
 */
package app.gatt.codec;

import java.io.IOException;

public abstract class ByteSink {
    public abstract void write(byte[] buf, int off, int len) throws IOException;
}
