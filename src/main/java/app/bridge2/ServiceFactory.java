/*
 * Builds one of two activity services each time invoke is called: kind 0 gives a FileSaver
 * for the activity, and any other kind gives a UsbTcpRelay over the activity's
 * usbStreamController. Every call creates a new instance.
 */
package app.bridge2;

import kotlin.jvm.functions.Function0;

import chat.vibeforge.hutian.MainActivity;

public final class ServiceFactory implements Function0<Object> {
    public final MainActivity activity;
    public final int kind;

    public ServiceFactory(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new FileSaver(this.activity);
            default:
                // usbStreamController is read when invoke runs, not when the factory is
                // constructed.
                return new UsbTcpRelay(this.activity.usbStreamController);
        }
    }
}
