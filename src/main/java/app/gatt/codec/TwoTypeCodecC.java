/*
 * A singleton d_2 whose class initializer builds MessageType entries tagged 1 and 2 with
 * IntEncoding.DEFAULT, each passed through MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class TwoTypeCodecC implements d_2 {
    public static final TwoTypeCodecC INSTANCE = new TwoTypeCodecC();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    /**
     * Throws MessageUtils.castFailure(obj) on every call and does not read obj2.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
