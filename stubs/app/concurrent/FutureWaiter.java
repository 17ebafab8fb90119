/*
 * Stand-in for a Guava-style AbstractFuture waiter node (a thread blocked in get).
 */
package app.concurrent;

/** One blocked thread in a future's waiter list. */
public class FutureWaiter {
}
