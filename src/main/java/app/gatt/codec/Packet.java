/*
 * Type of AbstractSetBase's cached backing-set field, which nothing reads. Not the
 * AppPacket(int, int, byte[]) of the BLE uploader.
 */
package app.gatt.codec;

/**
 * Opaque cached value.
 */
public class Packet {
}
