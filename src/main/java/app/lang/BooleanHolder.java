/*
 * A mutable boolean shared between a task and the code that made it (a captured flag).
 */
package app.lang;

import java.io.Serializable;

/** Holds one boolean. */
public final class BooleanHolder implements Serializable {
    public boolean value;
}
