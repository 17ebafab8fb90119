/*
 * Registers four tagged MessageType entries, numbered 1 to 4, each with IntEncoding.DEFAULT,
 * when the class initialises. INSTANCE is created just before the registrations, because static
 * initializers run in textual order.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class FourEntryRegistrar implements MessageHandler {
    public static final FourEntryRegistrar INSTANCE = new FourEntryRegistrar();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws the exception from MessageUtils.castFailure(obj); no message type is handled
     * here.
     */
    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
