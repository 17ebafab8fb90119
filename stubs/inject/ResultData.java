/*
 * Stand-in for a dependency-injection holder of the app context (library internal).
 */
package inject;

/** Holds a context. */
public class ResultData {
    public Object context;
}
