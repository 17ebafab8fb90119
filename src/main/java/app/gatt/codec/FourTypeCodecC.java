/*
 * Keeps a shared INSTANCE of this d_2; loading the class builds four MessageType handler entries
 * tagged 1, 2, 3 and 4, each with IntEncoding.DEFAULT and each passed to
 * MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class FourTypeCodecC implements d_2 {
    public static final FourTypeCodecC INSTANCE = new FourTypeCodecC();

    static {
        // Tag 1 first; the next three blocks differ only in the number handed to ProtobufTagImpl.
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    /**
     * No call returns: the method throws MessageUtils.castFailure(obj), and obj2 plays no part.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
