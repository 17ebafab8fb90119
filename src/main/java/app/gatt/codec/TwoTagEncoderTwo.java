/*
 * Holds one shared ObjectEncoder whose static block builds two field descriptors, tags 1 and 2,
 * each with IntEncoding.DEFAULT. Any value passed to encode ends in an exception.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class TwoTagEncoderTwo implements ObjectEncoder {
    /**
     * Static initializers run in source order, so this instance exists before the descriptors
     * below are built.
     */
    public static final TwoTagEncoderTwo INSTANCE = new TwoTagEncoderTwo();

    // Field descriptors for protobuf tags 1 and 2.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw MessageUtils.castFailure(value);
    }
}
