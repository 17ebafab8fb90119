/*
 * Stand-in for the barcode detector creator interface of the play-services vision service.
 */
package app.gatt.codec;

import android.os.IInterface;

/**
 * Marker for both ends of the detector-creator binder interface.
 */
public interface DetectorCreator extends IInterface {
}
