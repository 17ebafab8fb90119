/*
 * Forwards the activity's input to Dart over one method channel: key and motion events (sent by
 * EventNotifier), input devices being added, changed or removed (InputDeviceWatcher) and media
 * buttons (MediaButtonCallback). Key events that come before the channel is set wait, and are sent
 * in order once it is (DispatchRunnable3 kind 3).
 */
package app.bridge2;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the input listeners' channel to Dart; all sends happen on the main thread. */
public final class InputEventForwarder {
    public MethodChannel eventSink;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Map<String, Object>> pendingKeyEvents = new ArrayList<>();

    /** Sets the channel and sends the key events that waited for it. */
    public void attach(final MethodChannel channel) {
        this.eventSink = channel;
        this.handler.post(new DispatchRunnable3(3, new ArrayList<>(this.pendingKeyEvents), this));
        this.pendingKeyEvents.clear();
    }

    /** Sends a key event tagged with where it came from; false when it has to wait for the channel. */
    public boolean handleKeyEvent(final KeyEvent event, final String source) {
        final Map<String, Object> map = new HashMap<>();
        map.put("action", event.getAction());
        map.put("keyCode", event.getKeyCode());
        map.put("repeatCount", event.getRepeatCount());
        map.put("metaState", event.getMetaState());
        map.put("deviceId", event.getDeviceId());
        map.put("source", source);
        if (this.eventSink == null) {
            this.pendingKeyEvents.add(map);
            return false;
        }
        this.handler.post(new EventNotifier(this, map, 1));
        return true;
    }

    /** Sends a touch, mouse or joystick event. */
    public void handleMotionEvent(final MotionEvent event) {
        final Map<String, Object> map = new HashMap<>();
        map.put("action", event.getActionMasked());
        map.put("x", (double) event.getX());
        map.put("y", (double) event.getY());
        map.put("source", event.getSource());
        map.put("deviceId", event.getDeviceId());
        this.handler.post(new EventNotifier(this, map, 0));
    }

    /** Tells Dart an input device was "added", "changed" or "removed". */
    public static void onInputDevice(final InputEventForwarder forwarder, final String change, final int deviceId) {
        final MethodChannel sink = forwarder.eventSink;
        final Map<String, Object> map = new HashMap<>();
        map.put("change", change);
        map.put("deviceId", deviceId);
        if (sink != null) sink.invokeMethod("onInputDevice", map, null);
    }
}
