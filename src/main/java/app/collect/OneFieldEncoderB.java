/*
 * Builds one read-only JsonField codec map with tag 1 at class load; handle always throws what
 * MessageUtils.castFailure returns for its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class OneFieldEncoderB implements app.handler.MessageHandler {
    public static final OneFieldEncoderB INSTANCE = new OneFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
