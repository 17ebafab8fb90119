/*
 * One shared ObjectEncoder instance. Loading the class builds descriptors for tags 1 and 2, both
 * with IntEncoding.DEFAULT. Every call to encode throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class TwoTagEncoderThree implements ObjectEncoder {
    public static final TwoTagEncoderThree INSTANCE = new TwoTagEncoderThree();

    // Field descriptors for protobuf tags 1 and 2.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The exception comes from MessageUtils.castFailure applied to value. The context argument
        // plays no part.
        throw MessageUtils.castFailure(value);
    }
}
