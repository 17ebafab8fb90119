/*
 * Builds one read-only Protobuf field-property map with tag 1 when the class loads; handle always
 * throws the failure MessageUtils.castFailure builds from its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class OneFieldEncoder implements app.handler.MessageHandler {
    public static final OneFieldEncoder INSTANCE = new OneFieldEncoder();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
