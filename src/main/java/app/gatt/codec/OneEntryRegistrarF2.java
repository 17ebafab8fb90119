/*
 * Registers a single MessageType entry, 1 with IntEncoding.DEFAULT, during class
 * initialisation. The handle method always throws MessageUtils.castFailure(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class OneEntryRegistrarF2 implements MessageHandler {
    public static final OneEntryRegistrarF2 INSTANCE = new OneEntryRegistrarF2();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
