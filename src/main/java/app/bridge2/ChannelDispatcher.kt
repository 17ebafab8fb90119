/*
 * Routes Flutter method-channel calls to the host activity. The integer kind given at construction
 * picks one channel's branch, and call.method then picks the action within it. Each branch reads
 * arguments from the MethodCall, reads or changes state held on MainActivity, and replies through
 * the Result. That state includes ready flags, parked payloads, the USB stream controller, VAD
 * sessions, ringtones and TTS requests. The reply is sent either at once, from a UI-thread
 * callback, or by the activity method that receives the Result. Several kinds share a
 * register-then-drain handshake, in which registerListener marks the channel ready and returns
 * whatever was parked for it. Link opening and file handoff live in two private helpers that try
 * progressively broader intents and report which route worked.
 */
package app.bridge2

import app.gatt.codec.FrameCodec
import androidx.core.app.ActivityCompat as PermissionCompat
import chat.vibeforge.hutian.MainActivity
import com.konovalov.vad.webrtc.VadWebRTC
import com.konovalov.vad.webrtc.config.FrameSize
import com.konovalov.vad.webrtc.config.Mode
import com.konovalov.vad.webrtc.config.SampleRate
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.UUID

/**
 * Any kind outside 0 to 11 falls into the final else branch, which handles text-to-speech. Each
 * registered channel therefore needs its own kind value, or calls will land in the wrong branch.
 * All state this handler reads or writes belongs to mainActivity; the handler keeps none of its
 * own.
 */
