/*
 * Packs a receiver, three arguments and a count so that one Runnable class can perform either of
 * two deferred calls, chosen by kind.
 */
package app.bridge2;

import android.util.Pair;

/** Runnable that performs one of two deferred calls, selected by {@code kind}. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int count;

    public TaskRunnable(Object receiver, Object first, Object second, Object third, int count, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
        this.third = third;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 resends through GattUploader.sendCommand with count plus one; for example, count
                    // 2 sends with 3.
                    int next = count + 1;
                    ((GattUploader) receiver).sendCommand((byte[]) first, (String) second, (Runnable) third, next);
                    return;
                }
            default:
                {
                    // Every other kind takes the two values of the Pair in first as the leading
                    // arguments of listener.y.
                    e1.c_2 listener = ((d1.a0_2) receiver).b.h;
                    Pair ids = (Pair) first;
                    listener.y((Integer) ids.first, (t1.H_2) ids.second, (t1.z_2) second, (q1.g_2) third, count);
                    return;
                }
        }
    }
}
