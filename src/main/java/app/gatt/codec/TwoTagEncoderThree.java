/*
 * One shared MessageHandler instance. Loading the class builds descriptors for tags 1 and 2, both
 * with IntEncoding.DEFAULT. Every call to handle throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.MessageHandler;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class TwoTagEncoderThree implements MessageHandler {
    public static final TwoTagEncoderThree INSTANCE = new TwoTagEncoderThree();

    // Field descriptors for protobuf tags 1 and 2.
    static {
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // The exception comes from MessageUtils.castFailure applied to value. The context argument
        // plays no part.
        throw MessageUtils.castFailure(value);
    }
}