internal class ChannelDispatcher(private val mainActivity: MainActivity, private val kind: Int) :
    MethodChannel.MethodCallHandler {

    /**
     * Unknown method names inside a known kind are answered with notImplemented, which Flutter
     * surfaces as a MissingPluginException on the Dart side instead of leaving the call
     * unanswered.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val activity = mainActivity
        when (kind) {
            // Kind 0 hands over a migration file that was parked before the Dart listener existed.
            0 -> {
                if (call.method == "registerListener") {
                    activity.migrationChannelReady = true
                    // Read-then-null makes the handoff one-shot: a second registerListener returns
                    // null instead of delivering the same file twice.
                    val pending = activity.pendingMigrationFile
                    activity.pendingMigrationFile = null
                    result.success(pending)
                } else {
                    result.notImplemented()
                }
            }

            // Kind 1 covers the USB accessory link: listener registration, probing and opening the
            // accessory, framed JSON and protobuf sends, connection status and loopback TCP
            // tunnels.
            1 -> {
                when (call.method) {
                    "registerUsbListener" -> {
                        // The ready flag is written under pendingDispatchLock, so it is ordered
                        // with every other access to pendingEvents and the flag guarded by that
                        // lock.
                        synchronized(activity.pendingDispatchLock) {
                            activity.usbChannelReady = true
                        }
                        // Events queued before the listener was registered are flushed on the UI thread.
                        val batch = synchronized(activity.pendingDispatchLock) {
                            // All three conditions must hold before draining. A null
                            // usbAccessoryChannel or an empty queue leaves pendingEvents untouched
                            // and yields a null batch. Example: two queued events with a live
                            // channel produce a two-item snapshot and leave the queue empty.
                            if (activity.usbChannelReady && activity.usbAccessoryChannel != null && activity.pendingEvents.isNotEmpty()) {
                                // toList copies the events before clear, so the UI-thread loop
                                // below walks a snapshot that cannot change when new events are
                                // queued under the lock.
                                val queued = activity.pendingEvents.toList()
                                activity.pendingEvents.clear()
                                queued
                            } else {
                                null
                            }
                        }
                        if (batch != null) {
                            // Only delivery is posted to the UI thread. The reply below is sent
                            // straight away, so Dart's true means the listener is registered, not
                            // that the queued events have arrived.
                            activity.runOnUiThread {
                                for ((method, arguments) in batch) {
                                    activity.sendEventToFlutter(method, arguments)
                                }
                            }
                        }
                        result.success(true)
                    }
                    "probeAccessory" -> {
                        // The reply is always one of five status strings: already_connected,
                        // accessory_not_found, connected, open_failed or permission_requested.
                        result.success(
                            when {
                            // A non-null usbDescriptor counts as an open link, so the USB system
                            // service is not queried at all.
                            activity.usbDescriptor != null -> {
                                Log.i(activity.logTag, "USB 通道已连接，无需重复探测")
                                "already_connected"
                            }
                            else -> {
                                val usbManager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
                                // firstOrNull stops at the first accessory whose model matches one
                                // of two accepted model strings; the manufacturer is logged but
                                // never checked. Accessories after the match are not logged. A
                                // null accessoryList becomes null here and is reported as not
                                // found.
                                val accessory = usbManager.accessoryList?.firstOrNull { acc ->
                                    Log.i(activity.logTag, "发现 USB accessory: ${acc.manufacturer} / ${acc.model}")
                                    acc.model == "HutianHost" || acc.model == "PilotSetup"
                                }
                                if (accessory == null) {
                                    // With no accessory present, the codec held in
                                    // usbPermissionState is cleared under that object's monitor.
                                    synchronized(activity.usbPermissionState) {
                                        activity.usbPermissionState.accessory = null
                                    }
                                    Log.i(activity.logTag, "未检测到 PilotSetup USB accessory")
                                    "accessory_not_found"
                                } else {
                                    // A failed permission check is treated as not granted, so an
                                    // exception here leads to a permission request rather than an
                                    // error reply.
                                    val hasAccessPermission = try {
                                        usbManager.hasPermission(accessory)
                                    } catch (throwable: Exception) {
                                        Log.w(activity.logTag, "读取 USB Accessory 权限失败: ${throwable.message}")
                                        false
                                    }
                                    if (hasAccessPermission) {
                                        Log.i(activity.logTag, "检测到已授权 accessory，直接打开")
                                        // The Boolean from openUsbAccessory is mapped to connected
                                        // or open_failed; no other outcome is possible on this
                                        // path.
                                        if (activity.openUsbAccessory(accessory)) {
                                            "connected"
                                        } else {
                                            "open_failed"
                                        }
                                    } else {
                                        Log.i(activity.logTag, "检测到 accessory，准备请求 USB 权限")
                                        // The reply does not wait for the user's decision.
                                        // permission_requested only means the system prompt was
                                        // asked for.
                                        activity.requestUsbAccessoryPermission(accessory)
                                        "permission_requested"
                                    }
                                }
                            }
                            },
                        )
                    }
                    "sendUsbJson" -> {
                        // The reply is a bare Boolean. It is false when json is absent, no output
                        // stream exists, the controller is not running, or the queue refuses the
                        // frame. A missing requestId is sent as 0.
                        val json = call.argument<String>("json")
                        val requestId = call.argument<Int>("requestId") ?: 0
                        val success = if (json != null && activity.usbOutputStream != null) {
                            // Frame type 1 carries JSON payloads.
                            val frame = FrameCodec.encode(json.toByteArray(Charsets.UTF_8), 1, requestId)
                            val controller = activity.usbStreamController
                            // True means the frame was accepted by dataQueue, not that it was
                            // written to the accessory. offer's own result is passed straight back
                            // to Dart.
                            if (!controller.running.get()) false else controller.dataQueue.offer(frame)
                        } else {
                            false
                        }
                        result.success(success)
                    }
                    "sendUsbProto" -> {
                        // Payloads are capped at 1048576 bytes (1 MiB) inclusive. A 1048577-byte
                        // payload is rejected before encoding, while sendUsbJson applies no size
                        // check.
                        val payload = call.argument<ByteArray>("payload")
                        val requestId = call.argument<Int>("requestId") ?: 0
                        val success = if (
                            payload != null &&
                            payload.size <= 1048576 &&
                            activity.usbOutputStream != null
                        ) {
                            val controller = activity.usbStreamController
                            // Frame type 32 carries protobuf payloads.
                            val frame = FrameCodec.encode(payload, 32, requestId)
                            if (!controller.running.get()) false else controller.dataQueue.offer(frame)
                        } else {
                            false
                        }
                        result.success(success)
                    }
                    "isUsbConnected" -> {
                        // Connection status is just whether usbDescriptor is set; the stream
                        // controller's running flag is not consulted.
                        result.success(activity.usbDescriptor != null)
                    }
                    "closeUsb" -> {
                        // The reader thread is interrupted before the accessory is closed. The
                        // disconnect event is sent only when closeUsbAccessory reports true, yet
                        // Dart always receives true.
                        activity.usbReaderThread?.interrupt()
                        if (activity.closeUsbAccessory(null)) {
                            activity.sendEventToFlutter("onUsbDisconnected", null)
                        }
                        result.success(true)
                    }
                    "openTcpTunnel" -> {
                        // A missing host becomes an empty string after trim, and a missing port
                        // becomes 0. Both are passed to openListener unchanged.
                        val targetHost = call.argument<String>("host").orEmpty().trim()
                        val targetPort = call.argument<Int>("port") ?: 0
                        // Tunnels need an open USB link. Without one, the call fails with
                        // usb_disconnected before the lazy closer is ever created.
                        if (activity.usbDescriptor == null) {
                            result.error("usb_disconnected", "USB 尚未连接", null)
                            return
                        }
                        try {
                            // openListener returns the local port it bound. Dart is told to
                            // connect to that port on the loopback address and gets the requested
                            // target echoed back. Any exception becomes tcp_tunnel_failed with its
                            // message.
                            val localPort = activity.lazyUsbTcpRelay.value.openListener(targetPort, targetHost)
                            result.success(
                                mapOf(
                                    "host" to "127.0.0.1",
                                    "port" to localPort,
                                    "targetHost" to targetHost,
                                    "targetPort" to targetPort,
                                ),
                            )
                        } catch (e: Exception) {
                            result.error("tcp_tunnel_failed", e.message, null)
                        }
                    }
                    "closeTcpTunnel" -> {
                        // A missing localPort is passed on as 0. The reply is true whatever
                        // closeListener does with the port.
                        val localPort = call.argument<Int>("localPort") ?: 0
                        activity.lazyUsbTcpRelay.value.closeListener(localPort)
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }

            // Kind 2 reports battery background restriction and opens this app's system settings
            // page.
            2 -> {
                when (call.method) {
                    "isBackgroundRestricted" -> {
                        // ActivityManager.isBackgroundRestricted exists only from API 28 (P).
                        // Older devices always report false.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                            result.success(am.isBackgroundRestricted)
                        } else {
                            result.success(false)
                        }
                    }
                    "openAppSettings" -> {
                        // The package: URI built from this app's package name targets its own
                        // application-details screen. true is returned once startActivity returns.
                        val settingsIntent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        settingsIntent.data = android.net.Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(settingsIntent)
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }

            // Kind 3 runs system productivity actions. Every action catches exceptions and replies
            // with a map holding success false and the message, so Dart gets a map rather than a
            // platform error.
            3 -> {
                when (call.method) {
                    "setAlarm" -> {
                        try {
                            // Missing hour and minute both default to 0, giving an alarm at 00:00.
                            // A missing title becomes empty, and days may stay null for setAlarm
                            // to handle.
                            val hour = call.argument<Int>("hour") ?: 0
                            val minute = call.argument<Int>("minute") ?: 0
                            val message = call.argument<String>("title") ?: ""
                            val days = call.argument<List<String>>("days")
                            activity.setAlarm(hour, minute, message, days)
                            // %02d zero-pads each part, so hour 7 and minute 5 produce 07:05 in
                            // the confirmation message.
                            val timeStr = String.format("%02d:%02d", hour, minute)
                            result.success(mapOf("success" to true, "message" to "闹钟已设置: $timeStr"))
                        } catch (e: Exception) {
                            result.success(mapOf("success" to false, "error" to e.message))
                        }
                    }
                    "setTimer" -> {
                        try {
                            // A missing duration is sent as 0 seconds. EXTRA_SKIP_UI asks the
                            // clock app to set the timer without showing its screen, and
                            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                            val duration = call.argument<Int>("duration_seconds") ?: 0
                            val message = call.argument<String>("title") ?: ""
                            val timerIntent = android.content.Intent(android.provider.AlarmClock.ACTION_SET_TIMER).apply {
                                putExtra(android.provider.AlarmClock.EXTRA_LENGTH, duration)
                                putExtra(android.provider.AlarmClock.EXTRA_MESSAGE, message)
                                putExtra(android.provider.AlarmClock.EXTRA_SKIP_UI, true)
                                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            activity.startActivity(timerIntent)
                            result.success(mapOf("success" to true, "message" to "倒计时已设置: ${duration}秒"))
                        } catch (e: Exception) {
                            result.success(mapOf("success" to false, "error" to e.message))
                        }
                    }
                    "createMemo" -> {
                        try {
                            val title = call.argument<String>("title") ?: ""
                            // When content is absent, the title doubles as the note body.
                            val content = call.argument<String>("content") ?: title
                            result.success(activity.createSystemNote(title, content))
                        } catch (e: Exception) {
                            result.success(mapOf("success" to false, "error" to e.message))
                        }
                    }
                    "createTodo" -> {
                        try {
                            val title = call.argument<String>("title") ?: ""
                            val content = call.argument<String>("content") ?: title
                            // due_at_millis may be null and is passed through, leaving
                            // createSystemReminder to decide what a reminder without a due time
                            // means.
                            val dueAtMillis = call.argument<Long>("due_at_millis")
                            result.success(activity.createSystemReminder(title, content, dueAtMillis))
                        } catch (e: Exception) {
                            result.success(mapOf("success" to false, "error" to e.message))
                        }
                    }
                    "addCalendarEvent" -> {
                        try {
                            // Values are copied as received, so any of them may be null. Only
                            // all_day and remind_before get defaults: false and 30.
                            val data = mapOf(
                                "title" to call.argument<Any>("title"),
                                "start_date" to call.argument<Any>("start_date"),
                                "start_time" to call.argument<Any>("start_time"),
                                "end_time" to call.argument<Any>("end_time"),
                                "all_day" to (call.argument<Boolean>("all_day") ?: false),
                                "recurrence" to call.argument<Any>("recurrence"),
                                "remind_before" to (call.argument<Int>("remind_before") ?: 30),
                                "location" to call.argument<Any>("location"),
                                "description" to call.argument<Any>("description")
                            )
                            // Only WRITE_CALENDAR decides whether to ask, but READ_CALENDAR is
                            // requested together with it.
                            if (PermissionCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_CALENDAR) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                                // The event is inserted once the permission result arrives.
                                activity.pendingCalendarCallback = result
                                // The Result and the event data are parked on the activity, so
                                // this call has no reply until the permission callback uses them.
                                activity.pendingCalendarMap = data
                                PermissionCompat.requestPermissions(
                                    activity,
                                    arrayOf(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR),
                                    activity.calendarPermissionRequestCode,
                                )
                            } else {
                                // insertCalendarEvent receives the Result and sends the reply
                                // itself.
                                activity.insertCalendarEvent(data, result)
                            }
                        } catch (e: Exception) { result.success(mapOf("success" to false, "error" to e.message)) }
                    }
                    else -> result.notImplemented()
                }
            }

            // Kind 4 manages WebRTC voice-activity sessions, keyed by random UUID strings in
            // activity.vadInstances.
            4 -> {
                when (call.method) {
                    "create" -> {
                        try {
                            val sessionId = UUID.randomUUID().toString()
                            // 16 kHz audio with 320-sample frames means each frame covers 20 ms
                            // (320 / 16000 s), judged in the aggressive mode.
                            activity.vadInstances[sessionId] = VadWebRTC(
                                SampleRate.SAMPLE_RATE_16K,
                                FrameSize.FRAME_SIZE_320,
                                Mode.AGGRESSIVE,
                                0,
                                0,
                            )
                            // Dart must pass this id back to analyze and dispose; nothing else
                            // refers to the instance.
                            result.success(sessionId)
                        } catch (e: Exception) {
                            Log.e(activity.logTag, "创建 WebRTC VAD 失败", e)
                            result.error("vad_create_failed", e.message, null)
                        }
                    }
                    "analyze" -> {
                        try {
                            val sessionId = call.argument<String>("sessionId")
                            val pcm = call.argument<ByteArray>("pcm")
                            // Missing arguments give vad_invalid_args. An unknown id, including
                            // one already disposed, gives vad_session_missing.
                            if (sessionId == null || pcm == null) {
                                result.error("vad_invalid_args", "sessionId or pcm missing", null)
                                return
                            }
                            val vad = activity.vadInstances[sessionId]
                            if (vad == null) {
                                result.error("vad_session_missing", "WebRTC VAD session not found", null)
                                return
                            }
                            // The raw PCM bytes go straight to isSpeech, and its Boolean is the
                            // reply.
                            result.success(vad.isSpeech(pcm))
                        } catch (e: Exception) {
                            Log.e(activity.logTag, "WebRTC VAD 检测失败", e)
                            result.error("vad_analyze_failed", e.message, null)
                        }
                    }
                    "reset" -> result.success(true)
                    "dispose" -> {
                        // Disposing removes the instance from the map before closing it. A missing
                        // or unknown id is ignored, so repeated dispose calls still return true.
                        call.argument<String>("sessionId")?.let { sessionId ->
                            activity.vadInstances.remove(sessionId)?.close()
                        }
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }

            // Kind 5 is the same one-shot handshake for a parked skill package: the value is read,
            // cleared, and then returned.
            5 -> {
                if (call.method == "registerListener") {
                    activity.skillPackageChannelReady = true
                    val pending = activity.pendingSkillPackage
                    activity.pendingSkillPackage = null
                    result.success(pending)
                } else {
                    result.notImplemented()
                }
            }

            // Kind 6 hands over tempFilePaths once and nulls it, so later registrations receive
            // null.
            6 -> {
                if (call.method == "registerListener") {
                    activity.externalFileChannelReady = true
                    val pending = activity.tempFilePaths
                    activity.tempFilePaths = null
                    result.success(pending)
                } else {
                    result.notImplemented()
                }
            }

            7 -> {
                // Kind 7 hands over pendingAuthHandoff once, after marking its channel ready.
                if (call.method == "registerListener") {
                    activity.authHandoffChannelReady = true
                    val pending = activity.pendingAuthHandoff
                    activity.pendingAuthHandoff = null
                    result.success(pending)
                } else {
                    result.notImplemented()
                }
            }

            // Kind 8 accepts only openPreferWechatThenBrowser; the helper rejects any other method
            // name.
            8 -> openPreferWechatThenBrowser(call, result)

            // Kind 9 serves openExternalFile and sendEmailFile.
            9 -> handleFileCommands(call, result)

            // Kind 10 saves files. saveLocalFile always uses the document-creation flow.
            // saveToPhone uses that flow below API 29 (Q) and the lazy saver with
            // preferLegacyDownloads true from Q on. saveToDownloads always uses the lazy saver
            // with false. Both paths receive the Result and reply themselves.
            10 -> {
                when (call.method) {
                    "saveLocalFile" -> activity.startCreateDocument(
                        sourcePath = call.argument<String>("sourcePath"),
                        requestedFileName = call.argument<String>("fileName"),
                        mimeType = call.argument<String>("mimeType"),
                        result = result,
                    )
                    "saveToPhone" -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        activity.startCreateDocument(
                            sourcePath = call.argument<String>("sourcePath"),
                            requestedFileName = call.argument<String>("fileName"),
                            mimeType = call.argument<String>("mimeType"),
                            result = result,
                        )
                    } else {
                        // Reading lazyFileSaver.value creates the saver on first use only.
                        activity.lazyFileSaver.value.save(
                            sourcePath = call.argument<String>("sourcePath"),
                            requestedFileName = call.argument<String>("fileName"),
                            mimeType = call.argument<String>("mimeType"),
                            result = result,
                            preferLegacyDownloads = true,
                        )
                    }
                    "saveToDownloads" -> activity.lazyFileSaver.value.save(
                        sourcePath = call.argument<String>("sourcePath"),
                        requestedFileName = call.argument<String>("fileName"),
                        mimeType = call.argument<String>("mimeType"),
                        result = result,
                        preferLegacyDownloads = false,
                    )
                    else -> result.notImplemented()
                }
            }

            // Kind 11 plays and stops the default notification sound.
            11 -> {
                when (call.method) {
                    "play" -> {
                        // started becomes true once a ringtone object is obtained. Playback is
                        // only posted to the UI thread, so true means scheduled, not confirmed
                        // audible.
                        var started = false
                        try {
                            val ringtoneUri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)
                            if (ringtoneUri != null) {
                                val ringtone = android.media.RingtoneManager.getRingtone(activity, ringtoneUri)
                                if (ringtone != null) {
                                    // Any ringtone already playing is stopped before the new one
                                    // replaces it, so at most one is tracked.
                                    activity.notificationRingtone?.stop()
                                    activity.notificationRingtone = ringtone
                                    activity.runOnUiThread { ringtone.play() }
                                    started = true
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(activity.logTag, "播放原生通知音失败", e)
                        }
                        result.success(started)
                    }
                    "stop" -> {
                        // Ringtone and tone generators are stopped, released and cleared on the UI
                        // thread. Dart's true is sent before that work runs.
                        activity.runOnUiThread {
                            activity.notificationRingtone?.stop()
                            activity.notificationRingtone = null
                            activity.toneGenerators.forEach {
                                it.stopTone()
                                it.release()
                            }
                            activity.toneGenerators.clear()
                        }
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }

            else -> {
                // The remaining kinds serve text-to-speech. Slow work runs on fresh threads so the
                // calling thread is not held.
                when (call.method) {
                    "isAvailable" -> {
                        // The availability check runs on a new thread; once it finishes, the reply
                        // is sent on the UI thread, where the engine accepts it.
                        Thread {
                            val available = activity.isTtsAvailable()
                            activity.runOnUiThread { result.success(available) }
                        }.start()
                    }
                    "speak" -> {
                        val text = call.argument<String>("text")
                        // rate accepts any numeric type and defaults to 1.0. Null or blank text
                        // gets failed immediately, without starting a thread.
                        val rate = (call.argument<Number>("rate")?.toDouble() ?: 1.0)
                        if (text.isNullOrBlank()) {
                            result.success("failed")
                        } else {
                            Thread {
                                // Each speak call gets its own thread, which replies on the UI
                                // thread with whatever status string enqueueTtsRequest returns.
                                val ttsResult = activity.enqueueTtsRequest(text, rate)
                                activity.runOnUiThread { result.success(ttsResult) }
                            }.start()
                        }
                    }
                    "stop" -> {
                        // Taking and clearing currentSpeechRequest under ttsLock means only one stop
                        // call can claim a given request.
                        val pendingRequest = synchronized(activity.ttsLock) {
                            val current = activity.currentSpeechRequest
                            activity.currentSpeechRequest = null
                            current
                        }
                        // Wake up the thread waiting for the interrupted request.
                        if (pendingRequest != null && !pendingRequest.finished) {
                            // status and finished are set before countDown. A thread released from
                            // the latch therefore sees interrupted, because countDown
                            // happens-before the return of await.
                            pendingRequest.stopReason = "interrupted"
                            pendingRequest.finished = true
                            pendingRequest.done.countDown()
                            // The engine itself goes quiet too (MediaStopTask kind 2).
                            activity.runOnUiThread(MediaStopTask(activity, 2))
                        }
                        // Stopping speech also silences notification sounds, the same way kind 11
                        // stop does.
                        activity.runOnUiThread {
                            activity.notificationRingtone?.stop()
                            activity.notificationRingtone = null
                            activity.toneGenerators.forEach {
                                it.stopTone()
                                it.release()
                            }
                            activity.toneGenerators.clear()
                        }
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    /**
     * Tries up to four launches, in this order. First a browsable VIEW intent pinned to
     * wechatPackageName. Then an explicit wechatWebViewActivityName component with a rawUrl extra.
     * Then one resolved browser package. Finally an unpinned intent. The reply map always carries
     * success, openedBy and error.
     */
    private fun openPreferWechatThenBrowser(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        if (call.method != "openPreferWechatThenBrowser") {
            result.notImplemented()
            return
        }
        val url = call.argument<String>("url")
        // Null, empty or whitespace-only urls stop with url_empty before any parsing.
        if (url.isNullOrBlank()) {
            result.success(mapOf("success" to false, "openedBy" to null, "error" to "url_empty"))
            return
        }

        val activity = mainActivity
        val uri = try {
            Uri.parse(url)
        } catch (_: Exception) {
            result.success(mapOf("success" to false, "openedBy" to null, "error" to "url_invalid"))
            return
        }
        val scheme = uri.scheme
        // Only http and https pass. A url without a scheme, such as a bare host name, has a null
        // scheme and is rejected with url_unsupported_scheme.
        if (scheme != "http" && scheme != "https") {
            result.success(
                mapOf("success" to false, "openedBy" to null, "error" to "url_unsupported_scheme"),
            )
            return
        }

        // Each attempt builds a fresh intent, so setPackage on one attempt cannot leak into the
        // next.
        fun buildBrowsableIntent(): Intent =
            MainActivity.createBrowsableViewIntent(uri)

        val wechatPkg = activity.wechatPackageName
        val webViewClass = activity.wechatWebViewActivityName

        val wechatTarget = buildBrowsableIntent().apply { setPackage(wechatPkg) }
        // startActivity throws when the pinned package is missing or cannot handle the intent.
        // That is caught as false, and the next route is tried.
        val wechatStarted = try {
            activity.startActivity(wechatTarget)
            true
        } catch (_: Exception) {
            false
        }
        if (wechatStarted) {
            result.success(
                mapOf("success" to true, "openedBy" to "wechat", "error" to null),
            )
            return
        }

        // Fallback to an explicit class inside the same package, passing the url as rawUrl.
        // Success is still reported as openedBy wechat.
        val webViewIntent = Intent().apply {
            setClassName(wechatPkg, webViewClass)
            putExtra("rawUrl", uri.toString())
        }
        val webViewStarted = try {
            activity.startActivity(webViewIntent)
            true
        } catch (_: Exception) {
            false
        }
        if (webViewStarted) {
            result.success(
                mapOf("success" to true, "openedBy" to "wechat", "error" to null),
            )
            return
        }

        val packageManager = activity.packageManager
        val pickQuery = buildBrowsableIntent()
        val resolved = packageManager.queryIntentActivities(
            pickQuery,
            PackageManager.MATCH_DEFAULT_ONLY,
        )
        // Prefers the first handler listed in browserPackages, otherwise the first handler outside
        // wechatPackageName. Example: resolved [pinned package, A, known browser] picks the known
        // browser, and [pinned package, A] picks A.
        val browserResolve = resolved.firstOrNull { it.activityInfo.packageName in activity.browserPackages }
            ?: resolved.firstOrNull { it.activityInfo.packageName != wechatPkg }

        if (browserResolve != null) {
            val pkg = browserResolve.activityInfo.packageName
            // The relaunch is pinned to the chosen package. If it fails, control falls through to
            // the unpinned attempt.
            val relaunch = buildBrowsableIntent().apply {
                setPackage(pkg)
            }
            val relaunchStarted = try {
                activity.startActivity(relaunch)
                true
            } catch (_: Exception) {
                false
            }
            if (relaunchStarted) {
                result.success(
                    mapOf("success" to true, "openedBy" to "browser", "error" to null),
                )
                return
            }
        }

        // The unpinned intent lets the system pick or show its own chooser, which may again
        // resolve to the first package. That case is reported as system.
        val fallback = buildBrowsableIntent()
        val fallbackStarted = try {
            activity.startActivity(fallback)
            true
        } catch (_: Exception) {
            false
        }
        if (fallbackStarted) {
            result.success(
                mapOf("success" to true, "openedBy" to "system", "error" to null),
            )
            return
        }

        // Reached only when every launch threw.
        result.success(
            mapOf("success" to false, "openedBy" to null, "error" to "no_activity"),
        )
    }

    /**
     * Serves openExternalFile and sendEmailFile. Both expose a local file through the same
     * FileProvider authority and always reply with a result map.
     */
    private fun handleFileCommands(call: MethodCall, result: MethodChannel.Result) {
        val activity = mainActivity
        when (call.method) {
            "openExternalFile" -> {
                // Only path is forced to a string. mimeType and fileName stay null when absent.
                val path = call.argument<String>("path")?.trim().orEmpty()
                val mimeType = call.argument<String>("mimeType")?.trim()
                val requestedFileName = call.argument<String>("fileName")?.trim()
                val response = run {
                    // run with labeled returns lets each check exit early with a result map, which
                    // becomes response.
                    if (path.isEmpty()) {
                        return@run activity.buildOpenResult(false, error = "path_empty")
                    }
                    val file = File(path)
                    if (!file.exists()) {
                        return@run activity.buildOpenResult(false, error = "file_not_found")
                    }
                    if (!file.isFile) {
                        return@run activity.buildOpenResult(false, error = "not_a_file")
                    }
                    // Reduces the requested name to its last path segment, so a/b/report.pdf
                    // becomes report.pdf. A null or empty name falls back to the real file's name.
                    val openFileName = requestedFileName?.ifEmpty { null }?.let(::File)?.name?.ifEmpty { null } ?: file.name
                    val viewUri = try {
                        // The content URI carries a displayName query parameter. getUriForFile
                        // throws for files outside the provider's configured paths, which gives
                        // uri_failed.
                        FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.system_file_provider",
                            file,
                        ).buildUpon()
                            .appendQueryParameter("displayName", openFileName)
                            .build()
                    } catch (throwable: Exception) {
                        val viewMessage = "创建系统打开文件 URI 失败: ${throwable.message}"
                        Log.w(activity.logTag, viewMessage)
                        return@run activity.buildOpenResult(false, error = "uri_failed", message = throwable.message)
                    }
                    val normalizedMimeType = mimeType?.lowercase().orEmpty()
                    // An explicit type wins unless it is empty or the generic octet-stream.
                    // Otherwise the extension decides, and MimeTypeMap is the last resort.
                    // Example: mimeType application/octet-stream with notes.md resolves to
                    // text/markdown.
                    val resolvedMimeType = when {
                        normalizedMimeType.isNotEmpty() && normalizedMimeType != "application/octet-stream" -> normalizedMimeType
                        file.extension.lowercase() == "html" || file.extension.lowercase() == "htm" -> "text/html"
                        file.extension.lowercase() == "xhtml" -> "application/xhtml+xml"
                        file.extension.lowercase() == "md" || file.extension.lowercase() == "markdown" -> "text/markdown"
                        else -> MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(file.extension.lowercase())
                            ?: "application/octet-stream"
                    }
                    val viewIntent = activity.createFileViewIntent(viewUri, openFileName, resolvedMimeType)
                    val packageManager = activity.packageManager
                    val queriedActivities = packageManager.queryIntentActivities(
                        viewIntent,
                        PackageManager.MATCH_DEFAULT_ONLY,
                    )
                    // Drops this app's own activities and collapses duplicate package/class pairs,
                    // keeping the first of each.
                    val candidates = queriedActivities
                        .filter { it.activityInfo.packageName != activity.packageName }
                        .distinctBy { "${it.activityInfo.packageName}/${it.activityInfo.name}" }
                    if (candidates.isEmpty()) {
                        return@run activity.buildOpenResult(false, error = "no_activity")
                    }
                    // HTML documents prefer known browsers.
                    val prioritizedCandidates = if (
                        resolvedMimeType == "text/html" ||
                        resolvedMimeType == "application/xhtml+xml" ||
                        file.extension.lowercase() == "html" ||
                        file.extension.lowercase() == "htm" ||
                        file.extension.lowercase() == "xhtml"
                    ) {
                        // sortedWith is stable and true sorts first under compareByDescending.
                        // Known browsers move to the front, and the rest keep their resolution
                        // order.
                        candidates.sortedWith(
                            compareByDescending<ResolveInfo> { it.activityInfo.packageName in activity.browserPackages },
                        )
                    } else {
                        candidates
                    }
                    // Each candidate gets its own explicit intent built from a fresh base, so
                    // component and package never carry over.
                    val candidateIntents = prioritizedCandidates.map { activityInfo ->
                        activity.createFileViewIntent(viewUri, openFileName, resolvedMimeType).apply {
                            component = ComponentName(
                                activityInfo.activityInfo.packageName,
                                activityInfo.activityInfo.name,
                            )
                            setPackage(activityInfo.activityInfo.packageName)
                        }
                    }
                    // Read access to the URI is granted to every candidate package before launch,
                    // so whichever app is picked can open the file.
                    prioritizedCandidates.forEach { activityInfo ->
                        activity.grantUriPermission(
                            activityInfo.activityInfo.packageName,
                            viewUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION,
                        )
                    }
                    try {
                        // A single candidate is launched directly and reported by its package
                        // name. Otherwise the first intent heads a chooser, the rest go in as
                        // EXTRA_INITIAL_INTENTS, and chooser is reported.
                        if (candidateIntents.size == 1) {
                            activity.startActivity(candidateIntents.first())
                            activity.buildOpenResult(
                                true,
                                prioritizedCandidates.first().activityInfo.packageName,
                            )
                        } else {
                            val chooser = Intent.createChooser(candidateIntents.first(), "选择打开方式").apply {
                                putExtra(Intent.EXTRA_INITIAL_INTENTS, candidateIntents.drop(1).toTypedArray())
                            }
                            activity.startActivity(chooser)
                            activity.buildOpenResult(true, "chooser")
                        }
                    } catch (_: ActivityNotFoundException) {
                        // Launch failures are sorted into no_activity, security_denied or
                        // open_failed, and each still produces a result map.
                        activity.buildOpenResult(false, error = "no_activity")
                    } catch (throwable: SecurityException) {
                        activity.buildOpenResult(false, error = "security_denied", message = throwable.message)
                    } catch (throwable: Exception) {
                        activity.buildOpenResult(false, error = "open_failed", message = throwable.message)
                    }
                }
                result.success(response)
            }
            "sendEmailFile" -> {
                val path = call.argument<String>("path")
                val mimeType = call.argument<String>("mimeType")
                val requestedName = call.argument<String>("fileName")
                // A null path becomes File(""), which is not a file, so the reply is
                // file_not_found.
                val file = File(path.orEmpty())
                // A blank requested name falls back to the file's own name. Otherwise only its
                // last path segment is kept.
                val targetName = requestedName?.takeIf { it.isNotBlank() }?.let(::File)?.name ?: file.name
                val response = if (!file.isFile) {
                    mapOf("success" to false, "error" to "file_not_found")
                } else {
                    try {
                        val packageManager = activity.packageManager
                        // Only apps that can handle mailto: are offered for the attachment.
                        val emailPackages = packageManager.queryIntentActivities(
                            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                            .map { it.activityInfo.packageName }
                            .toSet()

                        val uri = FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.system_file_provider",
                            file,
                        ).buildUpon()
                            .appendQueryParameter("displayName", targetName)
                            .build()

                        val sendIntent = Intent(Intent.ACTION_SEND).apply {
                            // A null or blank mimeType is sent as application/octet-stream.
                            type = mimeType.takeIf { !it.isNullOrBlank() } ?: "application/octet-stream"
                            putExtra(Intent.EXTRA_SUBJECT, targetName)
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // The grant flag together with ClipData lets the receiving app read
                            // the content URI given in EXTRA_STREAM.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            clipData = ClipData.newUri(activity.contentResolver, targetName, uri)
                        }
                        // Keeps only ACTION_SEND handlers whose package also handles mailto:. It
                        // excludes this app and collapses duplicate package/class pairs.
                        val shareResolved = packageManager.queryIntentActivities(
                            sendIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                            .filter { it.activityInfo.packageName in emailPackages && it.activityInfo.packageName != activity.packageName }
                            .distinctBy { "${it.activityInfo.packageName}/${it.activityInfo.name}" }
                        val targetIntents = shareResolved.map { info ->
                            Intent(sendIntent).apply {
                                component = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                            }
                        }
                        // Without any mail client that accepts the file, the reply is no_activity.
                        if (targetIntents.isEmpty()) {
                            mapOf("success" to false, "error" to "no_activity")
                        } else {
                            // The chooser is given the same grant flag and ClipData, so read
                            // access travels with it to the selected target.
                            val chooser = Intent.createChooser(targetIntents.first(), "选择邮件应用").apply {
                                putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.drop(1).toTypedArray())
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                clipData = sendIntent.clipData
                            }
                            activity.startActivity(chooser)
                            mapOf("success" to true)
                        }
                    } catch (_: Exception) {
                        mapOf("success" to false, "error" to "email_open_failed")
                    }
                }
                result.success(response)
            }
            else -> result.notImplemented()
        }
    }
}
