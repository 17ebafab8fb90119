/*
 * Keeps one shared ObjectEncoder and builds descriptors for protobuf tags 1, 2 and 3, with
 * IntEncoding.DEFAULT, when the class initializes. Its encode method always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThreeTagEncoderSix implements ObjectEncoder {
    public static final ThreeTagEncoderSix INSTANCE = new ThreeTagEncoderSix();

    // Field descriptors for protobuf tags 1 to 3.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The exception is whatever MessageUtils.castFailure makes from value. The context
        // argument is unused.
        throw MessageUtils.castFailure(value);
    }
}
