/*
 * Registers MessageType entries 1, 2 and 3, each paired with AnalyzerCallback.DEFAULT, in its
 * static initializer, which runs once per class load. The handle method never returns normally: it
 * always throws MessageUtils.unsupported(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import i4.MessageHandler;

public final class ThreeEntryRegistrar implements MessageHandler {
    public static final ThreeEntryRegistrar INSTANCE = new ThreeEntryRegistrar();

    static {
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(3, AnalyzerCallback.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.unsupported(obj);
    }
}
