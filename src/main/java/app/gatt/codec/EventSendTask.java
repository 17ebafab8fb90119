/*
 * Hands one finished log event of the percentile reporter to the reporter's listener, off the
 * thread that built it.
 */
package app.gatt.codec;

import app.events.EventData;

/**
 * Delivers an event built for one RecorderPart in one session.
 */
public final class EventSendTask implements Runnable {
    public final SampleReporter reporter;
    public final EventData event;
    public final RecorderPart part;
    public final String sessionTag;
    public final int kind;

    public EventSendTask(final SampleReporter reporter, final EventData event, final RecorderPart part, final String sessionTag, final int kind) {
        this.reporter = reporter;
        this.event = event;
        this.part = part;
        this.sessionTag = sessionTag;
        this.kind = kind;
    }

    @Override
    public void run() {
        reporter.listener.onEvent(event);
    }
}
