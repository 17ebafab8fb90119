/*
 * Gives the USB relay's next stream id: one more than the last, starting again at 0x00100000
 * before the int range runs out.
 */
package app.bridge2;

import java.util.function.IntUnaryOperator;

public final class SequenceCounter implements IntUnaryOperator {
    public SequenceCounter() {
    }

    @Override
    public final int applyAsInt(int n) {
        return n >= 0x7FFFFFFE ? 0x00100000 : n + 1;
    }
}
