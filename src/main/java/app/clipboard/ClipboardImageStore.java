/*
 * Copies images from clipboard content URIs, and optionally images added to MediaStore in the last
 * two minutes, into an app-private cache directory, and reports each one as a map of file path,
 * name, MIME type and signature. collectImages drives that flow: it sweeps expired cache files
 * once, probes clipboard candidates through resolveMimeType, queryImageMetadata and
 * saveClipboardImage until one is cached, then caches recent images from queryRecentImages through
 * saveRecentImage, skipping signatures it has already seen. The four shared fields hold different
 * objects depending on the constructor used, so one class also serves as a delegating output
 * wrapper, a lifecycle-state notifier, a serial task queue and a spatializer state holder. Each
 * method casts those fields to what its constructor stored, so a method works only on an instance
 * built by the matching constructor.
 */
package app.clipboard;

import B1.G_2;
import B1.O_2;

import io.flutter.embedding.engine.systemchannels.AppLifecycleState;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.HandlerWrapper;

import app.bridge2.CachedImageFile;
import app.bridge2.ClipboardImageCandidate;
import app.bridge2.CacheResult;
import app.bridge2.ClipboardImageProbeResult;
import app.bridge2.ContentMetadata;
import app.bridge2.RecentImageCandidate;

import d1.A_2;
import d1.E_2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Spatializer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

/**
 * 剪贴板图片缓存工具。
 * 负责把系统传进来的图片 URI 读入 App 私有目录，并返回结构化结果。
 */
public final class ClipboardImageStore implements B1.u_2 {

    private static final String TAG = "ClipboardImage";
    private static final String CACHE_DIR_NAME = "clipboard-images";
    /**
     * 24 hours in milliseconds (86,400,000); clearExpiredCache deletes cached files whose
     * modification time is older than this.
     */
    private static final long CACHE_RETENTION_MS = 24L * 60L * 60L * 1000L;
    /**
     * Upper bound on remembered recent-image signatures; trimRecentFingerprints evicts entries
     * until the set is back to 64.
     */
    private static final int DEDUP_LIMIT = 64;
    private static final long RECENT_IMAGE_WINDOW_MS = 2 * 60L * 1000L; // 2 分钟内新增过的图片都算"最近图片"
    private static final int RECENT_IMAGE_LIMIT = 9; // 最多取 9 张
    /**
     * Caps the cursor rows examined per query, so a burst of rows without ids cannot make the scan
     * unbounded even when fewer than 9 candidates were found.
     */
    private static final int RECENT_IMAGE_QUERY_LIMIT = 30;

    // 这些字段由不同的构造函数共用，按所用构造函数保存不同的对象
    public Object appContext;
    /**
     * Clipboard mode: the signature of the last clipboard image that was actually cached. Queue
     * mode: the pending deque. Lifecycle mode: the last effective state sent. Other modes store a
     * factory or a Handler here.
     */
    public Object lastFingerprint;
    /**
     * Clipboard mode: recent-image signatures in insertion order. In the other modes this holds
     * the output SparseArray, the channel, the handler or the listener.
     */
    public final Object recentFingerprints;
    /**
     * Clipboard mode: whether the expired-cache sweep has run. Queue mode: whether a task is in
     * flight. Lifecycle mode: the last resumed flag. Spatializer mode: whether immersive audio is
     * on.
     */
    public boolean cacheCleaned;

    /**
     * Serial-queue mode: appContext is only used as the lock object and lastFingerprint is the
     * deque of waiting tasks.
     */
    public ClipboardImageStore() {
        appContext = new Object();
        lastFingerprint = new ArrayDeque<>();
        recentFingerprints = new AtomicReference<>();
    }

