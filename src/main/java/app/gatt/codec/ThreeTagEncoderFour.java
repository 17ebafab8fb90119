/*
 * Exposes a single ObjectEncoder instance. Initializing the class builds three descriptors, for
 * tags 1, 2 and 3, all with DEFAULT integer encoding. encode throws for every input.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThreeTagEncoderFour implements ObjectEncoder {
    /**
     * Assigned before the static block below runs, since static initializers execute top to
     * bottom.
     */
    public static final ThreeTagEncoderFour INSTANCE = new ThreeTagEncoderFour();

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
