/*
 * On first initialisation, registers a single tagged MessageType entry 1 with
 * AnalyzerCallback.DEFAULT. Any handle call throws the exception from MessageUtils.unsupported.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import i4.MessageHandler;

public final class OneEntryRegistrarAlt implements MessageHandler {
    public static final OneEntryRegistrarAlt INSTANCE = new OneEntryRegistrarAlt();

    static {
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.unsupported(obj);
    }
}
