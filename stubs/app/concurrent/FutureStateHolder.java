/*
 * Stand-in for the state object of a Guava-style AbstractFuture, updated atomically by
 * FutureStateUpdater.
 */
package app.concurrent;

/** Holds a future's value, listeners and waiters. */
public class FutureStateHolder {
}
