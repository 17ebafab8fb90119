/*
 * At class load, registers MessageType entries 1 and 2 with AnalyzerCallback.DEFAULT, one call
 * each. Any handle call throws the exception that MessageUtils.unsupported builds from the first
 * argument.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import i4.MessageHandler;

public final class TwoEntryRegistrarE4 implements MessageHandler {
    public static final TwoEntryRegistrarE4 INSTANCE = new TwoEntryRegistrarE4();

    static {
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.register(MessageUtils.tagged(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.unsupported(obj);
    }
}
