/*
 * Builds five read-only JsonField codec maps, tags 1 through 5 in default mode, during class
 * initialization; as a MessageHandler it never succeeds, since handle throws
 * MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class FiveFieldEncoderB implements app.handler.MessageHandler {
    /**
     * Created before the maps by source order; holding no state, one instance is shared by all
     * callers.
     */
    public static final FiveFieldEncoderB INSTANCE = new FiveFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(2, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(3, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(4, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(5, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        // Never returns; only the first argument feeds the failure.
        throw MessageUtils.castFailure(obj);
    }
}
