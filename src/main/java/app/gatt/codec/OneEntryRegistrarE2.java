/*
 * Registers one tagged MessageType entry, 1 with IntEncoding.DEFAULT, when the class first
 * loads. handle always throws the exception from MessageUtils.castFailure.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class OneEntryRegistrarE2 implements MessageHandler {
    public static final OneEntryRegistrarE2 INSTANCE = new OneEntryRegistrarE2();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
