/*
 * Supplies an EventData request on demand; each call to its single method builds the request.
 */
package app.gatt.codec;

import app.events.EventData;

public interface RequestFactory {
    EventData createRequest();
}
