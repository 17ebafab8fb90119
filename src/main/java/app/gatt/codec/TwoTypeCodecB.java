/*
 * Holds one shared d_2 instance; its static block prepares two MessageType entries, numbered 1 and
 * 2, using IntEncoding.DEFAULT and MessageUtils.makeReadOnly.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.d_2;

public final class TwoTypeCodecB implements d_2 {
    public static final TwoTypeCodecB INSTANCE = new TwoTypeCodecB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
    }

    /**
     * Never completes normally: it throws whatever MessageUtils.castFailure returns for obj.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
