/*
 * Stands in for the connectivity plugin's helper (obfuscated i.P_2) that turns network
 * capabilities into the list of connection types NetworkCallbackAdapter kind 2 posts.
 */
package i;

import android.net.NetworkCapabilities;

import java.util.ArrayList;

/** Capability helper; the stand-in reports no connection types. */
public final class P_2 {
    private P_2() {
    }

    public static ArrayList v(final NetworkCapabilities capabilities) {
        return new ArrayList();
    }
}
