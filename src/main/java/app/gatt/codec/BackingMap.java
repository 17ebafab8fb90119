/*
 * The map behind a SampleMultimap multimap: each key maps to the collection of its values.
 */
package app.gatt.codec;

import java.util.HashMap;

/**
 * Key to value-collection map.
 */
public class BackingMap extends HashMap {
}
