/*
 * Builds one MessageType entry, number 1 with IntEncoding.DEFAULT, during class
 * initialisation. Its encode method always throws MessageUtils.castFailure(obj).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class OneTagEncoderThree implements ObjectEncoder {
    public static final OneTagEncoderThree INSTANCE = new OneTagEncoderThree();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
