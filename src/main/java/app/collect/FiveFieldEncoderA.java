/*
 * Builds five read-only JsonField codec maps, tags 1 through 5 in default mode, during class
 * initialization, and implements a MessageHandler whose handle always throws what
 * MessageUtils.castFailure returns for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class FiveFieldEncoderA implements app.handler.MessageHandler {
    /**
     * Set before the static block because initializers run in source order; one stateless instance
     * serves all callers.
     */
    public static final FiveFieldEncoderA INSTANCE = new FiveFieldEncoderA();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(2, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(3, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(4, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(5, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        // Never returns; the second argument is not consulted.
        throw MessageUtils.castFailure(obj);
    }
}
