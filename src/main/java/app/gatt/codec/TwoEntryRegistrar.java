/*
 * Registers MessageType entries 1 and 2, each with AnalyzerCallback.DEFAULT, once at class
 * initialisation. Its handle method always throws the result of MessageUtils.unsupported.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import i4.MessageHandler;

public final class TwoEntryRegistrar implements MessageHandler {
    public static final TwoEntryRegistrar INSTANCE = new TwoEntryRegistrar();

    static {
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.unsupported(obj);
    }
}
