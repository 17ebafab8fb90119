/*
 * Answers the media library channel ("hutian/media-library") for MediaLibraryPlugin. The permission
 * state and request, change observation and the system bars are handled on the main thread; the
 * store work (hash, read, save, scan, version, thumbnail) runs on the plugin's executor as
 * DispatchTask kind 5, which answers on the plugin's main handler.
 */
package app.handlers

import android.Manifest
import android.os.Build
import app.bridge2.MediaLibraryPlugin
import app.capture.DispatchTask
import app.reply.StatusReply
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The media library's call handler; [kind] is kept as the plugin passes it (19). A main-thread
 * method whose argument is missing is answered like a failed store call (status 9).
 */
class MediaCallHandler(val kind: Int, val plugin: MediaLibraryPlugin) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPermissionState" -> result.success(plugin.permissionState)
            "requestPermission" -> requestPermission(result)
            "setObserving" -> {
                val enabled = call.argument<Boolean>("enabled") ?: return StatusReply(result, 9).run()
                plugin.setObserving(enabled)
                result.success(null)
            }
            "setSystemBarsHidden" -> {
                val hidden = call.argument<Boolean>("hidden") ?: return StatusReply(result, 9).run()
                // Remembered so that an activity attached later hides the bars too.
                plugin.awaitingActivity = hidden
                result.success(plugin.setSystemBarsHidden(hidden))
            }
            else -> plugin.executor.execute(DispatchTask(call, plugin, result, 5))
        }
    }

    /**
     * Asks for the gallery permissions; the answer comes in the plugin's onRequestPermissionsResult
     * (request code 6284). Without an activity the current state is the answer.
     */
    private fun requestPermission(result: MethodChannel.Result) {
        val activity = plugin.activityBinding?.activity ?: return result.success(plugin.permissionState)
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        plugin.permissionResult = result
        activity.requestPermissions(permissions, 6284)
    }
}
