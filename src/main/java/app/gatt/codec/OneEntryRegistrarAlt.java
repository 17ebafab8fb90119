/*
 * On first initialisation, registers a single tagged MessageType entry 1 with
 * IntEncoding.DEFAULT. Any handle call throws the exception from MessageUtils.castFailure.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class OneEntryRegistrarAlt implements MessageHandler {
    public static final OneEntryRegistrarAlt INSTANCE = new OneEntryRegistrarAlt();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
