/*
 * Registers MessageType entries 1 and 2, each with IntEncoding.DEFAULT, once at class
 * initialisation. Its handle method always throws the result of MessageUtils.castFailure.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class TwoEntryRegistrar implements MessageHandler {
    public static final TwoEntryRegistrar INSTANCE = new TwoEntryRegistrar();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