    /**
     * Returns null both when the column is missing (index -1) and when the value is SQL NULL, so
     * callers substitute their own defaults such as -1 or 0.
     */
    public static @Nullable Long readLong(@NonNull final Cursor cursor, @NonNull final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static @Nullable String readString(@NonNull final Cursor cursor, @NonNull final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void B(final G_2 seekMap) {
        ((B1.u_2) appContext).B(seekMap);
    }

    /**
     * Outputs of any type other than 3 pass straight through and set cacheCleaned, which m later
     * checks. Outputs of type 3 are wrapped once per id, and every later call with the same id
     * returns the same wrapper.
     */
    @Override
    public O_2 L(final int id, final int type) {
        final B1.u_2 delegate = (B1.u_2) appContext;
        if (type != 3) {
            cacheCleaned = true;
            return delegate.L(id, type);
        }
        // 类型 3 的输出按 id 包装一次并缓存
        final SparseArray outputs = (SparseArray) recentFingerprints;
        final Y1.n_2 existing = (Y1.n_2) outputs.get(id);
        if (existing != null) {
            return existing;
        }
        // The wrapper receives the delegate's output for this id together with the Y1.j stored by
        // the delegate-mode constructor.
        final Y1.n_2 created = new Y1.n_2(delegate.L(id, type), (Y1.j) lastFingerprint);
        outputs.put(id, created);
        return created;
    }

    /**
     * Returns null when the cache directory cannot be created or the resolver yields no stream. On
     * a copy failure the partial file is deleted and the exception is rethrown to the caller.
     */
    public @Nullable CachedImageFile saveClipboardImage(@NonNull final Uri uri,
                                                        @Nullable final String fileName,
                                                        @NonNull final String mimeType) throws IOException {
        final Context context = (Context) appContext;
        final File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }

        // Unknown or unlisted MIME types fall back to "png"; the switch is case-insensitive, so
        // "IMAGE/JPEG" still gives "jpg".
        final String extension = switch (mimeType.toLowerCase(Locale.ROOT)) {
            case "image/png" -> "png";
            case "image/jpeg" -> "jpg";
            case "image/heic" -> "heic";
            case "image/heif" -> "heif";
            case "image/gif" -> "gif";
            case "image/webp" -> "webp";
            default -> "png";
        };
        final String sanitizedName;
        if (fileName != null) {
            final String baseName = StringsKt.substringAfterLast(fileName, '/', fileName);
            // Every character outside letters, digits, dot, underscore and hyphen becomes an
            // underscore; for example, "my photo(1).png" becomes "my_photo_1_.png".
            final String replaced = Pattern.compile("[^A-Za-z0-9._-]").matcher(baseName).replaceAll("_");
            // When the replaced name is blank, it is dropped and the default name is
            // used instead.
            sanitizedName = StringsKt.isBlank(replaced) ? null : replaced;
        } else {
            sanitizedName = null;
        }

        final String finalName;
        if (sanitizedName == null) {
            // For example, image/jpeg with no usable name gives "clipboard-image.jpg".
            finalName = "clipboard-image." + extension;
        } else {
            // The extension derived from the MIME type is appended when the name has no dot or a
            // blank suffix after its last dot; otherwise the sanitized name is kept unchanged.
            finalName = !StringsKt.contains(sanitizedName, '.', false)
                    || StringsKt.isBlank(StringsKt.substringAfterLast(sanitizedName, '.', sanitizedName))
                    ? sanitizedName + "." + extension
                    : sanitizedName;
        }

        // The random UUID prefix keeps two saves of the same name from overwriting each other; the
        // unprefixed finalName is what gets reported as the file name.
        final File targetFile = new File(cacheDir, UUID.randomUUID() + "-" + finalName);
        // The output file is opened only when an input stream exists, so a missing stream never
        // leaves an empty file behind.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = inputStream == null ? null : new FileOutputStream(targetFile)) {
            if (inputStream == null || outputStream == null) {
                return null;
            }
            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
        } catch (final Exception error) {
            try {
                // Removing the partial file keeps later sweeps and size totals from counting a
                // truncated copy.
                targetFile.delete();
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
            throw error;
        }
        return new CachedImageFile(targetFile, finalName);
    }

    /**
     * Non-content URIs skip the resolver and use the last path segment as the name. Content URIs
     * are queried for display name and size, and a missing size becomes -1. An empty cursor and a
     * failed query each return a fixed-code ContentMetadata instead of throwing.
     */
    public @NonNull ContentMetadata queryImageMetadata(@NonNull final Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return new ContentMetadata(uri.getLastPathSegment(), 2);
        }

        try (Cursor cursor = ((Context) appContext).getContentResolver().query(
                uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                null,
                null,
                null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return new ContentMetadata(null, 3);
            }

            final String displayName = readString(cursor, OpenableColumns.DISPLAY_NAME);
            final Long size = readLong(cursor, OpenableColumns.SIZE);
            return new ContentMetadata(size != null ? size : -1L, displayName);
        } catch (final Exception error) {
            Log.w(TAG, "读取图片元数据失败: " + error.getMessage());
            return new ContentMetadata(uri.getLastPathSegment(), 2);
        }
    }

