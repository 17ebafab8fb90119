/*
 * Stand-in for a Guava-style AbstractFuture listener list node.
 */
package app.concurrent;

/** One listener entry of a future. */
public class Listeners {
}
