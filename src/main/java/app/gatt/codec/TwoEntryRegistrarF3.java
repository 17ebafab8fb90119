/*
 * During class initialisation, registers MessageType entries 1 and 2 paired with
 * IntEncoding.DEFAULT. The handle method never completes normally: it always throws the
 * exception from MessageUtils.castFailure.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class TwoEntryRegistrarF3 implements MessageHandler {
    public static final TwoEntryRegistrarF3 INSTANCE = new TwoEntryRegistrarF3();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
