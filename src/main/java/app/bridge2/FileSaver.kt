/*
 * The lazy file saver that ChannelDispatcher's kind 10 calls with named arguments: a Kotlin face for
 * MediaSaver, which copies a file into the media store and replies itself.
 */
package app.bridge2

import chat.vibeforge.hutian.MainActivity
import io.flutter.plugin.common.MethodChannel

/** Saves through MediaSaver; preferLegacyDownloads is MediaSaver's galleryFirst. */
class FileSaver(activity: MainActivity) {
    private val saver = MediaSaver(activity)

    fun save(
        sourcePath: String?,
        requestedFileName: String?,
        mimeType: String?,
        result: MethodChannel.Result,
        preferLegacyDownloads: Boolean,
    ) = saver.save(sourcePath, requestedFileName, mimeType, result, preferLegacyDownloads)
}
