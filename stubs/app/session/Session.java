/*
 * Stand-in for a media session internal (under an app name): the chain session.owner.engine.queue
 * that bridge2.DispatchRunnable kind 4 follows. Nothing in the app builds one.
 */
package app.session;

import app.listener.Queue;

/** A session whose owner's engine holds the message queue. */
public class Session {
    public Owner owner;

    /** The session's owner. */
    public static class Owner {
        public Engine engine;
    }

    /** The owner's engine. */
    public static class Engine {
        public Queue queue;
    }
}
