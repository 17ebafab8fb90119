/*
 * Builds three read-only Protobuf field-property maps, tags 1 to 3, when the class loads; handle
 * throws, never returns, using MessageUtils.castFailure on its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ThreeFieldEncoderC implements app.handler.MessageHandler {
    /**
     * Shared stateless instance, created before the static block runs.
     */
    public static final ThreeFieldEncoderC INSTANCE = new ThreeFieldEncoderC();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(3, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
