/*
 * Stores an integer kind plus three untyped arguments and, when run, casts those arguments as that
 * kind requires and performs one deferred step. The steps include forwarding results and events to
 * callbacks, serving media-library requests, relaying accepted TCP sockets, configuring a video
 * encoder session, wiring audio callbacks, releasing an audio track and stopping a codec. The
 * constructors only store state, and run is the single entry point. Every branch assumes the
 * arguments were built for its kind, so a mismatched pairing fails with a ClassCastException only
 * when run executes. Several branches pass their result to a handler or executor carried in the
 * arguments, so the final callback runs on that thread rather than on the one running this task.
 */
package app.capture;

import kotlin.io.CloseableKt;
import app.gatt.codec.FontProviders;
import app.gatt.codec.ExecutionHelper;
import app.gatt.codec.LoadCallback;
import app.gatt.codec.Logger;
import app.gatt.codec.PigeonRegistrar;
import app.gatt.codec.Threads;

import androidx.core.util.Preconditions;

import app.bridge.DiagnosticMapper;
import app.bridge.EncoderResolver;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import app.bridge2.AdapterHolder;
import app.bridge2.ClipboardImageManager;
import app.bridge2.ForwardServer;
import app.bridge2.MediaLibraryPlugin;
import app.bridge2.MediaSaver;
import app.bridge2.NotificationAction;
import app.bridge2.RunnableCallback;
import app.bridge2.UsbTcpRelay;
import app.bridge2.WearEngineHelper;

import app.camera.analysis.CameraSpec;
import app.camera.analysis.MessageUtils;
import app.camera.analysis.SingleResult;
import app.camera.analysis.SurfaceRequest;

import app.camera.session.ControlSession;
import app.camera.session.SessionConfig;
import app.camera.state.ControlState;

import app.analytics.EventCollector;
import app.async.AsyncResult;
import app.audio.AudioSource;
import app.audio.AudioSourceManager;
import app.audio.AudioStream;
import app.audio.RecordingCallback;
import app.audiocompat.AudioRecordCompat;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.concurrent.ListenableFuture;
import app.concurrent.Completer;
import app.config.DefaultConfigSupplier;
import app.config.EncoderProfiles;
import app.config.ResolvedProfile;
import app.dispatch.EntryDispatcher;
import app.emoji.EmojiLoader;
import app.emoji.FontConfig;
import app.emoji.FontRequestLoader;
import app.emoji.LoaderCallbackBridge;
import app.encoder.CallbackRunnable;
import app.encoder.DataSpace;
import app.encoder.EncodeException;
import app.encoder.EncoderCallback;
import app.encoder.EncoderInputImpl;
import app.encoder.EncoderSession;
import app.encoder.EncoderState;
import app.encoder.ObservableState;
import app.encoder.ObserverNotifier;
import app.encoder.SurfaceInput;
import app.encoder.VideoEncoderConfig;
import app.executor.SerialExecutor;
import app.futures.Futures;
import app.futures.ImmediateFailedFuture;
import kotlin.jvm.internal.Intrinsics;
import app.media.ReleaseListener;
import app.media.VideoEncoderConfigBuilder;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import app.player.PlaybackController;
import app.player.Player;
import app.queue.QueueTracker;
import app.quirk.DeviceQuirks;
import app.recorder.AudioDataCallback;
import app.recorder.SessionCompleter;
import app.recorder.SessionState;
import app.recorder.SurfaceOperation;
import app.recorder.SurfaceRequestHandler;
import app.recorder.VideoEncoderSession;
import app.recorder.VideoOutputSpec;
import app.recorder.VideoRecorder;
import app.recorder.VideoSpec;
import app.reply.StatusReply;
import app.sink.AudioTrackReleaser;
import app.source.MediaId;
import app.state.StateValue;
import app.supplier.ProfileConfigSupplier;
import kotlin.Pair;
import webview.FlutterApi;
import webview.ReplyHandler;
import webview.WebViewClientProxy;

import android.content.ContentUris;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import chat.vibeforge.hutian.MainActivity;

import com.google.common.collect.ImmutableList;

