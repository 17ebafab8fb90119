/*
 * A singleton d_2 whose class initializer builds four MessageType-keyed entries. The entries are
 * tagged 1 through 4, each uses the default IntEncoding, and each is passed through
 * MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class FourTypeCodec implements d_2 {
    public static final FourTypeCodec INSTANCE = new FourTypeCodec();

    static {
        // The four blocks are identical apart from the first ProtobufTagImpl argument, which counts
        // up from 1.
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    /**
     * Every call throws the exception that MessageUtils.castFailure builds from the first
     * argument, so the method never returns and never reads the second argument.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
