/*
 * During class initialisation, registers MessageType entries 1 and 2 paired with
 * AnalyzerCallback.DEFAULT. The handle method never completes normally: it always throws the
 * exception from MessageUtils.unsupported.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import i4.MessageHandler;

public final class TwoEntryRegistrarF3 implements MessageHandler {
    public static final TwoEntryRegistrarF3 INSTANCE = new TwoEntryRegistrarF3();

    static {
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.unsupported(obj);
    }
}
