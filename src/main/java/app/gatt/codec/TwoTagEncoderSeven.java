/*
 * At class load, builds MessageType entries 1 and 2 with IntEncoding.DEFAULT, one call
 * each. Any encode call throws the exception that MessageUtils.castFailure builds from the first
 * argument.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class TwoTagEncoderSeven implements ObjectEncoder {
    public static final TwoTagEncoderSeven INSTANCE = new TwoTagEncoderSeven();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
