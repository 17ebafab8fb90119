/*
 * Builds one of two activity services each time invoke is called: kind 0 gives an ActivityBridge
 * for the activity, and any other kind gives a UsbTcpRelay over the activity's
 * usbStreamController. Every call creates a new instance.
 */
package app.bridge2;

import kotlin.jvm.functions.Function0;

import chat.vibeforge.hutian.MainActivity;

public final class ServiceFactory implements Function0<Object> {
    public final MainActivity $tmp0;
    public final int kind;

    public ServiceFactory(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.$tmp0 = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ActivityBridge(this.$tmp0);
            default:
                // usbStreamController is read when invoke runs, not when the factory is
                // constructed.
                return new UsbTcpRelay(this.$tmp0.usbStreamController);
        }
    }
}
