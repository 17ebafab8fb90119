/*
 * Runs one task per invocation, chosen by the integer kind; target and argument are cast to the
 * types that task expects. The tasks include a USB read loop that parses frames and forwards them
 * to Flutter, delivery of replies and events to channels, compression of an image from positional
 * call arguments, and creation of GL input and output surfaces for single- and dual-input effect
 * processors. Others queue encoder input buffers, run an audio capture loop, and apply
 * video-source state changes to a recorder. The caller must pair each kind with matching objects,
 * because a mismatch fails with a ClassCastException inside run.
 */
package app.bridge2

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.ImageWriter
import android.media.MediaFormat
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.audio.AudioEncodingTask
import app.audio.capture.AudioCapture
import app.audio.capture.RecordState
import app.audioinit.AudioInitCallback
import app.audiomanager.AudioState
import app.bridge.DiagnosticMapper
import app.callbacks.OutputEventCallback
import app.camera.analysis.InputSurfaceRequest
import app.camera.analysis.MessageUtils
import app.camera.analysis.OutputCloseEvent
import app.camera.analysis.SessionHolder
import app.camera.analysis.SessionStateCallback
import app.camera.group.CameraIdGroup
import app.compress.CompressReplies
import app.compress.CompressRequest
import app.compress.config.CompressConfig
import app.compress.handler.FormatHandler
import app.compress.registry.FormatRegistry
import app.concurrent.BlockingTask
import app.concurrent.CancellationHandler
import app.dual.DualEffectProcessor
import app.effects.OutputSurface
import app.effects.PendingCapture
import app.effects.ProcessorEdge
import app.effects.SurfaceEffectProcessor
import app.effects.SurfaceReleaseCallback
import app.encoder.EncoderInput
import app.encoder.EncoderInputBuffer
import app.encoder.FrameEncoder
import app.exif.ExifReader
import app.executor.TaskExecutor
import app.futures.CompleterFuture
import app.futures.FutureCompleter
import app.gatt.codec.DebugPrinter
import app.gatt.codec.Logger
import app.gl.GlUtils
import app.handlers.DualSurfaceReleaseCallback
import app.listeners.ListenerRelay
import app.recorder.RecordEvent
import app.recorder.RecordingSession
import app.recorder.VideoRecorder
import app.recorder.VideoSourceState
import app.recorder.VideoStreamUseCase
import app.stream.EventSinkHolder
import app.util.EventConsumer
import app.video.ImageReleaseHandler
import app.webkit.ScriptMessageChannel
import chat.vibeforge.hutian.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference
import webview.ReplyHandler

/**
 * Holds no state of its own apart from these three values. All shared state lives in the target
 * objects. Any kind not listed below, including negative numbers and numbers above 28, falls into
 * the final else branch.
 */
