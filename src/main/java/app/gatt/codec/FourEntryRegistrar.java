/*
 * Registers four tagged MessageType entries, numbered 1 to 4, each with AnalyzerCallback.DEFAULT,
 * when the class initialises. INSTANCE is created just before the registrations, because static
 * initializers run in textual order.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import i4.MessageHandler;

public final class FourEntryRegistrar implements MessageHandler {
    public static final FourEntryRegistrar INSTANCE = new FourEntryRegistrar();

    static {
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(3, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(4, AnalyzerCallback.DEFAULT)));
    }

    /**
     * Always throws the exception from MessageUtils.unsupported(obj); no message type is handled
     * here.
     */
    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.unsupported(obj);
    }
}
