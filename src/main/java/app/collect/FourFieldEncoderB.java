/*
 * Builds four read-only JsonField codec maps, tags 1 through 4, once at class initialization;
 * every handle call throws the failure MessageUtils.castFailure builds from its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class FourFieldEncoderB implements app.handler.MessageHandler {
    /**
     * Set before the maps are built, in source order; one stateless instance serves everyone.
     */
    public static final FourFieldEncoderB INSTANCE = new FourFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(1, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(2, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(3, CodecMode.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfCodec(JsonField.class, new FieldTag(4, CodecMode.DEFAULT)));
    }

    @Override // app.handler.MessageHandler
    public final void handle(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
