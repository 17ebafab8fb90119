/*
 * Builds three read-only JsonField codec maps with tags 1, 2 and 3 when the class loads; handle
 * always throws MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class ThreeFieldEncoderB implements app.handler.MessageHandler {
    /**
     * A single stateless instance, assigned before the static block.
     */
    public static final ThreeFieldEncoderB INSTANCE = new ThreeFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(2, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(3, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
