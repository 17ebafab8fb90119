/*
 * Read-only map that KeySet and MapEntrySet are views of; they only look values up by key.
 */
package app.gatt.codec;

import java.util.AbstractMap;

/**
 * Map whose views live in app/collect; subclasses give entrySet().
 */
public abstract class CodecMap extends AbstractMap {
}
