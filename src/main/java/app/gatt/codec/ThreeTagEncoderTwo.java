/*
 * Keeps one shared ObjectEncoder and builds descriptors for protobuf tags 1, 2 and 3, with
 * DEFAULT integer encoding, at class initialization. encode never returns normally.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThreeTagEncoderTwo implements ObjectEncoder {
    public static final ThreeTagEncoderTwo INSTANCE = new ThreeTagEncoderTwo();

    // Field descriptors for protobuf tags 1 to 3.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // For any value, this throws what MessageUtils.castFailure(value) returns. The context
        // argument is not read.
        throw MessageUtils.castFailure(value);
    }
}
