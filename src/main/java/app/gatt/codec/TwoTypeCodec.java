/*
 * A singleton d_2 whose class initializer builds two MessageType entries, tags 1 and 2, each with
 * the default IntEncoding and each passed through MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class TwoTypeCodec implements d_2 {
    public static final TwoTypeCodec INSTANCE = new TwoTypeCodec();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws the result of MessageUtils.castFailure(obj); obj2 is never read.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
