/*
 * Builds MessageType entries 1, 2 and 3, each paired with IntEncoding.DEFAULT, in its
 * static initializer, which runs once per class load. The encode method never returns normally: it
 * always throws MessageUtils.castFailure(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class ThreeTagEncoderSeven implements ObjectEncoder {
    public static final ThreeTagEncoderSeven INSTANCE = new ThreeTagEncoderSeven();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
