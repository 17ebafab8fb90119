/*
 * Single shared MessageHandler whose static block builds descriptors for tags 1 and 2 using
 * IntEncoding.DEFAULT. handle throws for all inputs.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.MessageHandler;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class TwoTagEncoderFour implements MessageHandler {
    public static final TwoTagEncoderFour INSTANCE = new TwoTagEncoderFour();

    // Field descriptors for protobuf tags 1 and 2.
    static {
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Throws what MessageUtils.castFailure(value) returns, and ignores context.
        throw MessageUtils.castFailure(value);
    }
}
