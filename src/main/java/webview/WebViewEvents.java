/*
 * Hands a finished outcome to the listener registered under a key. No caller in this build
 * registers one (MessageUtils' send helpers are the only users and nothing calls them), so the
 * delivery target is unknown here.
 */
package webview;

import results.Outcome;

/**
 * Event hand-off used by MessageUtils.sendPigeonEvent / sendPigeonErrorEvent.
 */
public final class WebViewEvents {
    private WebViewEvents() {
    }

    /** The listener side is not part of the first commit, so this refuses rather than guess. */
    public static void emit(final String key, final Object param, final Outcome outcome) {
        throw new UnsupportedOperationException("no listener for " + key);
    }
}
