/*
 * Provides a singleton ObjectEncoder that builds descriptors for protobuf tags 1 and 2, with the
 * DEFAULT integer encoding, when the class is first initialized. encode rejects every value by
 * throwing.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class TwoTagEncoderOne implements ObjectEncoder {
    public static final TwoTagEncoderOne INSTANCE = new TwoTagEncoderOne();

    // Field descriptors for protobuf tags 1 and 2.
    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Whatever MessageUtils.castFailure returns for value is thrown, so this method never
        // completes normally.
        throw MessageUtils.castFailure(value);
    }
}
