/*
 * On first initialisation, builds a single tagged MessageType entry 1 with
 * IntEncoding.DEFAULT. Any encode call throws the exception from MessageUtils.castFailure.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import app.encoding.ObjectEncoder;

public final class OneTagEncoderFour implements ObjectEncoder {
    public static final OneTagEncoderFour INSTANCE = new OneTagEncoderFour();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
