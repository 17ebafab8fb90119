/*
 * Binder proxy that creates a native barcode detector. It sends an object wrapper and detector
 * options as transaction 1 and converts the returned binder into a NativeBarcodeDetectorProxy for
 * the INativeBarcodeDetector interface. It returns null when the reply carries no binder.
 */
package app.gatt.codec;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import B3.BaseBinderProxy;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BarcodeDetectorProxy extends BaseBinderProxy implements DetectorCreator {
    public BarcodeDetectorProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }

    public final NativeBarcodeDetectorProxy transactDetector(IObjectWrapper wrapper, DetectorOptionsParcel options) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeStrongBinder(data, wrapper);
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 1);
        IBinder binder = reply.readStrongBinder();
        NativeBarcodeDetectorProxy detector = null;
        if (binder != null) {
            // When the binder lives in this process, queryLocalInterface returns the local object
            // and it is used directly; otherwise a new proxy wraps the remote binder with the same
            // descriptor.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            if (local instanceof NativeBarcodeDetectorProxy) {
                detector = (NativeBarcodeDetectorProxy) local;
            } else {
                detector = new NativeBarcodeDetectorProxy(binder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 2);
            }
        }
        // The reply is recycled only after the binder has been read from it.
        reply.recycle();
        return detector;
    }
}
