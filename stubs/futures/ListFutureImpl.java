/*
 * Stand-in for a futures library's list future, which takes its completer once (library internal).
 */
package futures;

import app.concurrent.Completer;

/** A future settled through its completer. */
public class ListFutureImpl {
    public Completer completer;
}
