/*
 * Stand-in for the datatransport Encoding: a payload encoding named by a string ("json", "proto"),
 * equal by name.
 */
package app.events;

/**
 * Named payload encoding.
 */
public final class Encoding {
    public final String name;

    public Encoding(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Encoding && name.equals(((Encoding) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
