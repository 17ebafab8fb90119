/*
 * One shared ObjectEncoder that builds a single descriptor, tag 1 with DEFAULT encoding, when the
 * class initializes. encode never succeeds.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class OneTagEncoderTwo implements ObjectEncoder {
    public static final OneTagEncoderTwo INSTANCE = new OneTagEncoderTwo();

    // Field descriptor for protobuf tag 1.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws the result of MessageUtils.castFailure(value).
        throw MessageUtils.castFailure(value);
    }
}
