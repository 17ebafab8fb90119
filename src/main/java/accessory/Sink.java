/*
 * Where the USB accessory writer reports that its link failed, so the owner can close the accessory.
 */
package accessory;

import java.io.IOException;

/** The owner of a UsbAccessoryWriter. */
public interface Sink {
    void onWriteFailed(IOException error);
}
