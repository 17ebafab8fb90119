/*
 * Shared ObjectEncoder singleton that builds descriptors for protobuf tags 1 to 3, each with
 * IntEncoding.DEFAULT, once at class initialization. Its encode method never encodes and
 * always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThreeTagEncoderThree implements ObjectEncoder {
    public static final ThreeTagEncoderThree INSTANCE = new ThreeTagEncoderThree();

    // Field descriptors for protobuf tags 1 to 3.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The exception thrown is the one MessageUtils.castFailure creates from value. context is
        // never used.
        throw MessageUtils.castFailure(value);
    }
}
