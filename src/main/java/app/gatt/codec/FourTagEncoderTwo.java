/*
 * Provides one shared MessageHandler and builds descriptors for protobuf tags 1 to 4, all with
 * AnalyzerCallback.DEFAULT, the first time the class initializes. Every handle call throws, so no
 * value is ever encoded.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.MessageHandler;

public final class FourTagEncoderTwo implements MessageHandler {
    public static final FourTagEncoderTwo INSTANCE = new FourTagEncoderTwo();

    // Field descriptors for protobuf tags 1 to 4.
    static {
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, AnalyzerCallback.DEFAULT)));
        MessageUtils.buildDescriptor(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, AnalyzerCallback.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // The exception is built by MessageUtils.castFailure from value. context has no effect.
        throw MessageUtils.castFailure(value);
    }
}
