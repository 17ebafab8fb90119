/*
 * Single shared ObjectEncoder whose static block builds descriptors for tags 1 and 2 using
 * IntEncoding.DEFAULT. encode throws for all inputs.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class TwoTagEncoderFour implements ObjectEncoder {
    public static final TwoTagEncoderFour INSTANCE = new TwoTagEncoderFour();

    // Field descriptors for protobuf tags 1 and 2.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Throws what MessageUtils.castFailure(value) returns, and ignores context.
        throw MessageUtils.castFailure(value);
    }
}
