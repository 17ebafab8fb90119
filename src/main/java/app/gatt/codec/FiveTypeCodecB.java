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
        Class<MessageType> cls = MessageType.class;
        IntEncoding analyzerCallback = IntEncoding.DEFAULT;
        // Tag 1 comes first. The following four blocks keep the same shape and change only the
        // first ProtobufTagImpl argument, to 2, 3, 4 and 5.
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(cls, new ProtobufTagImpl(1, analyzerCallback)));
        Class<MessageType> cls2 = MessageType.class;
        IntEncoding analyzerCallback2 = IntEncoding.DEFAULT;
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(cls2, new ProtobufTagImpl(2, analyzerCallback2)));
        Class<MessageType> cls3 = MessageType.class;
        IntEncoding analyzerCallback3 = IntEncoding.DEFAULT;
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(cls3, new ProtobufTagImpl(3, analyzerCallback3)));
        Class<MessageType> cls4 = MessageType.class;
        IntEncoding analyzerCallback4 = IntEncoding.DEFAULT;
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(cls4, new ProtobufTagImpl(4, analyzerCallback4)));
        Class<MessageType> cls5 = MessageType.class;
        IntEncoding analyzerCallback5 = IntEncoding.DEFAULT;
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(cls5, new ProtobufTagImpl(5, analyzerCallback5)));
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
