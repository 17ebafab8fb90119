/*
 * Stand-in for a media session internal (under an app name): the task that carries a message into
 * a queue, made by bridge2.DispatchRunnable kind 4.
 */
package app.tasks;

import app.listener.Queue;
import app.webkit.Message;

/** A task of the given kind for queue and message. */
public class Task {
    public final int kind;
    public final Queue queue;
    public final Message message;

    public Task(final int kind, final Queue queue, final Message message) {
        this.kind = kind;
        this.queue = queue;
        this.message = message;
    }
}
