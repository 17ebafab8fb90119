/*
 * Exposes one shared ObjectEncoder whose class initializer builds MessageType descriptors for
 * protobuf tags 1, 2 and 3, each with IntEncoding.DEFAULT encoding. Its encode method encodes
 * nothing and always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThreeTagEncoderOne implements ObjectEncoder {
    public static final ThreeTagEncoderOne INSTANCE = new ThreeTagEncoderOne();

    // Field descriptors for protobuf tags 1 to 3.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The thrown exception is whatever MessageUtils.castFailure(value) returns, so no input
        // makes this method return normally.
        throw MessageUtils.castFailure(value);
    }
}
