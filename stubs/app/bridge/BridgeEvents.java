/*
 * Stand-in for the event hand-off that MessageUtils' send helpers give a finished outcome to, under
 * a key (not in the repo; nothing in the app calls those helpers, so nothing reaches it).
 */
package app.bridge;

import results.Outcome;

/**
 * Event hand-off used by MessageUtils.sendEvent / sendErrorEvent.
 */
public final class BridgeEvents {
    private BridgeEvents() {
    }

    /** The listener side is not in the repo, so this refuses rather than guess. */
    public static void emit(final String key, final Object param, final Outcome outcome) {
        throw new UnsupportedOperationException("no listener for " + key);
    }
}
