/*
 * Measures and clears WebView cache folders inside a directory tree. The walk goes down only
 * through directories and treats any directory whose name is in CACHE_DIR_NAMES as one whole
 * cache: clearCacheDirs deletes it and computeCacheSize adds its full size. Plain files outside
 * such folders are neither counted nor removed. The instance only holds the activity; all the work
 * is done in static methods.
 */
package app.bridge2;

import android.util.Log;

import chat.vibeforge.hutian.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewCache {
    public static final Set CACHE_DIR_NAMES = SetsKt.setOf(new String[]{"HTTP Cache", "Code Cache", "GPUCache", "GrShaderCache", "GraphiteDawnCache"});
    public final MainActivity activity;

    public WebViewCache(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Example: for root/app/HTTP Cache, the call on root recurses into app and then deletes HTTP
     * Cache with everything inside it; a matching folder is not searched any further. If file
     * itself has a listed name, it is deleted whole.
     */
    public static void clearCacheDirs(File file) {
        if (file.exists()) {
            if (CACHE_DIR_NAMES.contains(file.getName())) {
                deleteTree(file);
            } else {
                File[] listFiles = file.listFiles();
                // listFiles returns null for a non-directory or on an I/O error; that level is
                // then skipped.
                if (listFiles != null) {
                    for (File child : Arrays.copyOf(listFiles, listFiles.length)) {
                        if (child.isDirectory()) {
                            clearCacheDirs(child);
                        }
                    }
                }
            }
        }
    }

    public static long computeCacheSize(File file) {
        long total = 0;
        if (!file.exists()) {
            return 0L;
        }
        if (CACHE_DIR_NAMES.contains(file.getName())) {
            return computeSize(file);
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : Arrays.copyOf(listFiles, listFiles.length)) {
                if (child.isDirectory()) {
                    total += computeCacheSize(child);
                }
            }
        }
        return total;
    }

    /**
     * Returns the total length of every regular file below file, or the file's own length if it is
     * a file; a missing path counts as 0.
     */
    public static long computeSize(File file) {
        if (!file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        long total = 0;
        if (listFiles != null) {
            for (File child : listFiles) {
                total += computeSize(child);
            }
        }
        return total;
    }

    public static void deleteTree(File file) {
        // Any exception during the walk is logged with the root path and swallowed, so a partial
        // delete leaves the remaining entries in place.
        try {
            Intrinsics.checkNotNullParameter(file, "<this>");
            FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
            Intrinsics.checkNotNullParameter(direction, "direction");
            boolean allDeleted = true;
            Iterator fileWalkIterator = FilesKt.walk(file, direction).iterator();
            // Children come before their parents, so every directory is already empty when it is deleted
            while (fileWalkIterator.hasNext()) {
                File child = (File) fileWalkIterator.next();
                allDeleted = (child.delete() || !child.exists()) && allDeleted;
            }
        } catch (Exception e) {
            Log.w("ContentCache", "清理 WebView 缓存失败: " + file.getPath(), e);
        }
    }
}
