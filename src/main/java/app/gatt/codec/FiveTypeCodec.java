/*
 * A singleton d_2 whose class initializer creates five MessageType entries, tagged 1 through 5.
 * Each entry pairs MessageType.class with a ProtobufTagImpl using the default IntEncoding and
 * goes through MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class FiveTypeCodec implements d_2 {
    public static final FiveTypeCodec INSTANCE = new FiveTypeCodec();

    static {
        // Every block has the same shape: mapOfHandler on MessageType.class and a ProtobufTagImpl,
        // then makeReadOnly. Only the ProtobufTagImpl number changes, running from 1 up to 5.
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
    }

    /**
     * Any call ends by throwing the exception from MessageUtils.castFailure(obj); the second
     * argument is never used, and callers must not expect a normal return.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
