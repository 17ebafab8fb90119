/*
 * Builds two read-only JsonField codec maps, tags 1 and 2, when the class loads; handle always
 * throws the failure MessageUtils.castFailure builds from its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class TwoFieldEncoderA implements app.handler.MessageHandler {
    /**
     * Single stateless instance, assigned before the static block.
     */
    public static final TwoFieldEncoderA INSTANCE = new TwoFieldEncoderA();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(2, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
