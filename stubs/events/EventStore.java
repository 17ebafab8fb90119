/*
 * Stand-in for the data-transport event store (library internal).
 */
package events;

import android.content.Context;
import ids.IdProvider;
import time.TimestampProvider;

/** Stores events for later upload. */
public class EventStore {
    public EventStore(final Context context, final TimestampProvider clock, final IdProvider ids) {
    }
}
