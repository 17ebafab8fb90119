/*
 * Registers two tagged MessageType entries, 1 and 2, both with IntEncoding.DEFAULT, at class
 * initialisation. The handle method ignores its second argument and always throws
 * MessageUtils.castFailure(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class TwoEntryRegistrarE3 implements MessageHandler {
    public static final TwoEntryRegistrarE3 INSTANCE = new TwoEntryRegistrarE3();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
