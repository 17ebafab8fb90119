/*
 * The media library's LAN side as MediaLibraryPlugin holds it: an event stream and a method channel
 * on the engine's messenger, torn down when the engine detaches. What it serves and the names of
 * its own channels are not in the repo, so it serves nothing: its method channel is the library's
 * channel name with no handler of its own, and its event stream has no listener.
 */
package app.camera.analysis;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/** The plugin's LAN bridge, kept only to be torn down. */
public final class LanBridge {
    public final Context context;
    /** The event stream, read by the plugin as an EventChannel. */
    public final Object events = new EventChannel();
    /** The method channel, read by the plugin as a MethodChannel. */
    public final Object channel;

    public LanBridge(final Context context, final BinaryMessenger messenger) {
        this.context = context;
        this.channel = new MethodChannel(messenger, "hutian/media-library");
    }

    /** Ends the event stream; there is no listener to tell. */
    public void onCancel() {
    }
}
