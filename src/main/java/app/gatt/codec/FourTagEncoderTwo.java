/*
 * Provides one shared ObjectEncoder and builds descriptors for protobuf tags 1 to 4, all with
 * IntEncoding.DEFAULT, the first time the class initializes. Every encode call throws, so no
 * value is ever encoded.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class FourTagEncoderTwo implements ObjectEncoder {
    public static final FourTagEncoderTwo INSTANCE = new FourTagEncoderTwo();

    // Field descriptors for protobuf tags 1 to 4.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The exception is built by MessageUtils.castFailure from value. context has no effect.
        throw MessageUtils.castFailure(value);
    }
}
