/*
 * A singleton d_2 whose static initializer prepares two MessageType entries, numbered 1 and 2,
 * each with the default IntEncoding and each passed to MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class TwoTypeCodecD implements d_2 {
    public static final TwoTypeCodecD INSTANCE = new TwoTypeCodecD();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    /**
     * Every call throws the exception returned by MessageUtils.castFailure(obj).
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
