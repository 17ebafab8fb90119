/*
 * Message handler singleton. Class loading builds one read-only MessageType map holding TypeEntry
 * 1, and reject always throws castFailure of the definition while ignoring context.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.messaging.MessageHandler;

public final class ServiceRegistrationD implements MessageHandler {
    public static final ServiceRegistrationD INSTANCE = new ServiceRegistrationD();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new TypeEntry(1, AnalyzerCallback.DEFAULT)));
    }

    @Override
    public final void reject(Object definition, Object context) {
        throw MessageUtils.castFailure(definition);
    }
}