    /**
     * Checks three sources in order: the caller's hint, the provider's reported type, then the
     * extension taken from the URI string. It returns null only when all three give nothing.
     */
    public @Nullable String resolveMimeType(@NonNull final Uri uri,
                                            @Nullable final String hintedMime) {
        if (hintedMime != null && !StringsKt.isBlank(hintedMime)) {
            return hintedMime;
        }

        final String providerMime = ((Context) appContext).getContentResolver().getType(uri);
        if (providerMime != null && !StringsKt.isBlank(providerMime)) {
            return providerMime;
        }

        final String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension == null || StringsKt.isBlank(extension)) return null;

        // The extension is lowercased so that "PNG" looks up the same type as "png".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public @NonNull ClipboardImageProbeResult collectImages(
            @NonNull final List<ClipboardImageCandidate> itemUris,
            final boolean includeRecentImages) {
        // The expired-cache sweep runs only on the first call made on this instance.
        if (!cacheCleaned) {
            cacheCleaned = true;
            clearExpiredCache();
        }

        final List<Map<String, Object>> clipboardImages = new ArrayList<>();
        int duplicateCount = 0;
        long totalBytes = 0L;

        // Phase 1: 剪贴板 URI（SecurityException 不终止后续；取到一张即停止）
        for (final ClipboardImageCandidate candidate : itemUris) {
            CacheResult probe;
            try {
                final Uri uri = candidate.uri;
                String mimeType = resolveMimeType(uri, candidate.hintedMimeType);
                if (mimeType == null) {
                    // When no type can be determined, the candidate is treated as PNG rather than
                    // rejected.
                    mimeType = "image/png";
                }
                // Non-image types such as text/plain produce a probe with code 3 and no payload,
                // and the loop moves on to the next candidate.
                if (!mimeType.toLowerCase(Locale.ROOT).startsWith("image/")) {
                    probe = new CacheResult(3, null);
                } else {
                    final ContentMetadata metadata = queryImageMetadata(uri);
                    final String uriText = uri.toString();
                    final String sizeText = String.valueOf(metadata.size);
                    final String displayName = metadata.displayName;
                    // The signature is built from a fixed prefix, the URI, the size, the display
                    // name (or empty), the MIME type and the clip timestamp.
                    final String signature = String.join("|",
                            new String[]{
                                    "clipboard",
                                    uriText,
                                    sizeText,
                                    displayName == null ? "" : displayName,
                                    mimeType,
                                    String.valueOf(candidate.clipTimestamp)});
                    // When the signature equals the last cached clipboard signature, copying is
                    // skipped.
                    if (signature.equals(lastFingerprint)) {
                        // 与上一次缓存的剪贴板图片相同
                        probe = new CacheResult(1, null);
                    } else {
                        final CachedImageFile cachedFile = saveClipboardImage(uri, displayName, mimeType);
                        if (cachedFile == null) {
                            probe = new CacheResult(3, null);
                        } else {
                            // The signature is recorded only after a successful copy, so a failed
                            // save is retried on the next call.
                            lastFingerprint = signature;
                            final Map payload = MapsKt.mapOf(new Pair[]{
                                    new Pair("filePath", cachedFile.file.getAbsolutePath()),
                                    new Pair("fileName", cachedFile.fileName),
                                    new Pair("mimeType", mimeType),
                                    new Pair("signature", signature)});
                            probe = new CacheResult(2, payload);
                        }
                    }
                }
            } catch (final SecurityException error) {
                // 读取受系统限制时跳过这张图片，继续后续处理。
                Log.w(TAG, "剪贴板图片读取受系统限制: " + error.getMessage());
                // Both catch branches yield code 3 and let the loop continue; they differ only in
                // log level.
                probe = new CacheResult(3, null);
            } catch (final Exception error) {
                Log.e(TAG, "缓存剪贴板图片失败", error);
                probe = new CacheResult(3, null);
            }
            if (probe.duplicate) {
                duplicateCount++;
            }
            final Map imagePayload = probe.payload;
            if (imagePayload != null) {
                clipboardImages.add(imagePayload);
                // The running total adds the on-disk length of the file named by the payload.
                totalBytes += new File((String) MapsKt.getValue(imagePayload, "filePath")).length();
            }
            // Scanning stops at the first candidate that produced a payload; duplicates and
            // failures let it continue to the next item.
            if (!clipboardImages.isEmpty()) {
                break;
            }
        }

        // Phase 2: 最近图片（需显式开关；SecurityException 不终止采集）
        List recentCandidates = CollectionsKt.emptyList();
        if (includeRecentImages) {
            recentCandidates = queryRecentImages();
        }

        final List<Map<String, Object>> recentImages = new ArrayList<>();
        final LinkedHashSet<String> fingerprints = (LinkedHashSet<String>) recentFingerprints;
        for (final RecentImageCandidate candidate : (List<RecentImageCandidate>) recentCandidates) {
            final String signature = candidate.signature;
            // Recent images seen in earlier calls count as duplicates and are not copied again.
            if (fingerprints.contains(signature)) {
                duplicateCount++;
                continue;
            }
            Map imagePayload = null;
            try {
                imagePayload = saveRecentImage(candidate);
            } catch (final SecurityException error) {
                Log.w(TAG, "最近图片读取受系统限制: " + error.getMessage());
            } catch (final Exception error) {
                Log.e(TAG, "缓存最近图片失败", error);
            }
            if (imagePayload == null) continue;
            // A signature is remembered only after its image is cached, then the set is trimmed
            // back to its limit.
            fingerprints.add(signature);
            trimRecentFingerprints();
            recentImages.add(imagePayload);
            totalBytes += new File((String) MapsKt.getValue(imagePayload, "filePath")).length();
        }
        // The candidate count covers every queried recent image, including duplicates and ones
        // that failed to save.
        return new ClipboardImageProbeResult(
                clipboardImages, recentImages, recentCandidates.size(), duplicateCount, totalBytes);
    }

    /**
     * Queries images added within the window, newest first, and builds at most 9 candidates from
     * at most 30 rows. A null cursor, a SecurityException or any other failure all return
     * CollectionsKt.emptyList().
     */
    private @NonNull List queryRecentImages() {
        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE
        };
        final String selection = MediaStore.Images.Media.DATE_ADDED + " >= ?";
        // DATE_ADDED is stored in seconds, hence the division; for example, now = 1,000,000,000 ms
        // gives (1,000,000,000 − 120,000) / 1000 = 999,880.
        final long windowSeconds = (System.currentTimeMillis() - RECENT_IMAGE_WINDOW_MS) / 1000L;
        final String[] selectionArgs = new String[]{String.valueOf(windowSeconds)};
        final String sort = MediaStore.Images.Media.DATE_ADDED + " DESC";

        try (Cursor cursor = ((Context) appContext).getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sort)) {
            if (cursor == null) return CollectionsKt.emptyList();

            final List<RecentImageCandidate> candidates = new ArrayList<>();
            int processed = 0;
            // Rows skipped for lacking an id still consume the 30-row budget.
            while (cursor.moveToNext() && processed < RECENT_IMAGE_QUERY_LIMIT && candidates.size() < RECENT_IMAGE_LIMIT) {
                processed++;
                final Long id = readLong(cursor, MediaStore.Images.Media._ID);
                if (id == null) continue;

                final String displayName = readString(cursor, MediaStore.Images.Media.DISPLAY_NAME);
                final String mimeType = readString(cursor, MediaStore.Images.Media.MIME_TYPE);
                final Long dateAdded = readLong(cursor, MediaStore.Images.Media.DATE_ADDED);
                final Long dateModified = readLong(cursor, MediaStore.Images.Media.DATE_MODIFIED);
                final Long size = readLong(cursor, MediaStore.Images.Media.SIZE);
                final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // Missing size or date values become 0 in the signature, which also includes the
                // content URI built from the row id.
                final String signature = String.join("|",
                        new String[]{
                                "recent_image",
                                uri.toString(),
                                String.valueOf(size != null ? size : 0L),
                                String.valueOf(dateAdded != null ? dateAdded : 0L),
                                String.valueOf(dateModified != null ? dateModified : 0L)});
                candidates.add(new RecentImageCandidate(uri, displayName, mimeType, signature));
            }
            return candidates;
        } catch (final SecurityException error) {
            Log.w(TAG, "无权查询最近图片: " + error.getMessage());
        } catch (final Exception error) {
            Log.e(TAG, "查询最近图片失败", error);
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Follows the clipboard save path, but its payload also carries source "recent_image" and the
     * media URI. It returns null for non-image types or a failed save, while copy exceptions
     * propagate to collectImages.
     */
    private @Nullable Map saveRecentImage(@NonNull final RecentImageCandidate candidate) throws IOException {
        final String mimeType = resolveMimeType(candidate.uri, candidate.mimeType);
        final String safeMime = mimeType != null ? mimeType : "image/png";
        if (!safeMime.toLowerCase(Locale.ROOT).startsWith("image/")) {
            return null;
        }

        final CachedImageFile cachedFile = saveClipboardImage(candidate.uri, candidate.displayName, safeMime);
        if (cachedFile == null) return null;

        return MapsKt.mapOf(new Pair[]{
                new Pair("filePath", cachedFile.file.getAbsolutePath()),
                new Pair("fileName", cachedFile.fileName),
                new Pair("mimeType", safeMime),
                new Pair("signature", candidate.signature),
                new Pair("source", "recent_image"),
                new Pair("mediaUri", candidate.uri.toString())});
    }

    private void trimRecentFingerprints() {
        final LinkedHashSet<String> fingerprints = (LinkedHashSet<String>) recentFingerprints;
        // Runs after each insertion, so the loop removes at most one entry per add in steady
        // state.
        while (fingerprints.size() > DEDUP_LIMIT) {
            fingerprints.remove(CollectionsKt.first(fingerprints));
        }
    }

    /**
     * A missing directory makes listFiles return null, and the method exits. Only regular files
     * are considered, so subdirectories are left in place.
     */
    private void clearExpiredCache() {
        final File dir = new File(((Context) appContext).getCacheDir(), CACHE_DIR_NAME);
        final File[] files = dir.listFiles();
        if (files == null) return;

        final long cutoff = System.currentTimeMillis() - CACHE_RETENTION_MS;
        for (final File file : files) {
            if (file.isFile() && file.lastModified() < cutoff) {
                try {
                    file.delete();
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
            }
        }
    }

    // 根据新的生命周期状态计算对外状态，变化时通过通道发送
    public void updateLifecycleState(final AppLifecycleState state, final boolean resumed) {
        // Lifecycle mode: appContext holds the last raw state, cacheCleaned the last resumed flag,
        // and lastFingerprint the last effective state sent on the channel.
        final AppLifecycleState current = (AppLifecycleState) appContext;
        // Repeating the same state and flag is a no-op.
        if (current == state && resumed == cacheCleaned) {
            return;
        }
        if (state == null && current == null) {
            cacheCleaned = resumed;
            return;
        }
        final int ordinal = state.ordinal();
        final AppLifecycleState effective;
        if (ordinal == 0) {
            effective = state;
        } else if (ordinal == 1) {
            // Ordinal 1 splits by the resumed flag into RESUMED or INACTIVE; ordinals 0 and 2–4
            // pass through unchanged.
            effective = resumed ? AppLifecycleState.RESUMED : AppLifecycleState.INACTIVE;
        } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
            effective = state;
        } else {
            effective = null;
        }
        appContext = state;
        cacheCleaned = resumed;
        // The channel message is sent only when the effective state changes, e.g.
        // "AppLifecycleState.resumed".
        if (effective != lastFingerprint) {
            final String message = "AppLifecycleState." + effective.name().toLowerCase(Locale.ROOT);
            ((BasicMessageChannel) recentFingerprints).send(message, null);
            lastFingerprint = effective;
        }
    }

    /**
     * Posts a task only while the flag is set, then clears it, so repeated calls post nothing
     * until the flag is set again.
     */
    public void postPendingTask() {
        if (!cacheCleaned) {
            return;
        }
        ((HandlerWrapper) recentFingerprints).post(new B.d_2(23, this));
        cacheCleaned = false;
    }

    // 串行执行：已有任务在运行时先排队
    public void enqueue(final Runnable runnable, final Executor executor) {
        // The check and the set happen under the same lock, so only one caller becomes the runner
        // and everyone else queues.
        synchronized (appContext) {
            if (cacheCleaned) {
                ((ArrayDeque<QueuedRunnable>) lastFingerprint).add(new QueuedRunnable(runnable, executor));
                return;
            }
            cacheCleaned = true;
        }
        // The dispatch happens outside the lock, so executor.execute never runs while the lock is
        // held.
        dispatch(runnable, executor);
    }

    /**
     * Hands the next queued task to its own executor. When the queue is empty it clears the
     * in-flight flag, so the next enqueue dispatches directly.
     */
    public void runNext() {
        final QueuedRunnable next;
        synchronized (appContext) {
            final ArrayDeque<QueuedRunnable> queue = (ArrayDeque<QueuedRunnable>) lastFingerprint;
            if (queue.isEmpty()) {
                cacheCleaned = false;
                return;
            }
            next = queue.remove();
        }
        dispatch(next.runnable, next.executor);
    }

    public void dispatch(final Runnable runnable, final Executor executor) {
        final Q3.c_2 task = new Q3.c_2(2, this, runnable);
        try {
            executor.execute(task);
        } catch (final RejectedExecutionException error) {
            // A rejected task is dropped and the queue advances, so one rejection cannot stall the
            // tasks waiting behind it.
            runNext();
        }
    }

    @Override
    public void m() {
        ((B1.u_2) appContext).m();
        // Only when an output of a type other than 3 was requested is the i flag set on every
        // cached wrapper.
        if (cacheCleaned) {
            final SparseArray outputs = (SparseArray) recentFingerprints;
            for (int i = 0; i < outputs.size(); i++) {
                ((Y1.n_2) outputs.valueAt(i)).i = true;
            }
        }
    }

    /**
     * Clipboard mode. lastFingerprint starts null, so the first clipboard signature never matches
     * it.
     */
    public ClipboardImageStore(@NonNull final Context context) {
        appContext = context.getApplicationContext();
        recentFingerprints = new LinkedHashSet<>();
    }

    /**
     * Lifecycle mode. No state is known yet, and the resumed flag starts as true.
     */
    public ClipboardImageStore(final io.flutter.plugin.common.BinaryMessenger messenger) {
        final BasicMessageChannel<String> channel =
                new BasicMessageChannel<>(messenger, "flutter/lifecycle", StringCodec.INSTANCE, null);
        appContext = null;
        lastFingerprint = null;
        cacheCleaned = true;
        recentFingerprints = channel;
    }

    /**
     * Delegate mode: wrappers for type-3 outputs are keyed by id in the SparseArray.
     */
    public ClipboardImageStore(final B1.u_2 delegate, final Y1.j factory) {
        appContext = delegate;
        lastFingerprint = factory;
        recentFingerprints = new SparseArray<>();
    }

    /**
     * Handler mode: the first looper's handler goes into recentFingerprints, and the second
     * looper's handler is passed, together with the callback, into the X0.a_2 stored in
     * lastFingerprint.
     */
    public ClipboardImageStore(final Context context, final Looper looper, final Looper secondLooper,
                                 final A_2 callback, final Clock handlerFactory) {
        appContext = context.getApplicationContext();
        recentFingerprints = handlerFactory.createHandler(looper, null);
        lastFingerprint = new X0.a_2(this, handlerFactory.createHandler(secondLooper, null), callback);
    }

    public ClipboardImageStore(final Context context, final w1.p_2 callbackTarget, final Boolean disableSpatializer) {
        final AudioManager manager;
        if (context == null) {
            manager = null;
        } else {
            manager = X0.g_2.a(context);
        }
        if (manager != null && (disableSpatializer == null || !disableSpatializer)) {
            final Spatializer spatializer = manager.getSpatializer();
            appContext = spatializer;
            // The flag is true when the immersive audio level is non-zero.
            cacheCleaned = spatializer.getImmersiveAudioLevel() != 0;
            final w1.k_2 listener = new w1.k_2(callbackTarget);
            recentFingerprints = listener;
            // Listener callbacks go to the calling thread's looper; requireNonNull throws when
            // that thread has no looper.
            final Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
            lastFingerprint = handler;
            spatializer.addOnSpatializerStateChangedListener(new E_2(1, handler), listener);
            return;
        }
        // When there is no audio manager or the spatializer is disabled, every field stays null
        // and the flag is false.
        appContext = null;
        cacheCleaned = false;
        lastFingerprint = null;
        recentFingerprints = null;
    }
}
