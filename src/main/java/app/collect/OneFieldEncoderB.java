/*
 * Builds one read-only Protobuf field-property map with tag 1 at class load; encode always throws
 * what MessageUtils.castFailure returns for its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class OneFieldEncoderB implements app.encoding.ObjectEncoder {
    public static final OneFieldEncoderB INSTANCE = new OneFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
