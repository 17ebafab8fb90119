/*
 * Registers one MessageType entry, number 1 with IntEncoding.DEFAULT, during class
 * initialisation. Its handle method always throws MessageUtils.castFailure(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class OneEntryRegistrar implements MessageHandler {
    public static final OneEntryRegistrar INSTANCE = new OneEntryRegistrar();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
