/*
 * Where the USB accessory writer reports that its link failed, so the owner can close the accessory.
 */
package accessory;

import java.io.IOException;

/** The owner of a UsbAccessoryWriter, told when a write fails. */
public interface WriteFailureListener {
    void onWriteFailed(IOException error);
}
