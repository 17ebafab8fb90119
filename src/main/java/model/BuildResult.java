/*
 * What an EntryBuilder builds.
 */
package model;

/**
 * Marker for a built result.
 */
public interface BuildResult {
}
