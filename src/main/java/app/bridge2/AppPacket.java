/*
 * One application packet received from the image screen: its type byte, command byte and payload.
 */
package app.bridge2;

/** Parsed fe dc ba frame of the upload protocol. */
public final class AppPacket {
    public final int type;
    public final int command;
    public final byte[] payload;

    public AppPacket(final int type, final int command, final byte[] payload) {
        this.type = type;
        this.command = command;
        this.payload = payload;
    }
}
