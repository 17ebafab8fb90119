/*
 * Runs one of several small callbacks, selected by the int kind given at construction, against a
 * target object and a single int value. Each kind casts target to its own type and reads value in
 * its own way: it may be a deleted count, a focus change, a buffer size, a slot index, a message
 * value, a frame id, a flag mask or an error code. Nothing is shared between instances, and every
 * field is final. The caller must pair each kind with a matching target type, because run() casts
 * without checking first.
 */
package app.bridge2;

import app.audiofocus.FocusHolder;
import app.audiostream.BufferedStream;
import app.camera.Request;
import app.capture.CaptureController;
import app.capture.Surface;
import app.codec.CodecState;
import app.codec.Stream;
import app.display.Holder;
import app.embedding.ChannelHolder;
import app.gatt.codec.Logger;
import app.listener.Handle;
import app.listener.Queue;
import app.listener.Tags;
import app.playback.Controller;
import app.player.Event;
import app.player.SlotInfo;
import app.player.TrackHost;
import app.session.Session;
import app.tasks.Task;
import app.webkit.Message;

import android.os.Looper;

import androidx.core.util.Preconditions;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class DispatchRunnable implements Runnable {
    /**
     * Receiver for the chosen kind. A target whose type does not match the kind fails with
     * ClassCastException in run().
     */
    public final Object target;
    public final int value;
    /**
     * Selects the branch in run(). Values 0 to 7 have their own cases, and any other value goes to
     * the default branch, which treats target as a set of camera requests.
     */
    public final int kind;

    /**
     * Always builds a kind-3 task. trackId becomes value and is used as the index into host.slots.
     */
    public DispatchRunnable(TrackHost host, int trackId, boolean paused) {
        this.kind = 3;
        this.target = host;
        this.value = trackId;
    }

    public DispatchRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The reply reports success, the deleted count taken from value, and cancelled as
                // false.
                Pair[] pairs = new Pair[3];
                pairs[0] = new Pair("success", Boolean.TRUE);
                pairs[1] = new Pair("deleted", Integer.valueOf(this.value));
                pairs[2] = new Pair("cancelled", Boolean.FALSE);
                Map reply = MapsKt.mapOf(pairs);
                MethodChannel.Result callback = (MethodChannel.Result) this.target;
                callback.success(reply);
                return;
            }
            case 1: {
                FocusHolder holder = (FocusHolder) this.target;
                holder.listener.onAudioFocusChange(this.value);
                return;
            }
            case 2: {
                BufferedStream stream = (BufferedStream) this.target;
                int newBufferSize = this.value;
                // The new size is compared before it is rounded. With a current size of 768, a
                // chunkSize of 256 and a request of 800, the size still resolves to 768 and is
                // logged as an update from 768 to 768.
                if (stream.bufferSize != newBufferSize) {
                    int oldBufferSize = stream.bufferSize;
                    // Rounds down to a whole number of chunks. For example, 1000 with chunkSize
                    // 256 gives 3 * 256 = 768. A chunkSize of zero throws ArithmeticException
                    // here.
                    stream.bufferSize = (newBufferSize / stream.chunkSize) * stream.chunkSize;
                    String message = "Update buffer size from " + oldBufferSize + " to " + stream.bufferSize;
                    Logger.debug("BufferedAudioStream", message);
                }
                return;
            }
            case 3: {
                TrackHost host = (TrackHost) this.target;
                // value must be a valid index into host.slots, otherwise
                // ArrayIndexOutOfBoundsException is thrown.
                SlotInfo info = (SlotInfo) host.slots[this.value].info;
                int trackId = info.count;
                Controller controller = host.controller;
                Event audioEvent = new Event(17);
                controller.post(controller.current(), 1033, audioEvent);
                return;
            }
            case 4: {
                Session session = (Session) this.target;
                String tag = Tags.tag;
                Queue queue = session.owner.engine.queue;
                Message message = new Message(this.value, 4);
                queue.getClass();
                Looper looper = Looper.myLooper();
                Handle handle = (Handle) queue.handle;
                Looper handleLooper = handle.handler.getLooper();
                // This must run on the looper that owns the queue's handler. On any other thread
                // checkState fails before pending is changed or anything is submitted.
                Preconditions.checkState(looper == handleLooper);
                queue.pending += 1;
                Task task = new Task(2, queue, message);
                queue.submit(task);
                Integer lastValue = (Integer) queue.lastValue;
                // Runs after the task has been submitted, so the queue sees the message before
                // complete receives the same value.
                queue.complete(this.value);
                return;
            }
            case 5: {
                Stream stream = (Stream) this.target;
                boolean inputReset = stream.inputReset;
                CodecState codec = stream.codec;
                // A frame that arrives after an input reset is logged under the codec's tag and
                // dropped, and the codec queue is left untouched.
                if (inputReset) {
                    String msg = "Receives input frame after codec is reset.";
                    String tag = codec.tag;
                    Logger.warn(tag, msg);
                } else {
                    int ordinal = codec.state.ordinal();
                    switch (ordinal) {
                        // Ordinals 0, 7 and 8 drop the frame silently, and 1 through 6 queue it
                        // and drain at once. Any other ordinal throws, so a new state must be
                        // added here.
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            int frameId = this.value;
                            codec.queue.offer(frameId);
                            codec.drain();
                            break;
                        default:
                            StringBuilder sb = new StringBuilder("Unknown state: ");
                            sb.append(codec.state);
                            String msg = sb.toString();
                            throw new IllegalStateException(msg);
                    }
                }
                return;
            }
            case 6: {
                io.flutter.plugin.platform.d_2 viewHolder = (io.flutter.plugin.platform.d_2) this.target;
                int mask = this.value;
                // Only bit 4 of the mask is tested. A mask of 2 gives 0, so TRUE is sent; a mask
                // of 6 gives 4, so FALSE is sent.
                int uiMode = 4 & mask;
                Holder holder = viewHolder.b;
                if (uiMode == 0) {
                    ChannelHolder channelHolder = (ChannelHolder) holder.handler;
                    List args = Arrays.asList(new Boolean[]{Boolean.TRUE});
                    ((MethodChannel) channelHolder.channel).invokeMethod("SystemChrome.systemUIChange", args, null);
                } else {
                    ChannelHolder channelHolder = (ChannelHolder) holder.handler;
                    List args = Arrays.asList(new Boolean[]{Boolean.FALSE});
                    ((MethodChannel) channelHolder.channel).invokeMethod("SystemChrome.systemUIChange", args, null);
                }
                return;
            }
            case 7: {
                CaptureController captureController = (CaptureController) this.target;
                captureController.handle(this.value);
                return;
            }
            default: {
                LinkedHashSet deferredSurfacesCopy = (LinkedHashSet) this.target;
                int error = this.value;
                for (Request deferredSurface : (AbstractCollection<Request>) deferredSurfacesCopy) {
                    String failureMessage = "Close DeferrableSurfaces for CameraDevice error.";
                    Object lock;
                    // Only error code 5 closes the requests. For any other code, getClass only
                    // forces a NullPointerException on a null element.
                    if (error != 5) {
                        deferredSurface.getClass();
                    } else {
                        lock = deferredSurface.lock;
                        // Holding the request's own lock keeps the validity check, the failure and
                        // the surface releases together as one step.
                        synchronized (lock) {
                            if (deferredSurface.isValid() && deferredSurface.surfaces != null) {
                                deferredSurface.fail(failureMessage);
                                for (Surface surface : (ArrayList<Surface>) deferredSurface.surfaces) {
                                    surface.release();
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
