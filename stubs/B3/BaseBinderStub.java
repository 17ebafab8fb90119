/*
 * Stand-in for the play-services base binder stub (obfuscated as B3): service side of a remote
 * interface, a Binder that is its own IInterface.
 */
package B3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local binder for an interface descriptor (none when null).
 */
public class BaseBinderStub extends Binder implements IInterface {
    public BaseBinderStub(final String descriptor, final int kind) {
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
