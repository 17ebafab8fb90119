/*
 * One system packet received from the image screen (checksummed 9e frames): command byte and
 * payload.
 */
package app.bridge2;

/** Parsed system frame; the third argument is unused. */
public final class SystemPacket {
    public final int command;
    public final byte[] payload;

    public SystemPacket(final int command, final byte[] payload, final int unused) {
        this.command = command;
        this.payload = payload;
    }
}
