/*
 * Shared ObjectEncoder singleton. Its class initializer builds three MessageType descriptors, for
 * tags 1, 2 and 3, each with DEFAULT encoding. encode always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThreeTagEncoderFive implements ObjectEncoder {
    /**
     * This exists before the descriptors are built, because static initializers run in source
     * order.
     */
    public static final ThreeTagEncoderFive INSTANCE = new ThreeTagEncoderFive();

    // Field descriptors for protobuf tags 1 to 3.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw MessageUtils.castFailure(value);
    }
}
