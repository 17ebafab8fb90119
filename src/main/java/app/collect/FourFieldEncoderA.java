/*
 * Builds four read-only JsonField codec maps, tags 1 to 4 in default mode, at class load; handle
 * never returns, throwing what MessageUtils.castFailure makes from the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;

public final class FourFieldEncoderA implements app.handler.MessageHandler {
    /**
     * Created before the static block runs; the handler has no state, so one instance suffices.
     */
    public static final FourFieldEncoderA INSTANCE = new FourFieldEncoderA();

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
