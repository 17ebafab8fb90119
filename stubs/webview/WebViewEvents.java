/*
 * Stand-in for the webview plugin's event hand-off that MessageUtils' pigeon send helpers give a
 * finished outcome to, under a key (not in the repo; nothing in the app calls those helpers).
 */
package webview;

import results.Outcome;

/**
 * Event hand-off used by MessageUtils.sendPigeonEvent / sendPigeonErrorEvent.
 */
public final class WebViewEvents {
    private WebViewEvents() {
    }

    /** The listener side is not in the repo, so this refuses rather than guess. */
    public static void emit(final String key, final Object param, final Outcome outcome) {
        throw new UnsupportedOperationException("no listener for " + key);
    }
}
