/*
 * Copies a local file into the shared media store and reports the result as a map with "success"
 * plus either "error" or "path". save checks the API level, whether the source exists and whether
 * a save is already in progress, then hands off to a background TaskRunnable2 with the same
 * arguments. copyToDownloads cleans the name, settles on a MIME type and picks a collection:
 * videos or images go to the gallery when galleryFirst is set, and everything else goes to
 * Downloads. It inserts a pending entry, copies and checks the bytes, reads back the stored name
 * and publishes the entry. If anything fails, it deletes the entry and rethrows.
 */
package app.bridge2;

import kotlin.io.ByteStreamsKt;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Triple;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import app.camera.analysis.MessageUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * 把文件写入系统媒体库（下载目录或相册）。
 */
public final class MediaSaver {

    public final Activity activity;
    /**
     * Guards against overlapping saves; save flips it to true before starting the worker, and
     * while it stays true every later call is refused.
     */
    public final AtomicBoolean saving = new AtomicBoolean(false);

    public MediaSaver(Activity activity) {
        this.activity = activity;
    }

    /** 支持保存到相册 */
    public final void save(String filePath, String fileName, String mimeType, MethodChannel.Result finish, boolean galleryFirst) {
        // RELATIVE_PATH, IS_PENDING and the Downloads collection used below need API 29, so older
        // devices get an error reply instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            finish.success(MapsKt.mapOf(new Pair[]{
                new Pair("success", Boolean.FALSE),
                new Pair("error", "当前 Android 版本不支持直接保存")
            }));
            return;
        }
        File srcFile = (filePath != null && !StringsKt.isBlank(filePath)) ? new File(filePath) : null;
        if (srcFile == null || !srcFile.isFile()) {
            finish.success(MapsKt.mapOf(new Pair[]{
                new Pair("success", Boolean.FALSE),
                new Pair("error", "源文件不存在")
            }));
            return;
        }
        // The check and the set happen as one atomic step, so only one of two racing calls starts
        // a thread; the other gets the "in progress" reply.
        if (!saving.compareAndSet(false, true)) {
            finish.success(MapsKt.mapOf(new Pair[]{
                new Pair("success", Boolean.FALSE),
                new Pair("error", "已有保存任务进行中")
            }));
            return;
        }
        new Thread(new TaskRunnable2(this, srcFile, fileName, mimeType, galleryFirst, finish)).start();
    }

    public final Map copyToDownloads(File source, String requestedFileName, String mimeType, boolean galleryFirst) throws IOException {
        // Falls back to the source file's own name when no usable name is given.
        String fileName = (requestedFileName != null && !StringsKt.isBlank(requestedFileName))
            ? requestedFileName : source.getName();
        fileName = StringsKt.trim(fileName).toString().replace('\\', '/');
        // 只保留路径最后一段，并替换非法字符
        fileName = StringsKt.substringAfterLast(fileName, '/', fileName);
        fileName = Pattern.compile("[\\\\/:*?\"<>|\\p{Cntrl}]").matcher(fileName).replaceAll("_");
        fileName = StringsKt.take(StringsKt.isBlank(fileName) ? "download" : fileName, 160);

        String resolvedMime = null;
        if (mimeType != null) {
            // Drops MIME parameters after ';', so "Text/Plain; charset=utf-8" becomes "text/plain"
            // after lower-casing.
            int separator = StringsKt.indexOf(mimeType, ';', 0, false);
            resolvedMime = StringsKt.trim(separator != -1 ? mimeType.substring(0, separator) : mimeType).toString();
        }
        String normalizedMime = (resolvedMime != null) ? resolvedMime.toLowerCase(Locale.ROOT) : null;

        // Missing or generic types are guessed from the cleaned name's extension first, then from
        // the source file's extension, and end as application/octet-stream if neither is known.
        if (normalizedMime == null || StringsKt.isBlank(normalizedMime) ||
            SetsKt.setOf(new String[]{"application/octet-stream", "binary/octet-stream", "*/*"}).contains(normalizedMime)) {
            MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
            String ext = StringsKt.substringAfterLast(fileName, '.', "").toLowerCase(Locale.ROOT);
            normalizedMime = mimeMap.getMimeTypeFromExtension(ext);
            if (normalizedMime == null) {
                normalizedMime = mimeMap.getMimeTypeFromExtension(FilesKt.getExtension(source).toLowerCase(Locale.ROOT));
                if (normalizedMime == null) normalizedMime = "application/octet-stream";
            }
        }

        Triple target;
        // The gallery collections are used only when galleryFirst is set and the type starts with
        // video/ or image/; otherwise the file goes to Downloads.
        boolean isVideo = galleryFirst && StringsKt.startsWith(normalizedMime, "video/", false);
        boolean isImage = galleryFirst && StringsKt.startsWith(normalizedMime, "image/", false);
        if (isVideo) {
            target = new Triple(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MessageUtils.concatTwo(Environment.DIRECTORY_MOVIES, "/星河小站"),
                "相册/星河小站"
            );
        } else if (isImage) {
            target = new Triple(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MessageUtils.concatTwo(Environment.DIRECTORY_PICTURES, "/星河小站"),
                "相册/星河小站"
            );
        } else {
            target = new Triple(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_DOWNLOADS,
                "下载"
            );
        }

        Uri targetUri = (Uri) target.getFirst();
        String relativePath = (String) target.getSecond();
        // A label for the destination, used only to build the "path" value that is returned.
        String targetDisplayName = (String) target.getThird();

        var resolver = activity.getContentResolver();
        var values = new android.content.ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, normalizedMime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // Keeps the new entry hidden while it is pending, so other apps do not see a half-written
        // file.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        var outUri = resolver.insert(targetUri, values);
        if (outUri == null) throw new IllegalStateException("无法创建保存文件");

        try {
            long sourceLen = source.length();
            try (var out = resolver.openOutputStream(outUri)) {
                if (out == null) throw new IllegalStateException("无法写入保存文件");
                try (var input = new FileInputStream(source)) {
                    long copiedLen = ByteStreamsKt.copyTo(input, out, 8192);
                    // Fails unless the copied byte count equals the source length measured before
                    // the copy and the source did not change size during it.
                    if (!(copiedLen == sourceLen && source.length() == sourceLen)) {
                        throw new IllegalStateException("Check failed.");
                    }
                }
                out.flush();
            }
            // The stored name can differ from the requested one, so the actual DISPLAY_NAME is
            // read back for the returned path.
            try (var cursor = resolver.query(outUri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                String displayName = null;
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                }
                if (displayName != null) fileName = displayName;
            }

            var finalValues = new android.content.ContentValues();
            finalValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // Publishes the entry; anything other than exactly one updated row counts as a
            // failure.
            if (resolver.update(outUri, finalValues, null, null) != 1) {
                throw new IllegalStateException("Check failed.");
            }

            // Example result: success true with path "下载/report.pdf".
            return MapsKt.mapOf(new Pair[]{
                new Pair("success", true),
                new Pair("path", targetDisplayName + "/" + fileName)
            });
        } catch (Exception primaryErr) {
            // Removes the pending entry so a failed copy leaves nothing behind, then rethrows the
            // original error to the caller.
            try {
                resolver.delete(outUri, null, null);
            } catch (Exception ignore) {
            }
            throw primaryErr;
        }
    }
}
