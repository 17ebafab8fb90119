/*
 * Binder proxy that creates a native barcode detector. It sends an object wrapper and detector
 * options as transaction 1 and converts the returned binder into a TypedArrayProxy for the
 * INativeBarcodeDetector interface. It returns null when the reply carries no binder.
 */
package app.gatt.codec;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import B3.BaseBinderProxy;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BarcodeDetectorProxy extends BaseBinderProxy implements DetectorCreator {
    public BarcodeDetectorProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }

    public final TypedArrayProxy transactDetector(IObjectWrapper wrapper, DetectorOptionsParcel options) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeStrongBinder(data, wrapper);
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 1);
        IBinder readStrongBinder = reply.readStrongBinder();
        TypedArrayProxy typedArrayProxy = null;
        if (readStrongBinder != null) {
            // When the binder lives in this process, queryLocalInterface returns the local object
            // and it is used directly; otherwise a new proxy wraps the remote binder with the same
            // descriptor.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            if (queryLocalInterface instanceof TypedArrayProxy) {
                typedArrayProxy = (TypedArrayProxy) queryLocalInterface;
            } else {
                typedArrayProxy = new TypedArrayProxy(readStrongBinder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 2);
            }
        }
        // The reply is recycled only after the binder has been read from it.
        reply.recycle();
        return typedArrayProxy;
    }
}
