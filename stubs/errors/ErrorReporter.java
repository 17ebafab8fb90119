/*
 * Stand-in for the receiver ChannelHandler's last kind reports throwables to (not in the repo;
 * nothing in the app reaches that kind).
 */
package errors;

/** Takes errors. */
public interface ErrorReporter {
    void report(Throwable error);
}
