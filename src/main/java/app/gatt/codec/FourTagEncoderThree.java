/*
 * Builds four tagged MessageType entries, numbered 1 to 4, each with IntEncoding.DEFAULT,
 * when the class initialises. INSTANCE is created just before the registrations, because static
 * initializers run in textual order.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class FourTagEncoderThree implements ObjectEncoder {
    public static final FourTagEncoderThree INSTANCE = new FourTagEncoderThree();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    /**
     * Always throws the exception from MessageUtils.castFailure(obj); no message type is handled
     * here.
     */
    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
