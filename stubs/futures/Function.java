/*
 * Stand-in for an asynchronous function of a futures library (library internal).
 */
package futures;

import app.concurrent.ListenableFuture;

/** Maps an input to a future result. */
public interface Function {
    ListenableFuture apply(Object input);
}
