/*
 * Receiver of finished logging events (the percentile reporter's listener).
 */
package app.gatt.codec;

import app.events.EventData;

/**
 * Single-method callback that receives an EventData, usable as a lambda target.
 */
public interface EventListener {
    void onEvent(EventData eventData);
}
