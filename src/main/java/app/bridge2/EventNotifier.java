/*
 * Runnable that forwards one input-event map to the owner's eventSink when it is run. The sink is
 * read at run time and the event is dropped if it is null.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class EventNotifier implements Runnable {

    public final int type;
    public final InputEventForwarder owner;
    public final Object payload;

    public EventNotifier(InputEventForwarder owner, Map payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    /** type 0 转发触摸事件，其余转发按键事件 */
    @Override
    public final void run() {
        // Type 0 is sent as "onMotionEvent"; every other value is sent as "onKeyEvent" with the
        // same payload.
        switch (type) {
            case 0:
                MethodChannel motionSink = owner.eventSink;
                if (motionSink != null) motionSink.invokeMethod("onMotionEvent", payload, null);
                break;
            default:
                MethodChannel keySink = owner.eventSink;
                if (keySink != null) keySink.invokeMethod("onKeyEvent", payload, null);
                break;
        }
    }
}
