/*
 * Builds a single MessageType entry, 1 with IntEncoding.DEFAULT, during class
 * initialisation. The encode method always throws MessageUtils.castFailure(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class OneTagEncoderSix implements ObjectEncoder {
    public static final OneTagEncoderSix INSTANCE = new OneTagEncoderSix();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
