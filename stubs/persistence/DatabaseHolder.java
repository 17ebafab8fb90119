/*
 * Stand-in for the data-transport SQLite event store (library internal).
 */
package persistence;

import android.database.sqlite.SQLiteDatabase;
import tasks.SystemClock;

/** The event database with its clock and retention. */
public class DatabaseHolder {
    /** How long events are kept. */
    public static class Retention {
        public long maxAgeMs;
    }

    public SystemClock clock;
    public Retention retention;

    public SQLiteDatabase open() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
