/*
 * At class load, registers MessageType entries 1 and 2 with IntEncoding.DEFAULT, one call
 * each. Any handle call throws the exception that MessageUtils.castFailure builds from the first
 * argument.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.MessageHandler;

public final class TwoEntryRegistrarE4 implements MessageHandler {
    public static final TwoEntryRegistrarE4 INSTANCE = new TwoEntryRegistrarE4();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override // i4.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
