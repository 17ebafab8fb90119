/*
 * A singleton d_2 whose static initializer creates four MessageType entries, numbered 1 to 4. Each
 * entry uses the default IntEncoding and is wrapped by MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class FourTypeCodecB implements d_2 {
    public static final FourTypeCodecB INSTANCE = new FourTypeCodecB();

    static {
        // The later blocks repeat this step and change only the ProtobufTagImpl number, for 2, 3
        // and 4.
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    /**
     * This method always throws: it raises the exception that MessageUtils.castFailure creates for
     * obj and ignores obj2.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
