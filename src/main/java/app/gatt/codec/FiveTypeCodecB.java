/*
 * Provides one shared d_2 instance. Its static block builds five MessageType handler entries,
 * numbered 1 through 5. Each entry uses IntEncoding.DEFAULT and is passed through
 * MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class FiveTypeCodecB implements d_2 {
    public static final FiveTypeCodecB INSTANCE = new FiveTypeCodecB();

    static {
        // Tag 1 comes first. The following four blocks keep the same shape and change only the
        // first ProtobufTagImpl argument, to 2, 3, 4 and 5.
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
    }

    /**
     * There is no normal return from this method: it throws the exception that
     * MessageUtils.castFailure produces for obj, and the second argument is unused.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
