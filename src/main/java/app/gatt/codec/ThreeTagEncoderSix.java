/*
 * Keeps one shared MessageHandler and builds descriptors for protobuf tags 1, 2 and 3, with
 * AnalyzerCallback.DEFAULT, when the class initializes. Its handle method always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.MessageHandler;

public final class ThreeTagEncoderSix implements MessageHandler {
    public static final ThreeTagEncoderSix INSTANCE = new ThreeTagEncoderSix();

    // Field descriptors for protobuf tags 1 to 3.
    static {
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, AnalyzerCallback.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // The exception is whatever MessageUtils.castFailure makes from value. The context
        // argument is unused.
        throw MessageUtils.castFailure(value);
    }
}
