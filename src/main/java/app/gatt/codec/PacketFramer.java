/*
 * Wraps a payload in a command frame and computes a 16-bit CRC over a byte range. The frame is
 * three fixed header bytes, two command bytes, a two-byte big-endian length, the payload and one
 * fixed trailer byte.
 */
package app.gatt.codec;

public abstract class PacketFramer {
    public static byte[] frame(byte[] data, int cmdH, int cmdL) {
        // Eight framing bytes are 3 header + 2 command + 2 length + 1 trailer, so 300 data bytes
        // give a 308-byte packet.
        byte[] packet = new byte[data.length + 8];
        packet[0] = -2;
        packet[1] = -36;
        packet[2] = -70;
        packet[3] = (byte) cmdH;
        packet[4] = (byte) cmdL;
        // Only the low 16 bits of the length are stored: for 300 bytes, packet[5] is 1 and
        // packet[6] is 44.
        packet[5] = (byte) ((data.length >>> 8) & 255);
        packet[6] = (byte) (data.length & 255);
        System.arraycopy(data, 0, packet, 7, data.length);
        packet[packet.length - 1] = -17;
        return packet;
    }

    public static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 255) << 8;
            for (int j = 0; j < 8; j++) {
                // Shifts MSB-first with polynomial 4129, starting from 0 with no final XOR, and
                // masks to 16 bits after every shift.
                crc = (crc & 32768) != 0 ? ((crc << 1) ^ 4129) & 65535 : (crc << 1) & 65535;
            }
        }
        return crc;
    }
}
