/*
 * Builds five tagged MessageType entries, numbered 1 to 5 with IntEncoding.DEFAULT, once
 * when the class initialises. INSTANCE is assigned before these registrations run, because static
 * initializers run in textual order.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class FiveTagEncoder implements ObjectEncoder {
    public static final FiveTagEncoder INSTANCE = new FiveTagEncoder();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
    }

    /**
     * Handling is unsupported: every call throws the exception built from the first argument, and
     * the second argument is ignored.
     */
    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
