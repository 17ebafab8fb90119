/*
 * Stand-in for a media session internal (under an app name): the message queue that
 * bridge2.DispatchRunnable kind 4 submits to.
 */
package app.listener;

import app.tasks.Task;

/** A queue bound to a handler's looper, counting pending messages. */
public abstract class Queue {
    /** A Handle. */
    public Object handle;
    public int pending;
    /** An Integer, the last value completed. */
    public Object lastValue;

    public abstract void submit(Task task);

    public abstract void complete(int value);
}
