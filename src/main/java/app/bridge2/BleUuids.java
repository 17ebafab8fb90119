/*
 * Fixed Bluetooth LE identifiers for one service, its characteristics and a descriptor, created
 * once when the class loads.
 */
package app.bridge2;

import java.util.UUID;

public abstract class BleUuids {
    public static final UUID CHAR_AE01;
    public static final UUID CHAR_AE02;
    public static final UUID CHAR_FD01;
    public static final UUID CHAR_FD02;
    public static final UUID CHAR_FD03;
    public static final UUID CHAR_FD05;
    public static final UUID CLIENT_CONFIG_DESCRIPTOR;
    public static final UUID SERVICE_AE00 = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");

    static {
        // Values of the form 0000xxxx-0000-1000-8000-00805f9b34fb are built on the Bluetooth base
        // UUID, so each one differs only in its 16-bit short form, such as ae01.
        CHAR_AE01 = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
        CHAR_AE02 = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
        UUID.fromString("c2e6fd00-e966-1000-8000-bef9c223df6a");
        CHAR_FD01 = UUID.fromString("c2e6fd01-e966-1000-8000-bef9c223df6a");
        CHAR_FD02 = UUID.fromString("c2e6fd02-e966-1000-8000-bef9c223df6a");
        CHAR_FD03 = UUID.fromString("c2e6fd03-e966-1000-8000-bef9c223df6a");
        UUID.fromString("c2e6fd04-e966-1000-8000-bef9c223df6a");
        CHAR_FD05 = UUID.fromString("c2e6fd05-e966-1000-8000-bef9c223df6a");
        UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        // Short form 2902 is the standard client characteristic configuration descriptor, through
        // which notifications on a characteristic are switched on.
        CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}
