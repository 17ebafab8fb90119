/*
 * Holds one shared ObjectEncoder and, when the class initializes, builds MessageType descriptors
 * for protobuf tags 1 through 4, each with IntEncoding.DEFAULT. Calling encode always ends in
 * an exception, so this handler encodes nothing.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class FourTagEncoderOne implements ObjectEncoder {
    public static final FourTagEncoderOne INSTANCE = new FourTagEncoderOne();

    // Field descriptors for protobuf tags 1 to 4.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The exception is whatever MessageUtils.castFailure(value) returns. The context argument
        // is not read.
        throw MessageUtils.castFailure(value);
    }
}
