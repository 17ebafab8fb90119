/*
 * Stand-in for the camera plugin value that ResultMapper kind 8 replies with; only its type is used.
 */
package app.bridge;

/** A camera plugin result value. */
public final class ResultPayload {
}
