/*
 * Holds the list of recent clipboard images shared with Flutter and handles deleting their
 * originals from the media store. updateCoalesced places an incoming batch in front of the current
 * list, drops duplicates and caps the result at nine. The clipboard listener and the main-thread
 * probe are attached only while the manager is ready and not paused. On API 30 and newer,
 * deletion goes through the system confirmation dialog, with the result and URIs held in the
 * pending fields until the activity result returns. Older versions hand the work to a single
 * background thread.
 */
package app.bridge2

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Context
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import app.camera.analysis.TaskRunnable
import app.clipboard.ClipboardImageStore
import chat.vibeforge.hutian.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ClipboardImageManager(val activity: MainActivity) {

    companion object {
        const val DELETE_REQUEST_CODE = 3002
        private const val MAX_IMAGES = 9

        /**
         * Every map built here reports failure with nothing deleted; only the error text and the
         * cancelled flag vary.
         */
        fun buildResult(error: String?, cancelled: Boolean): Map<String, Any?> = mapOf(
            "success" to false,
            "deleted" to 0,
            "cancelled" to cancelled,
            "error" to error
        )

        @JvmStatic
        fun buildErrorResult(self: ClipboardImageManager, error: String): Map<String, Any?> = buildResult(error, false)
    }

    var clipboardManager: ClipboardManager? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * At most one probe is pending, because scheduleProbe cancels the old one before posting a
     * new one.
     */
    var pendingProbe: TaskRunnable? = null

    lateinit var channel: MethodChannel

    var images: List<Map<String, Any?>>? = null

    // 删除确认流程的待处理状态
    var pendingCallback: MethodChannel.Result? = null
    /**
     * Set while a delete confirmation is open. If launching fails, it is reset together with
     * pendingCallback and awaitingDelete.
     */
    var pendingUris: List<Uri> = emptyList()
    @JvmField var awaitingDelete = false
    @JvmField @Volatile var ready = false
    @JvmField @Volatile var released = false
    @JvmField @Volatile var paused = false
    var pendingSetup = false
    var pendingCheck = false
    var pendingResult = false
    /**
     * Set while a clipboard probe runs; a probe requested meanwhile only sets rerunRequested with
     * its rerunReason and is counted in coalescedRequests.
     */
    @JvmField var probeRunning = false
    @JvmField var rerunRequested = false
    var coalescedRequests = 0

    /**
     * The single worker thread runs pre-API-30 deletes one after another, off the main thread.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(0))
    @JvmField val lock = Any()
    @JvmField val imageStore = ClipboardImageStore(activity)
    @JvmField var rerunReason = "coalesced"

    fun updateCoalesced(coalesced: List<Map<String, Any?>>) {
        // Unless ready, a batch made only of recent images is skipped.
        if (!ready && coalesced.all { it["source"] == "recent_image" }) {
            return
        }

        // New items come first, so when both lists share a key the incoming copy is kept and holds
        // the front position.
        val merged = coalesced + snapshot()
        val kept = ArrayList<Map<String, Any?>>()
        val seenKeys = HashSet<String>()
        for (item in merged) {
            // The dedup key falls back from signature to filePath to the map's full text. Items
            // with neither field collapse only when every field is equal.
            val key = item["signature"] as String? ?: item["filePath"] as String? ?: item.toString()
            if (seenKeys.add(key)) {
                kept.add(item)
            }
        }

        // The cap applies after dedup. For example, 5 new and 7 older distinct items keep the
        // first 9, dropping the 3 oldest.
        images = kept.take(MAX_IMAGES)
    }

    val clipboardListener = ClipboardChangeListener(this)

    fun startClipboardListener() {
        if (!ready || paused) return
        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        this.clipboardManager = manager
        // Removing the listener before adding it means calling start twice never registers it
        // twice.
        runCatching { manager.removePrimaryClipChangedListener(clipboardListener) }
        manager.addPrimaryClipChangedListener(clipboardListener)
    }

    fun stopClipboardListener() {
        clipboardManager?.let { manager ->
            runCatching { manager.removePrimaryClipChangedListener(clipboardListener) }
        }
    }

    fun scheduleProbe(delayMs: Long, reason: String) {
        if (!ready || paused) return
        cancelProbe()
        val probe = TaskRunnable(22, this, reason)
        pendingProbe = probe
        handler.postDelayed(probe, delayMs)
    }

    fun cancelProbe() {
        pendingProbe?.let {
            handler.removeCallbacks(it)
            pendingProbe = null
        }
    }

    /**
     * A copy of the current list, so replacing images later does not change it. The result is
     * empty when no list has been set.
     */
    fun snapshot(): List<Map<String, Any?>> = buildList(MAX_IMAGES + 1) {
        images?.let { addAll(it) }
    }

    fun deleteUris(uris: List<Uri>): Int {
        var deleted = 0
        for (uri in uris) {
            // Sums the row counts returned by each delete, so a URI that is already gone adds 0.
            deleted += activity.contentResolver.delete(uri, null, null)
        }
        return deleted
    }

    fun requestDelete(pendingUris: List<Uri>, callback: MethodChannel.Result, skipConfirm: Boolean) {
        // On API 30 and newer, deleting media the app does not own needs system confirmation, so a
        // delete request is created there. skipConfirm is passed only on the older path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = MediaStore.createDeleteRequest(activity.contentResolver, pendingUris)
                launchDeleteConfirm(pendingUris, callback, intent)
            } catch (e: SecurityException) {
                Log.w("ClipboardImage", "发起系统图片删除确认失败: ${e.message}")
                // Failures are reported through success with an error map rather than
                // result.error, so Flutter always receives the same result shape.
                callback.success(buildResult("系统未允许删除相册原图", false))
            } catch (e: Exception) {
                Log.e("ClipboardImage", "创建系统图片删除请求失败", e)
                callback.success(buildResult(e.message ?: "无法发起相册删除确认", false))
            }
        } else {
            executor.execute(DispatchRunnable2(this, pendingUris, skipConfirm, callback))
        }
    }

    /**
     * The answer of the system confirmation (request [DELETE_REQUEST_CODE]). From API 30 the
     * system has deleted the items when the user agreed; below that (the access granted after a
     * RecoverableSecurityException) the delete runs again on the worker, which clears
     * awaitingDelete.
     */
    fun onDeleteResult(resultCode: Int) {
        val callback = pendingCallback ?: return
        val uris = pendingUris
        pendingCallback = null
        pendingUris = emptyList()
        if (resultCode != Activity.RESULT_OK) {
            awaitingDelete = false
            callback.success(buildResult(null, true))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            awaitingDelete = false
            callback.success(mapOf("success" to true, "deleted" to uris.size, "cancelled" to false))
        } else {
            executor.execute(DispatchRunnable2(this, uris, true, callback))
        }
    }

    fun launchDeleteConfirm(uris: List<Uri>, callback: MethodChannel.Result, intentSender: PendingIntent) {
        // The state is stored before launching so it is in place when the confirmation's result
        // arrives. On a send failure it is rolled back and the caller is answered at once.
        pendingCallback = callback
        pendingUris = uris
        awaitingDelete = true
        try {
            activity.startIntentSenderForResult(
                intentSender.intentSender,
                DELETE_REQUEST_CODE,
                null, 0, 0, 0, null
            )
        } catch (e: IntentSender.SendIntentException) {
            pendingCallback = null
            pendingUris = emptyList()
            awaitingDelete = false
            Log.e("ClipboardImage", "启动相册删除确认失败", e)
            callback.success(buildResult("无法打开系统删除确认", false))
        }
    }
}
