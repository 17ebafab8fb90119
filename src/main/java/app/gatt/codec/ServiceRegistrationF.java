package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.messaging.MessageHandler;

public final class ServiceRegistrationF implements MessageHandler {
    public static final ServiceRegistrationF INSTANCE = new ServiceRegistrationF();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, AnalyzerCallback.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, AnalyzerCallback.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, AnalyzerCallback.DEFAULT)));
    }

    @Override
    public final void reject(Object definition, Object context) {
        throw MessageUtils.castFailure(definition);
    }
}
