/*
 * Stands in for the connectivity plugin's broadcast receiver (obfuscated j5.a_2) that
 * NetworkCallbackAdapter kind 2 posts to; nothing in the app creates it. Only the members read.
 */
package j5;

import android.os.Handler;

/** Connectivity receiver: a holder of the ConnectivityManager, and its handler. */
public class a_2 {
    public Source a;
    public Handler c;

    /** Holder of the ConnectivityManager, in b. */
    public static class Source {
        public Object b;
    }
}