import java.io.DataInputStream;
import java.io.File;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several deferred actions chosen by kind; the three arguments are read per kind. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 28 have their own cases, and any other value falls to
     * the default branch, which notifies an encoder callback.
     */
    public final int kind;
    /**
     * The three arguments have no fixed type. Each branch of run casts them differently, and a
     * branch may ignore one of them or read it as null.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Builds a kind 13 task, which applies the update through the session's update callback and
     * settles the completer with the outcome.
     */
    public DispatchTask(ControlSession session, CameraSpec update, Completer completer) {
        this.kind = 13;
        this.firstArg = session;
        this.secondArg = update;
        this.thirdArg = completer;
    }

    /**
     * Used by kind 27 with an encoder session, a list of returned buffers and a completion
     * runnable. The codec is quiesced first, then the runnable runs, and only then is the session
     * released, reset or restarted according to the state it was waiting in.
     */
    private final void stopAndResetCodec() {
        EncoderSession session = (EncoderSession) this.firstArg;
        ArrayList buffers = (ArrayList) this.secondArg;
        Runnable done = (Runnable) this.thirdArg;
        // A session already in ERROR skips every codec call, but the completion runnable and the
        // state handling below still run.
        if (session.state != EncoderState.ERROR) {
            if (!buffers.isEmpty()) {
                Logger.debug(session.tag, "encoded data and input buffers are returned");
            }
            // The codec can stay configured only for surface input whose surface is not yet
            // released and when the device has no StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.
            // In that case it is stopped or flushed depending on useStop. Every other case always
            // calls stop.
            if ((session.input instanceof SurfaceInput) && !session.inputReleased && DeviceQuirks.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                if (session.useStop) {
                    Logger.debug(session.tag, "mMediaCodec.stop()");
                    session.codec.stop();
                } else {
                    Logger.debug(session.tag, "mMediaCodec.flush()");
                    session.codec.flush();
                    // Marking the session this way skips the reset further down, so a flushed
                    // surface codec can start again without being reconfigured. A stopped codec
                    // is unconfigured and still goes through the reset.
                    session.keepConfigured = true;
                }
            } else {
                Logger.debug(session.tag, "mMediaCodec.stop()");
                session.codec.stop();
            }
        }
        // The completion runnable must run before the state is read, because the next line
        // captures the state as it stands after the runnable has finished.
        done.run();
        EncoderState previousState = session.state;
        // A release requested while stopping takes priority: the session is released, and the
        // codec is neither reset nor moved to CONFIGURED.
        if (previousState == EncoderState.PENDING_RELEASE) {
            session.release();
            return;
        }
        // A reset clears the codec configuration. It is skipped when the surface path above left
        // the codec configured.
        if (!session.keepConfigured) {
            session.reset();
        }
        session.setState(EncoderState.CONFIGURED);
        // A start that arrived while the codec was stopping is replayed now. For example,
        // PENDING_START_PAUSED ends with start followed by pause, so the session comes back
        // running but paused.
        if (previousState == EncoderState.PENDING_START || previousState == EncoderState.PENDING_START_PAUSED) {
            session.start();
            if (previousState == EncoderState.PENDING_START_PAUSED) {
                session.pause();
            }
        }
    }

    /**
     * Switches on kind, casts the three arguments for that branch and returns once the branch has
     * finished. Exceptions that a branch does not catch propagate to whoever runs the task.
     */
    @Override
    public final void run() {
        Object match = null;
        switch (this.kind) {
            case 0: {
                SingleResult useCaseResult = (SingleResult) this.firstArg;
                ResultForwarder owner = (ResultForwarder) this.secondArg;
                // A non-null single result goes to onResult. Otherwise the third argument is
                // delivered as a list to onResults, so exactly one of the two listener methods
                // fires.
                if (useCaseResult != null) {
                    owner.listener.onResult(useCaseResult);
                } else {
                    owner.listener.onResults((List) this.thirdArg);
                }
                return;
            }
            case 1: {
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) this.secondArg;
                String scopeKey = (String) this.thirdArg;
                // Takes the first entry whose key equals the scope key and passes the observer to
                // its live data. No match, a null live data or an IllegalArgumentException all end
                // the branch silently.
                try {
                    for (Object item : (ArrayList) this.firstArg) {
                        if (Intrinsics.areEqual(((KeyedEntry) item).getKey(), scopeKey)) {
                            match = item;
                            break;
                        }
                    }
                    KeyedEntry found = (KeyedEntry) match;
                    if (found != null) {
                        androidx.lifecycle.LiveData liveData = found.getLiveData();
                        if (liveData != null) {
                            liveData.observeForever(observer);
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                }
                return;
            }
            case 2: {
                String message = ((Exception) this.thirdArg).getMessage();
                // An exception without a message is reported with a fixed fallback text, so the
                // error map never carries a null message.
                if (message == null) {
                    message = "\u5220\u9664\u76f8\u518c\u539f\u56fe\u5931\u8d25";
                }
                // The failure is returned through success as an error-shaped map built by the
                // manager, not through the callback's error method.
                Map resultMap = ClipboardImageManager.buildErrorResult((ClipboardImageManager) this.secondArg, message);
                ((MethodChannel.Result) this.firstArg).success(resultMap);
                return;
            }
            case 3: {
                MethodChannel sink = ((MainActivity) this.firstArg).eventSink;
                // The event is dropped when no sink has been attached yet.
                if (sink != null) {
                    sink.invokeMethod((String) this.secondArg, this.thirdArg, null);
                }
                return;
            }
            case 4: {
                Pair successPair = new Pair("success", Boolean.TRUE);
                String path = (String) this.secondArg;
                // With no explicit path, the file's bare name is used, so the reply always has a
                // path entry.
                if (path == null) {
                    path = ((File) this.thirdArg).getName();
                }
                // The reply map holds success set to true and the chosen path.
                Map resultMap = MapsKt.mapOf(successPair, new Pair("path", path));
                ((MethodChannel.Result) this.firstArg).success(resultMap);
                return;
            }
            case 5: {
                MethodCall call = (MethodCall) this.firstArg;
                MediaLibraryPlugin plugin = (MediaLibraryPlugin) this.secondArg;
                MethodChannel.Result callback = (MethodChannel.Result) this.thirdArg;
                try {
                    Object value;
                    String action = call.method;
                    // A call with no method name, or with an unknown name in the default case
                    // below, is answered with status 7 and produces no value.
                    if (action == null) {
                        plugin.mainHandler.post(new StatusReply(callback, 7));
                        return;
                    }
                    switch (action) {
                        // Opens the media item, whose id is appended to the plugin's content URI,
                        // read-only, hashes its whole stream and replies with the result. A null
                        // descriptor raises an exception that the handler below turns into status
                        // 9.
                        case "hash": {
                            long id = MediaLibraryPlugin.requireLong(call, "id");
                            ParcelFileDescriptor descriptor = plugin.getContentResolver().openFileDescriptor(ContentUris.withAppendedId(plugin.externalUri, id), "r");
                            if (descriptor == null) {
                                throw new IllegalStateException("missing");
                            }
                            ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                            // On failure the stream is closed through closeFinally with the
                            // original throwable before it is rethrown. On success it is closed
                            // explicitly after the switch case, so the descriptor is closed on
                            // both paths.
                            try {
                                value = MediaLibraryPlugin.sha256Hex(stream);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(stream, th);
                                    throw rethrown;
                                }
                            }
                            stream.close();
                            break;
                        }
                        case "read": {
                            long id = MediaLibraryPlugin.requireLong(call, "id");
                            ParcelFileDescriptor descriptor = plugin.getContentResolver().openFileDescriptor(ContentUris.withAppendedId(plugin.externalUri, id), "r");
                            if (descriptor == null) {
                                throw new IllegalStateException("missing");
                            }
                            ParcelFileDescriptor.AutoCloseInputStream readStream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                            try {
                                long offset = MediaLibraryPlugin.requireLong(call, "offset");
                                long length = MediaLibraryPlugin.requireLong(call, "length");
                                // Requires a non-negative offset and a length from 1 to 4194304
                                // inclusive. For example, offset 0 with length 4194304 passes,
                                // while length 0 or 4194305 throws and is answered with status 9.
                                if (offset < 0 || 1 > length || length >= 4194305) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // Seeking the underlying channel moves the stream to the requested
                                // offset before reading.
                                readStream.getChannel().position(offset);
                                byte[] bytes = new byte[(int) length];
                                value = bytes;
                                // readFully fills the whole buffer or throws EOFException, so a
                                // range that runs past the end of the file is reported as status 9
                                // rather than returning a short array.
                                new DataInputStream(readStream).readFully(bytes);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable rethrown) {
                                    CloseableKt.closeFinally(readStream, th);
                                    throw rethrown;
                                }
                            }
                            readStream.close();
                            break;
                        }
                        case "save":
                            value = plugin.saveMedia(call);
                            break;
                        case "scan": {
                            long before = MediaLibraryPlugin.requireLong(call, "before");
                            String version = (String) call.argument("version");
                            // A missing version argument is passed to scan as an empty string
                            // instead of null.
                            if (version == null) {
                                version = "";
                            }
                            value = plugin.listMedia(before, version);
                            break;
                        }
                        case "version":
                            value = plugin.getStoreVersions();
                            break;
                        case "thumbnail":
                            // The video flag is true only when the argument equals Boolean.TRUE,
                            // so a missing or false value requests a non-video thumbnail.
                            value = plugin.getThumbnail(MediaLibraryPlugin.requireLong(call, "id"), Intrinsics.areEqual(call.argument("video"), Boolean.TRUE));
                            break;
                        default:
                            plugin.mainHandler.post(new StatusReply(callback, 7));
                            return;
                    }
                    // Each successful case posts its value to the callback on the plugin's handler
                    // with code 0, so the reply does not run on the thread executing this task.
                    plugin.mainHandler.post(new RunnableCallback(callback, (Serializable) value, 0));
                } catch (SecurityException securityError) {
                    // A SecurityException is answered with status 8. Any other exception,
                    // including the validation failures above, is answered with status 9 by the
                    // next handler.
                    plugin.mainHandler.post(new StatusReply(callback, 8));
                } catch (Exception ex) {
                    plugin.mainHandler.post(new StatusReply(callback, 9));
                }
                return;
            }
            // The saving flag is cleared before the result is delivered, so the callback already
            // sees the saver as idle.
            case 6:
                ((MediaSaver) this.firstArg).saving.set(false);
                ((MethodChannel.Result) this.secondArg).success(this.thirdArg);
                return;
            case 7:
                {
                    // Accepts clients until the local server socket closes and hands each one to
                    // the relay together with the forward server.
                    ServerSocket local = (ServerSocket) this.firstArg;
                    UsbTcpRelay relay = (UsbTcpRelay) this.secondArg;
                    ForwardServer server = (ForwardServer) this.thirdArg;
                    try {
                        while (!local.isClosed()) {
                            Socket client = local.accept();
                            // Nagle's algorithm is disabled on every accepted client before it is
                            // handed to the relay.
                            client.setTcpNoDelay(true);
                            Log.i("PilotUSB", "USB TCP local client accepted: port=" + local.getLocalPort());
                            relay.acceptConnection(server, client);
                        }
                    } catch (SocketException exception) {
                    } catch (Exception ex) {
                        // A SocketException, which accept throws once the socket is closed, ends
                        // the loop without logging. Any other failure is logged before the loop
                        // ends.
                        Log.e("PilotUSB", "USB TCP listener failed: " + ex.getMessage());
                    } finally {
                        // The relay is told the listener on this port has ended, whether the loop
                        // stopped normally or with an exception.
                        relay.closeListener(local.getLocalPort());
                    }
                    return;
                }
            case 8: {
                MethodChannel sink = ((WearEngineHelper) this.firstArg).eventSink;
                // Unlike kind 3, a missing sink here is treated as an error and reported as an
                // uninitialized "channel" rather than dropped.
                if (sink == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channel");
                    throw null;
                }
                sink.invokeMethod((String) this.secondArg, (Map) this.thirdArg, null);
                return;
            }
            case 9: {
                EmojiLoader loader = (EmojiLoader) this.firstArg;
                LoadCallback callback = (LoadCallback) this.secondArg;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.thirdArg;
                // Finds the font configuration for the context and gives the provider loader the
                // supplied executor under its lock before loading starts.
                loader.getClass();
                try {
                    FontConfig fontConfig = FontProviders.find(loader.context);
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestLoader provider = fontConfig.loader;
                    synchronized (provider.lock) {
                        provider.executor = executor;
                    }
                    // The load callback is wrapped in a bridge that also holds the executor.
                    fontConfig.loader.load(new LoaderCallbackBridge(callback, executor));
                } catch (Throwable t) {
                    // Any failure, including a missing provider, is reported to the callback, and the
                    // executor is shut down because no load will use it.
                    callback.onFailed(t);
                    executor.shutdown();
                }
                return;
            }
            case 10: {
                DiagnosticMapper diagnosticMapper = new DiagnosticMapper(11);
                WebViewClientProxy clientProxy = (WebViewClientProxy) this.firstArg;
                FlutterApi flutterApi = clientProxy.api;
                flutterApi.getClass();
                WebView view = (WebView) this.secondArg;
                Intrinsics.checkNotNullParameter(view, "viewArg");
                ClientCertRequest request = (ClientCertRequest) this.thirdArg;
                Intrinsics.checkNotNullParameter(request, "requestArg");
                PigeonRegistrar registrar = flutterApi.registrar;
                registrar.getClass();
                String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest";
                // Nothing is sent when the proxy is not registered in the instance manager. The
                // error is reported instead, and the host side gets no callback.
                if (!((WebViewFlutterPlugin.InstanceManager) registrar.instanceManager).containsInstance(clientProxy)) {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    MessageCodec codec = registrar.createCodec();
                    // The message carries the proxy, the view and the certificate request in that
                    // order on the named channel. The reply goes to a ReplyHandler wrapping a
                    // DiagnosticMapper.
                    new BasicMessageChannel((BinaryMessenger) registrar.messenger, channelName, codec, null).send(CollectionsKt.listOf(clientProxy, view, request), new ReplyHandler(17, diagnosticMapper));
                    return;
                }
            }
            case 11: {
                DiagnosticMapper diagnosticMapper = new DiagnosticMapper(11);
                WebViewClientProxy clientProxy = (WebViewClientProxy) this.firstArg;
                FlutterApi flutterApi = clientProxy.api;
                flutterApi.getClass();
                WebView view = (WebView) this.secondArg;
                Intrinsics.checkNotNullParameter(view, "webViewArg");
                WebResourceRequest request = (WebResourceRequest) this.thirdArg;
                Intrinsics.checkNotNullParameter(request, "requestArg");
                PigeonRegistrar registrar = flutterApi.registrar;
                registrar.getClass();
                // Same registration check as kind 10. An unregistered proxy produces an error
                // report and no message.
                if (!((WebViewFlutterPlugin.InstanceManager) registrar.instanceManager).containsInstance(clientProxy)) {
                    MessageUtils.reportError("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    MessageCodec codec = registrar.createCodec();
                    BasicMessageChannel channel = new BasicMessageChannel((BinaryMessenger) registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null);
                    // The message carries the proxy, the web view and the resource request on the
                    // requestLoading channel.
                    channel.send(CollectionsKt.listOf(clientProxy, view, request), new ReplyHandler(18, diagnosticMapper));
                    return;
                }
            }
            case 12: {
                MethodChannel.Result callback = (MethodChannel.Result) this.firstArg;
                // With a null callback the error is dropped, and no other branch reports it.
                if (callback != null) {
                    callback.error((String) this.secondArg, (String) this.thirdArg, null);
                    return;
                }
                return;
            }
            case 13: {
                CameraSpec update = (CameraSpec) this.secondArg;
                        Completer completer = (Completer) this.thirdArg;
                ControlSession session = (ControlSession) this.firstArg;
                session.getClass();
                // The completer is set to null when the update callback returns normally and is
                // failed with any RuntimeException it throws.
                try {
                    session.updateCallback.onUpdate(update);
                    completer.set(null);
                    return;
                } catch (RuntimeException ex) {
                    completer.setException(ex);
                    return;
                }
            }
            case 14:
                // Runs the second runnable while the session is active and the third one
                // otherwise, so exactly one of the two executes.
                if (((ControlSession) this.firstArg).active) {
                    ((Runnable) this.secondArg).run();
                    return;
                } else {
                    ((Runnable) this.thirdArg).run();
                    return;
                }
            // Hands the session configuration and the map entry to the dispatcher unchanged.
            case 15:
                ((EntryDispatcher) this.firstArg).dispatch((SessionConfig) this.secondArg, (Map.Entry) this.thirdArg);
                return;
            case 16: {
                CameraSpec update = (CameraSpec) this.secondArg;
                        Completer completer = (Completer) this.thirdArg;
                ControlState controlState = (ControlState) this.firstArg;
                controlState.getClass();
                // Same completion rule as kind 13, applied to a ControlState instead of a session.
                try {
                    controlState.updateCallback.onUpdate(update);
                    completer.set(null);
                    return;
                } catch (RuntimeException ex) {
                    completer.setException(ex);
                    return;
                }
            }
            case 17:
                // Same choice as kind 14, based on the ControlState's active flag.
                if (((ControlState) this.firstArg).active) {
                    ((Runnable) this.secondArg).run();
                    return;
                } else {
                    ((Runnable) this.thirdArg).run();
                    return;
                }
            case 18: {
                SurfaceRequestHandler requestHandler = (SurfaceRequestHandler) this.firstArg;
                SurfaceRequest request = (SurfaceRequest) this.secondArg;
                ProfileProvider provider = (ProfileProvider) this.thirdArg;
                requestHandler.getClass();
                ignored: {
                    // A request that has already been serviced is ignored, and the branch falls
                    // through to the warning at the end.
                    if (request.isServiced()) {
                        break ignored;
                    }
                    VideoEncoderSession currentSession = requestHandler.recorder.encoderSession;
                    // States with ordinal 0, 2 or 4 always allow reconfiguration. Ordinals 1 and 3
                    // allow it unless the check below matches, and any other state throws.
                    switch (currentSession.state.ordinal()) {
                        case 0:
                        case 2:
                        case 4:
                            break;
                        case 1:
                        case 3:
                            // A configured session for the same request is kept while a recording is in progress.
                            if (currentSession.surfaceRequest == request && !requestHandler.recorder.isIdle()) {
                                break ignored;
                            }
                            break;
                        default:
                            throw new IllegalStateException("State " + currentSession.state + " is not handled");
                    }
                    VideoRecorder recorder = requestHandler.recorder;
                    // A fresh encoder session is built from the recorder's encoder factory and
                    // executors for each accepted request, and replaces the current session
                    // further down.
                    VideoEncoderSession newSession = new VideoEncoderSession(recorder.encoderFactory, recorder.executor, recorder.backgroundExecutor);
                    VideoOutputSpec outputSpec = (VideoOutputSpec) VideoRecorder.unwrapSpec(requestHandler.recorder.mediaSpec);
                    CameraSpec cameraSpec = request.spec;
                    ResolvedProfile resolvedProfile = EncoderProfiles.resolve(cameraSpec, outputSpec, requestHandler.recorder.capabilities);
                    VideoSpec videoSpec = outputSpec.videoSpec;
                    Size size = request.resolution;
                    Range range = request.frameRateRange;
                    VideoProfile videoProfile = resolvedProfile.videoProfile;
                    // When the resolved profile has a video profile, the config comes from that
                    // profile. Otherwise a default supplier builds it from the codec info, output
                    // spec, resolution, camera spec and frame-rate range.
                    VideoEncoderConfig config = (VideoEncoderConfig) (videoProfile != null ? new ProfileConfigSupplier(resolvedProfile.codecInfo, provider, videoSpec, size, videoProfile, cameraSpec, range) : new DefaultConfigSupplier(resolvedProfile.codecInfo, provider, videoSpec, size, cameraSpec, range)).get();
                    boolean applyWorkaround = requestHandler.recorder.applyDataSpaceWorkaround;
                    // The data space is replaced only when all three conditions hold: the config
                    // leaves it UNSPECIFIED, the recorder's workaround flag is set and the device
                    // has MediaCodecDefaultDataSpaceQuirk.
                    if (config.dataSpace == DataSpace.UNSPECIFIED) {
                        MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) DeviceQuirks.quirks.get(MediaCodecDefaultDataSpaceQuirk.class);
                        if (applyWorkaround && quirk != null) {
                            DataSpace dataSpace = DataSpace.FALLBACK;
                            VideoEncoderConfigBuilder builder = new VideoEncoderConfigBuilder();
                            builder.mimeType = config.mimeType;
                            builder.profile = config.profile;
                            builder.inputTimebase = config.inputTimebase;
                            builder.resolution = config.resolution;
                            builder.colorFormat = config.colorFormat;
                            builder.dataSpace = config.dataSpace;
                            builder.frameRate = config.frameRate;
                            builder.captureFrameRate = config.captureFrameRate;
                            builder.keyFrameInterval = config.keyFrameInterval;
                            builder.bitrate = config.bitrate;
                            // Every field is copied from the original config first. This
                            // assignment then overrides the copied data space, so FALLBACK is the
                            // only change.
                            builder.dataSpace = dataSpace;
                            config = builder.build();
                        }
                    }
                    // The recorder keeps the final config, including any data-space change, before
                    // the session is configured with it.
                    requestHandler.recorder.encoderConfig = config;
                    AsyncResult future;
                    // Only a session whose state ordinal is 0 is configured. It then moves to
                    // INITIALIZING and records this request. Any other state yields an immediately
                    // failed future that carries an IllegalStateException.
                    switch (newSession.state.ordinal()) {
                        case 0:
                            newSession.state = SessionState.INITIALIZING;
                            newSession.surfaceRequest = request;
                            Logger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
                            newSession.readyFuture = ExecutionHelper.execute(new SessionCompleter(newSession, 0));
                            newSession.releasedFuture = ExecutionHelper.execute(new SessionCompleter(newSession, 1));
                            ListenableFuture videoEncoderFuture = ExecutionHelper.execute(new EncoderResolver(newSession, request, config, 3));
                            Futures.addCallback(videoEncoderFuture, new AdapterHolder(17, newSession), newSession.executor);
                            // The future returned to the recorder does not pass cancellation on to
                            // the encoder future, so cancelling it leaves encoder setup running.
                            future = Futures.nonCancellationPropagating(videoEncoderFuture);
                            break;
                        default:
                            IllegalStateException ise = new IllegalStateException("configure() shouldn't be called in " + newSession.state);
                            future = new ImmediateFailedFuture(1, ise);
                            break;
                    }
                    // The new session replaces the recorder's current one whether configuration
                    // started or failed at once. The callback below then reacts to the outcome on
                    // the recorder's executor.
                    recorder.encoderSession = newSession;
                    Futures.addCallback(future, new NotificationAction(requestHandler, newSession, 17, false), recorder.executor);
                    return;
                }
                // Reached only when the request was already serviced or the current session is
                // kept for an in-progress recording. The request is logged and left untouched.
                Logger.warn("Recorder", "Ignore the SurfaceRequest " + request + " isServiced: " + request.isServiced() + " VideoEncoderSession: " + requestHandler.recorder.encoderSession + " has been configured with a persistent in-progress recording.");
                return;
            }
            case 19: {
                // Must run on the main thread, and the precondition check fails otherwise. The
                // flag is set before the operation is removed from both collections.
                Preconditions.checkState(Threads.isMainThread(), "Surface update cancellation should only occur on main thread.");
                ((AtomicBoolean) this.firstArg).set(true);
                SurfaceOperation op = (SurfaceOperation) this.thirdArg;
                OperationTracker tracker = (ListenerHolder) this.secondArg;
                tracker.registry.operations.remove(op);
                // The operation is removed from both the registry's list and the pending set, so
                // neither collection keeps it.
                tracker.pendingOperations.remove(op);
                return;
            }
            case 20: {
                ViewGroup container = (ViewGroup) this.firstArg;
                // After both arguments are checked for null, the view's pending transition on the
                // container ends and the transition object is handed on.
                Intrinsics.checkNotNullParameter(container, "$container");
                Object view = this.secondArg;
                androidx.fragment.app.e_2 transition = (androidx.fragment.app.e_2) this.thirdArg;
                Intrinsics.checkNotNullParameter(transition, "this$0");
                container.endViewTransition((View) view);
                transition.c.a.c(transition);
                return;
            }
            case 21: {
                androidx.fragment.app.n_2 transitionImpl = (androidx.fragment.app.n_2) this.thirdArg;
                Intrinsics.checkNotNullParameter(transitionImpl, "this$0");
                final androidx.fragment.app.H_2 inFragment = ((androidx.fragment.app.E0_2) this.firstArg).c;
                final androidx.fragment.app.H_2 outFragment = ((androidx.fragment.app.E0_2) this.secondArg).c;
                androidx.fragment.app.x0_2 impl = androidx.fragment.app.s0.a;
                Intrinsics.checkNotNullParameter(inFragment, "inFragment");
                Intrinsics.checkNotNullParameter(outFragment, "outFragment");
                // Both fragments are checked for null first. The flag then decides whether the
                // outgoing or the incoming fragment's enter-transition callback is read.
                if (transitionImpl.o) {
                    outFragment.getEnterTransitionCallback();
                    return;
                } else {
                    inFragment.getEnterTransitionCallback();
                    return;
                }
            }
            case 22: {
                AudioSource audioSource = (AudioSource) this.firstArg;
                int ordinal = audioSource.state.ordinal();
                // The executor and callback are stored only in the state with ordinal 0. Ordinals
                // 1 and 2 throw, and any other state leaves the source unchanged.
                switch (ordinal) {
                case 0:
                    audioSource.callbackExecutor = (SerialExecutor) this.secondArg;
                    audioSource.callback = (NotificationAction) this.thirdArg;
                    break;
                case 1:
                case 2:
                    throw new AssertionError("The audio recording callback must be registered before the audio source is started.");

                }
                return;
            }
            case 23: {
                AudioStream stream = ((AudioSourceManager) this.firstArg).stream;
                AudioDataCallback dataCallback = (AudioDataCallback) this.secondArg;
                SerialExecutor callbackExecutor = (SerialExecutor) this.thirdArg;
                // Setting a callback on a stream that has already started fails this precondition,
                // because the callback and executor are read once reading begins.
                Preconditions.checkState(!stream.started.get(), "AudioStream can not be started when setCallback.");
                // The stream must be open before its audio record is used for callback
                // registration below.
                stream.ensureOpen();
                stream.dataCallback = dataCallback;
                stream.executor = callbackExecutor;
                // Recording-state callbacks are registered only on API level 29 and higher. Below
                // that, only the data callback and executor are stored.
                if (Build.VERSION.SDK_INT >= 29) {
                    // Any earlier registration is removed first, so the same callback is never
                    // registered twice.
                    RecordingCallback previousCallback = stream.recordingCallback;
                    if (previousCallback != null) {
                        AudioRecordCompat.unregisterCallback(stream.audioRecord, previousCallback);
                    }
                    // The callback object is created once and reused. A later call unregisters it
                    // and registers it again with the new executor.
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new RecordingCallback(stream);
                    }
                    AudioRecordCompat.registerCallback(stream.audioRecord, callbackExecutor, stream.recordingCallback);
                }
                return;
            }
            case 24: {
                PlaybackController controller = (PlaybackController) this.firstArg;
                controller.getClass();
                // The built list is copied into the tracker's queue. The first item becomes the
                // playing item, and the third argument becomes the reading item, but only when the
                // list is not empty.
                ImmutableList items = ((ImmutableList.Builder) this.secondArg).build();
                EventCollector collector = controller.collector;
                Player player = collector.player;
                player.getClass();
                QueueTracker queueTracker = collector.queueTracker;
                queueTracker.getClass();
                queueTracker.queue = ImmutableList.copyOf(items);
                if (!items.isEmpty()) {
                    queueTracker.playingItem = (MediaId) items.get(0);
                    MediaId readingItem = (MediaId) this.thirdArg;
                    // A null reading item is rejected here with a NullPointerException before it
                    // can be stored.
                    readingItem.getClass();
                    queueTracker.readingItem = readingItem;
                }
                // The current item is worked out from the player, queue, playing item and period
                // only when none is set yet. An existing current item is kept.
                if (queueTracker.currentItem == null) {
                    queueTracker.currentItem = QueueTracker.resolveCurrent(player, queueTracker.queue, queueTracker.playingItem, queueTracker.period);
                }
                // The tracker is refreshed with the player's current state after the queue
                // changes.
                queueTracker.update(player.currentState());
                return;
            }
            case 25: {
                AudioTrack audioTrackToRelease = (AudioTrack) this.firstArg;
                Handler notifyHandler = (Handler) this.secondArg;
                ReleaseListener finishedCallback = (ReleaseListener) this.thirdArg;
                // Flushes and then releases the track. The finally block runs even if either call
                // throws, so the listener is notified and the pending count is always decremented.
                try {
                    audioTrackToRelease.flush();
                    audioTrackToRelease.release();
                } finally {
                    // The listener is posted only while the handler's looper thread is still
                    // alive. After that thread has ended, the notification is dropped.
                    if (notifyHandler.getLooper().getThread().isAlive()) {
                        notifyHandler.post(new androidx.lifecycle.G_2(9, finishedCallback));
                    }
                    synchronized (AudioTrackReleaser.lock) {
                        // The shared release executor is shut down once no release is pending.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            // For example, with two releases pending, the first to finish lowers
                            // the count to 1 and the second lowers it to 0, which shuts down the
                            // executor and clears it.
                            ExecutorService executorService = AudioTrackReleaser.releaseExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioTrackReleaser.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 26: {
                // The message and cause are wrapped in an EncodeException and delivered to the
                // callback on the thread running this task.
                EncodeException error = new EncodeException((String) this.secondArg, (Throwable) this.thirdArg);
                ((EncoderCallback) this.firstArg).onEncodeError(error);
                return;
            }
            case 27:
                // Delegates to the stop-and-reset sequence for an encoder session.
                stopAndResetCodec();
                return;
            case 28: {
                ObservableState state = (ObservableState) this.firstArg;
                Map observers = state.observers;
                StateObserver stateObserver = (StateObserver) this.secondArg;
                // This call and the one below reject a null observer or executor with a
                // NullPointerException before the map changes.
                stateObserver.getClass();
                Executor executor = (Executor) this.thirdArg;
                executor.getClass();
                // Registering an observer that is already present replaces its executor, because
                // Map.put keeps one entry per key.
                observers.put(stateObserver, executor);
                StateValue value = state.value;
                // The new observer is told the current value immediately on its own executor, so
                // it does not wait for the next change.
                executor.execute(new ObserverNotifier(0, stateObserver, value));
                return;
            }
            // Catches every kind not listed above. Nothing is posted when the input's session is
            // in ERROR.
            default: {
                Executor executor = (Executor) this.secondArg;
                EncoderCallback callback = (EncoderCallback) this.thirdArg;
                EncoderSession session = ((EncoderInputImpl) this.firstArg).session;
                if (session.state != EncoderState.ERROR) {
                    try {
                        Objects.requireNonNull(callback);
                        // A rejected post is logged and not retried, so the callback is skipped
                        // for that event.
                        executor.execute(new CallbackRunnable(callback, 1));
                    } catch (RejectedExecutionException ex) {
                        Logger.error(session.tag, "Unable to post to the supplied executor.", ex);
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds a kind 16 task, which applies the update through the control state's update callback
     * and settles the completer.
     */
    public DispatchTask(ControlState state, CameraSpec update, Completer completer) {
        this.kind = 16;
        this.firstArg = state;
        this.secondArg = update;
        this.thirdArg = completer;
    }

    /**
     * Builds a kind 26 task, which reports the message and cause to the callback as an
     * EncodeException. The int parameter is not stored.
     */
    public DispatchTask(EncoderCallback callback, int marker, String message, Throwable cause) {
        this.kind = 26;
        this.firstArg = callback;
        this.secondArg = message;
        this.thirdArg = cause;
    }

    /**
     * General constructor for every other kind. The caller must pass arguments whose types match
     * the casts in that kind's branch of run.
     */
    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }
}
