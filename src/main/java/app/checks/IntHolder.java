/*
 * A mutable int shared between a task and the code that made it (a captured counter).
 */
package app.checks;

import java.io.Serializable;

/** Holds one int. */
public final class IntHolder implements Serializable {
    public int value;
}
