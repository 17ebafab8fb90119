/*
 * A singleton d_2 whose static block prepares a single MessageType entry, tag 1, with the default
 * IntEncoding, passed through MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class OneTypeCodec implements d_2 {
    public static final OneTypeCodec INSTANCE = new OneTypeCodec();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws MessageUtils.castFailure(obj).
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