class DispatchRunnable3(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    /**
     * Each call runs exactly one branch and returns when that branch ends. For kinds 0 and 20, it
     * returns only when their loops stop.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val instance = target as MainActivity
                val usbPfd = argument as ParcelFileDescriptor
                val parser = FrameParser()
                // The 16 KiB buffer is reused for every read, so each read overwrites the previous
                // contents.
                val buf = ByteArray(16 * 1024)
                // Any exit from the read loop reports the disconnect once the connection is released.
                try {
                    try {
                        // The interrupt flag is checked only between reads. An interrupt does not
                        // end a read that is already blocked here.
                        while (!Thread.currentThread().isInterrupted) {
                            // A missing input stream counts as -1 and ends the loop at once, which
                            // leads straight to the disconnect handling in finally.
                            val n = instance.usbInputStream?.read(buf) ?: -1
                            if (n <= 0) break
                            // copyOf trims the chunk to exactly n bytes and gives it storage
                            // separate from buf. The next read can therefore overwrite buf without
                            // changing bytes already handed to the parser.
                            val chunk = buf.copyOf(n)
                            // One chunk can yield any number of frames, including none when the
                            // chunk holds only part of a frame.
                            for (frame in parser.feed(chunk)) {
                                // The relay sees every frame first. When handleFrame returns true,
                                // the frame is treated as consumed and is not forwarded to
                                // Flutter.
                                if (instance.relay.handleFrame(frame)) continue
                                val type = frame.type
                                val payload = frame.payload
                                val requestId = frame.requestId
                                when (type) {
                                    // For type 1, the payload is decoded as UTF-8 text and sent as
                                    // the json field together with the frame's request id.
                                    1 -> {
                                        instance.sendEventToFlutter(
                                            "onUsbJsonMessage",
                                            mapOf(
                                                "json" to String(payload, Charsets.UTF_8),
                                                "requestId" to requestId,
                                            )
                                        )
                                    }
                                    // Types 2 and 32 are forwarded with their raw payload bytes
                                    // and flags. Every other type is only logged.
                                    2, 32 -> {
                                        instance.sendEventToFlutter(
                                            "onUsbBinaryFrame",
                                            mapOf(
                                                "type" to type,
                                                "flags" to frame.flags,
                                                "requestId" to requestId,
                                                "payload" to payload,
                                            )
                                        )
                                    }
                                    else -> Log.w(instance.TAG, "未知 USB 帧类型: $type")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Only the exception message is logged. Catching here ends the loop, so
                        // control moves on to the finally block.
                        Log.e(instance.TAG, "USB 读取异常: ${e.message}")
                    }
                } finally {
                    // onUsbDisconnected is sent only when closeUsbConnection returns true for this
                    // descriptor (closeUsbConnection is closeUsbAccessory given the descriptor).
                    if (instance.closeUsbAccessory(usbPfd)) {
                        instance.sendEventToFlutter("onUsbDisconnected", null)
                    }
                }
            }
            1 -> {
                val result = target as MethodChannel.Result
                val data = argument as SpeechRequest
                // Hands the queued reply's value to the callback's success, unchanged.
                result.success(data.stopReason)
            }
            2 -> {
                val plugin = target as MediaLibraryPlugin
                val binding = argument
                // The binding is compared with ===, so the system bars are hidden only for the
                // exact object passed in, and only while awaitingActivity is still set.
                if (plugin.awaitingActivity && plugin.activityBinding === binding) {
                    plugin.setSystemBarsHidden(true)
                }
            }
            3 -> {
                // Each element of the list must be a Map. The forwarder's channel is read again
                // for every event, and a null channel drops that event silently.
                for (event in target as List<*>) {
                    val channel = (argument as InputEventForwarder).eventSink
                    channel?.invokeMethod(
                        "onKeyEvent",
                        event as Map<*, *>,
                        null,
                    )
                }
            }
            4 -> {
                val channel = target as EventSinkHolder
                (channel.eventSink as MethodChannel.Result).success(argument as LinkedHashMap<*, *>)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val observer = target as MediatorLiveData<Any?>
                @Suppress("UNCHECKED_CAST")
                val owner = argument as LiveData<Any?>
                // Every value the source LiveData emits is copied into the mediator's value.
                observer.addSource(owner) { observer.value = it }
            }
            6 -> {
                val runnable = target as BlockingTask
                val latch = argument as CountDownLatch
                try {
                    // Because countDown sits in finally, the latch is released even when the task
                    // throws, so a thread waiting on it is not left blocked. The exception still
                    // propagates out of run.
                    runnable.run()
                } finally {
                    latch.countDown()
                }
            }
            7 -> {
                val completer = target as FutureCompleter
                // The completer is set to null first, and only then is the future cancelled, with
                // interruption allowed.
                completer.set(null)
                (argument as CompleterFuture).cancel(true)
            }
            8 -> {
                val relay = target as ListenerRelay
                // The argument is passed to the listener as is, null included.
                relay.listener.accept(argument)
            }
            9 -> {
                val releaseHandler = target as ImageReleaseHandler
                // Passes the ImageWriter to the release handler.
                releaseHandler.onImageReleased(argument as ImageWriter)
            }
            10 -> {
                val onReply = DiagnosticMapper(9)
                val scriptChannel = target as ScriptMessageChannel
                val api = scriptChannel.api
                val messageArg = argument as String
                val registrar = api.registrar
                // Nothing is sent unless the instance registry still holds this channel object.
                // Otherwise only an error is reported.
                if (!(registrar.instanceManager as WebViewFlutterPlugin.InstanceManager).containsInstance(scriptChannel)) {
                    MessageUtils.reportError(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because " +
                            "native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    val codec = registrar.createCodec()
                    // The channel object and the message text are sent together as a two-element
                    // list. The reply goes to a ReplyHandler that wraps the DiagnosticMapper created
                    // above.
                    BasicMessageChannel(
                        registrar.messenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        codec,
                        null,
                    ).send(listOf(scriptChannel, messageArg), ReplyHandler(27, onReply))
                }
            }
            11 -> {
                val context = argument as Context
                val request = target as CompressRequest
                // The call arguments are positional and must arrive in this exact order: bytes,
                // max width, max height, quality, rotation, EXIF flag, format, keep-EXIF flag,
                // sample size.
                val list = request.call.arguments as List<*>
                val bytes = list[0] as ByteArray
                val maxWidth = list[1] as Int
                val maxHeight = list[2] as Int
                val quality = list[3] as Int
                val rotate = list[4] as Int
                val readExifRotation = list[5] as Boolean
                val compressFormat = list[6] as Int
                val keepExif = list[7] as Boolean
                val sampleSize = list[8] as Int
                var rotateDegree = 0
                if (readExifRotation) {
                    // Any failure while reading EXIF is ignored and leaves the rotation at 0.
                    try {
                        rotateDegree = ExifReader(
                            ByteArrayInputStream(bytes)
                        ).rotationDegrees
                    } catch (ignored: Exception) {
                    }
                }
                val reqWidth: Int
                val reqHeight: Int
                // Only the EXIF rotation swaps the bounds; the rotate argument does not. For
                // example, max 1920x1080 with EXIF 90 gives a requested width of 1080 and height
                // of 1920. With rotate 90 and EXIF 0, the bounds stay 1920x1080.
                if (rotateDegree != 90 && rotateDegree != 270) {
                    reqWidth = maxWidth
                    reqHeight = maxHeight
                } else {
                    reqWidth = maxHeight
                    reqHeight = maxWidth
                }
                // The handler is looked up by the format integer. An unknown format gets an
                // unsupported_format reply and no compression is attempted.
                val handler = FormatRegistry.handlers[compressFormat] as FormatHandler?
                if (handler == null) {
                    DebugPrinter.print("No support format.")
                    CompressReplies.replyError(
                        request,
                        "unsupported_format",
                        "No handler for format=$compressFormat"
                    )
                } else {
                    // The two rotations are added without normalizing. For example, rotate 90 plus
                    // EXIF 270 passes 360 to the handler.
                    val rotateTotalDegree = rotate + rotateDegree
                    val ostream = ByteArrayOutputStream()
                    try {
                        handler.compress(
                            context,
                            bytes,
                            ostream,
                            reqWidth,
                            reqHeight,
                            quality,
                            rotateTotalDegree,
                            keepExif,
                            sampleSize,
                        )
                        // The reply is sent only after compress returns. On an exception the error
                        // reply carries the exception message, or "compress failed" when the
                        // message is null.
                        request.reply(ostream.toByteArray())
                    } catch (e: Exception) {
                        if (CompressConfig.showLog) {
                            e.printStackTrace()
                        }
                        CompressReplies.replyError(
                            request,
                            "unknown",
                            e.message ?: "compress failed",
                        )
                    } finally {
                        // The output stream is closed on the success path and the error path
                        // alike.
                        ostream.close()
                    }
                }
            }
            12 -> {
                (target as SurfaceEffectProcessor).pendingCaptures.add(argument as PendingCapture)
            }
            13 -> {
                val provider = target as SurfaceEffectProcessor
                val cp = provider.glExecutor
                val surfaceCapture = argument as OutputSurface
                // The surface is obtained with a callback that runs on the GL executor.
                val surface = surfaceCapture.getSurface(
                    cp,
                    OutputEventCallback(
                        2,
                        provider,
                        surfaceCapture,
                    )
                )
                // The surface is registered with the renderer and also stored in outputSurfaces
                // under its OutputSurface, so it can be looked up later.
                provider.renderer.registerOutputSurface(surface)
                provider.outputSurfaces[surfaceCapture] = surface
            }
            14 -> {
                val provider = target as SurfaceEffectProcessor
                // The input count is raised before the initialization and GL-thread checks run.
                provider.inputSurfaceCount++
                val surfaceProcessor = provider.renderer
                // Both checks run before any SurfaceTexture is created from the renderer's
                // external texture id.
                GlUtils.checkInitialized(surfaceProcessor.initialized, true)
                GlUtils.checkGlThread(surfaceProcessor.glThread)
                val oesTexId: Int = surfaceProcessor.externalTextureId
                val st = SurfaceTexture(oesTexId)
                val request = argument as InputSurfaceRequest
                val resolution: Size = request.resolution
                // Setting the default buffer size to the requested resolution lets a producer that
                // does not choose a size write frames at that resolution.
                st.setDefaultBufferSize(
                    resolution.width,
                    resolution.height,
                )
                val surface = Surface(st)
                val cleaner = CancellationHandler(
                    8,
                    provider,
                    request,
                )
                val cp = provider.glExecutor
                // The cancellation listener is attached before the surface is provided, and both
                // run on the GL executor.
                request.addCancellationListener(cp, cleaner)
                request.provideSurface(
                    surface,
                    cp,
                    SurfaceReleaseCallback(
                        provider,
                        request,
                        st,
                        surface,
                    )
                )
                // The provider receives frame-available callbacks on glHandler.
                st.setOnFrameAvailableListener(provider, provider.glHandler)
            }
            15 -> {
                val outputSurface = target as OutputSurface
                // The reference is read at run time, so whichever consumer it holds at that moment
                // gets the close event. It must be a non-null EventConsumer.
                val consumer = (argument as AtomicReference<*>).get() as EventConsumer
                consumer.accept(
                    OutputCloseEvent(
                        outputSurface,
                    )
                )
            }
            16 -> {
                val provider = target as DualEffectProcessor
                provider.inputSurfaceCount++
                val request = argument as InputSurfaceRequest
                val surfaceProcessor = provider.renderer
                GlUtils.checkInitialized(surfaceProcessor.initialized, true)
                GlUtils.checkGlThread(surfaceProcessor.glThread)
                val isPrimary = request.isPrimary
                // A primary request binds to the primary texture id, and any other request binds
                // to the secondary one.
                val oesTexId: Int = if (isPrimary) {
                    surfaceProcessor.primaryTextureId
                } else {
                    surfaceProcessor.secondaryTextureId
                }
                val st = SurfaceTexture(oesTexId)
                val resolution: Size = request.resolution
                st.setDefaultBufferSize(
                    resolution.width,
                    resolution.height,
                )
                val surface = Surface(st)
                val cleaner = DualSurfaceReleaseCallback(
                    provider,
                    st,
                    surface,
                )
                request.provideSurface(
                    surface,
                    provider.glExecutor,
                    cleaner,
                )
                // The frame-available listener is attached only to the secondary texture. The
                // primary texture is stored without one.
                if (isPrimary) {
                    provider.primaryTexture = st
                } else {
                    provider.secondaryTexture = st
                    st.setOnFrameAvailableListener(
                        provider,
                        provider.glHandler,
                    )
                }
            }
            17 -> {
                val provider = target as DualEffectProcessor
                val cp = provider.glExecutor
                val surfaceCapture = argument as OutputSurface
                // Same flow as kind 13, applied to the dual processor's renderer and surface map.
                val surface = surfaceCapture.getSurface(
                    cp,
                    OutputEventCallback(
                        3,
                        provider,
                        surfaceCapture,
                    )
                )
                provider.renderer.registerOutputSurface(surface)
                provider.outputSurfaces[surfaceCapture] = surface
            }
            18 -> {
                val recorder = target as FrameEncoder
                // Once the encoder is released, incoming buffers are dropped.
                if (!recorder.released) {
                    recorder.pendingInputs.add(argument as EncoderInputBuffer)
                    // A negative startTimeUs leaves the buffer queued without processing it.
                    if (recorder.startTimeUs >= 0) {
                        recorder.processPending()
                    }
                }
            }
            19 -> {
                val encoder = target as FrameEncoder
                // The semaphore is stored first. It is drained right away only when startTimeUs is
                // not negative.
                encoder.stopSignal = argument as Semaphore
                if (encoder.startTimeUs >= 0) {
                    encoder.processPending()
                }
            }
            20 -> {
                val encodingFuture = target as AudioEncodingTask
                val startLatch = argument as CountDownLatch
                var audioRecordSource: AudioCapture? = null
                var mediaCodecSource: EncoderInput? = null
                try {
                    // The provider returns a pair whose first item is the encoder input and whose
                    // second is the media format used to build the capture.
                    val encodeSourceParams = encodingFuture.encoderProvider().createEncoder(
                        encodingFuture.settings,
                        encodingFuture,
                    )
                    val audioEncoderSource = encodeSourceParams.first as EncoderInput
                    val encoderFormat = encodeSourceParams.second as MediaFormat
                    val audioEncoderSettings = encodingFuture.settings
                    val recordSource = AudioCapture(
                        audioEncoderSettings,
                        encoderFormat,
                    )
                    // audioRecordSource is assigned before startRecording. If recording fails to
                    // start, finally still releases the capture.
                    audioRecordSource = recordSource
                    recordSource.audioRecord.startRecording()
                    // The codec source is assigned only after recording has started, so a failed
                    // start passes null for it to release.
                    mediaCodecSource = audioEncoderSource
                    mediaCodecSource.start()
                    encodingFuture.activeCapture = recordSource
                    encodingFuture.onCaptureStarted()
                    // The latch opens once capture and codec are both running. The extra countDown
                    // in finally also frees waiters when setup throws, and counting down a latch
                    // that is already at zero has no effect.
                    startLatch.countDown()
                    while (encodingFuture.isRunning()) {
                        // Pause needs a pause controller and the paused flag. Each pass emits
                        // PAUSE and then blocks on resumeSemaphore until it is released.
                        if (encodingFuture.pauseController != null && encodingFuture.paused.get()) {
                            encodingFuture.callback.stateSink.emitState(RecordState.PAUSE)
                            encodingFuture.resumeSemaphore.acquire()
                        } else {
                            val buffer = recordSource.read()
                            // An empty read is skipped and not written to the codec.
                            if (buffer.size == 0) {
                                continue
                            }
                            mediaCodecSource.write(buffer)
                        }
                    }
                } catch (e: Exception) {
                    encodingFuture.callback.onError(e)
                } finally {
                    startLatch.countDown()
                    // activeCapture is cleared before release, and release receives whichever
                    // sources were actually created.
                    encodingFuture.activeCapture = null
                    encodingFuture.release(audioRecordSource, mediaCodecSource)
                }
            }
            21 -> {
                val context = target as Context
                // The service name "audio" is the Context.AUDIO_SERVICE key. The callback fires
                // only after the manager has been stored.
                AudioState.audioManager = context.getSystemService("audio") as AudioManager?
                (argument as AudioInitCallback).onReady()
            }
            22 -> {
                // A missing sink silently drops the byte array.
                val sink = (target as WebViewHost).eventSink as EventChannel.EventSink?
                sink?.success(argument as ByteArray)
            }
            23 -> {
                // Sends the RecordState's eventValue, or nothing when the sink is null.
                val sink = (target as EventSinkHolder).eventSink as EventChannel.EventSink?
                sink?.success((argument as RecordState).eventValue())
            }
            24 -> {
                val sink = (target as EventSinkHolder).eventSink as EventChannel.EventSink?
                if (sink != null) {
                    val e = argument as Exception
                    // The error uses code "-1", the exception message, and the exception itself as
                    // details.
                    sink.error(
                        "-1",
                        e.message,
                        e,
                    )
                }
            }
            25 -> {
                val roles: MutableSet<Any?> = HashSet()
                val physicalCamera = target as CameraIdGroup?
                physicalCamera?.let {
                    roles.addAll(
                        it.ids,
                    )
                }
                (argument as SessionHolder).stateCallback as SessionStateCallback
            }
            26 -> {
                val recorder = target as VideoRecorder
                val previousState: VideoSourceState = recorder.videoSourceState
                val state = argument as VideoSourceState
                // The new state is stored before the comparison, so a repeated state is still
                // written and only the log message differs.
                recorder.videoSourceState = state
                if (previousState == state) {
                    Logger.debug(
                        "Recorder",
                        "Video source transitions to the same state: $state",
                    )
                } else {
                    Logger.debug(
                        "Recorder",
                        "Video source has transitioned to state: $state",
                    )
                    if (state == VideoSourceState.INACTIVE) {
                        // While a recording is active, the source going inactive only sets a flag
                        // and stops the pending recording if it is not finalized yet.
                        if (recorder.activeRecording != null) {
                            recorder.sourceInactivePending = true
                            val pendingRecording = recorder.pendingRecording
                            if (pendingRecording != null && !pendingRecording.finalized) {
                                recorder.stopRecording(
                                    pendingRecording,
                                    4,
                                    null,
                                )
                            }
                        } else {
                            val streamInfoTracker = recorder.streamInfoTracker
                            if (streamInfoTracker != null) {
                                // The cancelled flag makes the timeout cancel happen once, while
                                // the tracker is always cleared. cancel(false) does not interrupt
                                // a running timeout task.
                                if (!streamInfoTracker.cancelled) {
                                    streamInfoTracker.cancelled = true
                                    val streamInfoTimeoutFuture = streamInfoTracker.timeoutFuture
                                    if (streamInfoTimeoutFuture != null) {
                                        streamInfoTimeoutFuture.cancel(false)
                                        streamInfoTracker.timeoutFuture = null
                                    }
                                }
                                recorder.streamInfoTracker = null
                            }
                            // Without an active recording, going inactive ends streaming straight
                            // away.
                            recorder.setStreaming(false)
                        }
                    } else if (state == VideoSourceState.ACTIVE_NON_STREAMING) {
                        val videoSourceDelegate = recorder.sourceTimeoutFuture
                        // cancel returns false when the timeout has already run or been cancelled,
                        // so the encoder restarts only when a pending timeout is actually stopped
                        // here.
                        if (videoSourceDelegate != null && videoSourceDelegate.cancel(false)) {
                            val encoder = recorder.videoEncoder
                            if (encoder != null) {
                                VideoRecorder.restartEncoder(encoder)
                            }
                        }
                    }
                }
            }
            27 -> {
                val runnable = argument as Runnable
                (target as TaskExecutor).execute(runnable)
            }
            28 -> {
                val session = target as RecordingSession
                val event = argument as RecordEvent
                // Passes the event to the session's listener as is.
                session.eventListener.accept(event)
            }
            else -> {
                // Handles every kind not matched above.
                val useCase = target as VideoStreamUseCase
                // The pipeline is reset only when this exact edge object (===) is still the use
                // case's current surface edge. An edge that has since been replaced is ignored.
                if (argument as ProcessorEdge === useCase.surfaceEdge) {
                    useCase.resetPipeline()
                }
            }
        }
    }
}
