/*
 * Supplies an EventData request on demand; each call to its single method builds the request.
 */
package app.gatt.codec;

import D3.EventData;

public interface RequestFactory {
    EventData createRequest();
}
