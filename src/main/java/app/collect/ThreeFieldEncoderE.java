/*
 * Builds three read-only JsonField codec maps, tags 1 to 3, when the class loads; handle always
 * throws MessageUtils.castFailure's result for its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class ThreeFieldEncoderE implements app.handler.MessageHandler {
    /**
     * Stateless instance, assigned before the static block runs.
     */
    public static final ThreeFieldEncoderE INSTANCE = new ThreeFieldEncoderE();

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
