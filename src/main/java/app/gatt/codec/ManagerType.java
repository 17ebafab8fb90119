/*
 * Type of the manager a ManagerHolder holds; also the source a SourceKey groups by.
 */
package app.gatt.codec;

/**
 * Opaque manager value; no members are read by its users.
 */
public class ManagerType {
}
