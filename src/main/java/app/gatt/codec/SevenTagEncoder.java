/*
 * Supplies a singleton ObjectEncoder whose static block builds seven MessageType descriptors, one
 * for each protobuf tag from 1 to 7, all using IntEncoding.DEFAULT. The descriptors are built
 * once, when the class is first initialized, for example on first access to INSTANCE. encode
 * accepts nothing and throws for every value.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class SevenTagEncoder implements ObjectEncoder {
    /**
     * This instance is created before the static block runs, because Java runs static initializers
     * in the order they appear.
     */
    public static final SevenTagEncoder INSTANCE = new SevenTagEncoder();

    // Field descriptors for protobuf tags 1 to 7.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(6, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(7, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The thrown exception is whatever MessageUtils.castFailure builds from value. The context
        // argument is not read.
        throw MessageUtils.castFailure(value);
    }
}
