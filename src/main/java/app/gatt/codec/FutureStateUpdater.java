/*
 * Abstract set of atomic operations on a future's state: compare-and-set on its listeners, value
 * and waiters, plus plain setters for a waiter's next link and its thread.
 */
package app.gatt.codec;

import app.concurrent.FutureStateHolder;
import app.concurrent.FutureWaiter;
import app.concurrent.Listeners;

public abstract class FutureStateUpdater {
    public abstract boolean compareAndSetListeners(FutureStateHolder futureState, Listeners expect, Listeners update);

    public abstract boolean compareAndSetValue(FutureStateHolder futureState, Object expect, Object update);

    public abstract boolean compareAndSetWaiters(FutureStateHolder futureState, FutureWaiter expect, FutureWaiter update);

    public abstract void setWaiterNext(FutureWaiter waiter, FutureWaiter next);

    public abstract void setWaiterThread(FutureWaiter waiter, Thread thread);
}
