/*
 * Single shared ObjectEncoder that builds one descriptor, for tag 1 with DEFAULT encoding, at
 * class initialization. encode always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class OneTagEncoderOne implements ObjectEncoder {
    public static final OneTagEncoderOne INSTANCE = new OneTagEncoderOne();

    // Field descriptor for protobuf tag 1.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Throws the result of MessageUtils.castFailure(value) for any input.
        throw MessageUtils.castFailure(value);
    }
}
