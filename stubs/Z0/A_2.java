/*
 * Stand-in for media3's Clock (obfuscated Z0.A_2) as a maker of handlers on a looper.
 */
package Z0;

import android.os.Handler;
import android.os.Looper;

/** Makes handlers. */
public class A_2 {
    /** A handler on the looper, with an optional callback. */
    public C_2 a(final Looper looper, final Handler.Callback callback) {
        return new C_2(new Handler(looper, callback));
    }
}
