/*
 * Builds two read-only JsonField codec maps, tags 1 and 2, at class load; handle never returns,
 * throwing MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class TwoFieldEncoderB implements app.handler.MessageHandler {
    /**
     * Shared stateless instance, set before the static block.
     */
    public static final TwoFieldEncoderB INSTANCE = new TwoFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(2, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
