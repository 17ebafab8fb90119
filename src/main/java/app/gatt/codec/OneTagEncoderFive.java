/*
 * Builds one tagged MessageType entry, 1 with IntEncoding.DEFAULT, when the class first
 * loads. encode always throws the exception from MessageUtils.castFailure.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class OneTagEncoderFive implements ObjectEncoder {
    public static final OneTagEncoderFive INSTANCE = new OneTagEncoderFive();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
