/*
 * Client-side binder proxy of the native barcode detector with one call: it sends an object
 * wrapper and frame metadata as transaction 1 and reads back a typed array of BarcodeResult.
 */
package app.gatt.codec;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import B3.BaseBinderProxy;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeBarcodeDetectorProxy extends BaseBinderProxy {
    public NativeBarcodeDetectorProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }

    public final BarcodeResult[] transactTypedArray(IObjectWrapper wrapper, FrameMetadata metadata) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeStrongBinder(data, wrapper);
        // Following the usual AIDL layout, the 1 marks the parcelable that follows as present,
        // ahead of its own fields.
        data.writeInt(1);
        metadata.writeToParcel(data, 0);
        Parcel reply = transactAndRead(data, 1);
        BarcodeResult[] results = reply.createTypedArray(BarcodeResult.CREATOR);
        reply.recycle();
        return results;
    }
}
