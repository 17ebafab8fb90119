/*
 * Connects the device's shared media store to a Flutter method channel named
 * "hutian/media-library", and a MediaCallHandler built around this plugin is installed on it. The
 * public methods do the platform work: they page through images and videos, make JPEG thumbnails,
 * publish cache files into the gallery, report store versions and permission state, and hide the
 * system bars. Engine attach creates the context, the LanBridge and the channel. Engine detach
 * tears these down, stops observation and shuts down the two-thread executor. The activity binding
 * is held only while an activity is attached, and detachFromActivity undoes the permission
 * listener and the bar state. While observing is on, store changes reach Dart as galleryChanged.
 */
package app.bridge2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Size;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.analysis.LanBridge;
import app.handlers.MediaCallHandler;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

/** Android system gallery bridge. */
public final class MediaLibraryPlugin
        implements FlutterPlugin,
                ActivityAware,
                PluginRegistry.RequestPermissionsResultListener {

    /**
     * Upper bound on rows per listMedia call. Because rows come newest id first and are filtered
     * by id below beforeId, the next page follows by passing the smallest returned id as the next
     * beforeId.
     */
    private static final int batchLimit = 500;
    /**
     * Only permission results carrying this code are consumed; any other code is left to other
     * listeners.
     */
    private static final int permissionRequestCode = 6284;
    /**
     * Folder created under Pictures or Movies when saveMedia publishes a file.
     */
    private static final String galleryDirectoryName = "令壶天资料库";

    /**
     * True only while contentObserver is registered; setObserving keeps it in step, and onChange
     * drops notifications when it is false.
     */
    public boolean observing;
    public LanBridge lan;
    public Context appContext;
    public MethodChannel channel;
    public ActivityPluginBinding activityBinding;
    /**
     * When true, onAttachedToActivity hides the system bars on the newly attached activity; both
     * full detach paths clear it.
     */
    public boolean awaitingActivity;
    /**
     * Behavior saved before the first hide. A non-null value means the bars are hidden by this
     * plugin and the focus listener is installed; showing the bars restores the value and clears
     * it.
     */
    public Integer systemBarsBehavior;
    /**
     * Pending answer for a permission request; it is answered and cleared either in
     * onRequestPermissionsResult or, with the code "closed", when the activity goes away.
     */
    public MethodChannel.Result permissionResult;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stopped with shutdownNow on engine detach, which interrupts running workers and drops queued
     * ones.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final FocusListener focusListener = new FocusListener(this);
    /**
     * Combined files collection of the external volume, so one listMedia query covers both images
     * and videos.
     */
    public final Uri externalUri = MediaStore.Files.getContentUri("external");
    /**
     * Registered on the image and video collections with descendants included; callbacks run on
     * the main looper through mainHandler.
     */
    public final ContentObserver contentObserver =
            new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    MediaLibraryPlugin plugin = MediaLibraryPlugin.this;
                    // Drops callbacks that arrive after the observer has been switched off.
                    if (!plugin.observing) return;
                    mainHandler.post(() -> plugin.channel.invokeMethod("galleryChanged", null));
                }
            };

    /**
     * Checks against the application context, so it needs onAttachedToEngine to have run first.
     */
    public static boolean hasPermission(MediaLibraryPlugin plugin, String permission) {
        return plugin.appContext.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Goes through Number, so a Dart int that arrives as Integer or as Long both work. A missing
     * key throws IllegalArgumentException, and a non-numeric value throws ClassCastException.
     */
    public static long requireLong(MethodCall call, String key) {
        Object value = call.argument(key);
        if (value == null) throw new IllegalArgumentException(
                "Required value was null.");
        return ((Number) value).longValue();
    }

    /** Hex SHA-256 of the stream, aborting when the calling thread is interrupted. */
    public static String sha256Hex(ParcelFileDescriptor.AutoCloseInputStream stream)
            throws IOException, InterruptedException, NoSuchAlgorithmException {
        // Reads in 128 KiB chunks. Thread.interrupted both tests and clears the flag, so
        // interrupting the worker stops hashing between two reads.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[128 * 1024];
        while (!Thread.interrupted()) {
            int read = stream.read(buffer);
            if (read == -1) {
                StringBuilder hex = new StringBuilder();
                for (byte value : digest.digest()) {
                    // Each byte becomes two lowercase hex digits; for example byte -1 becomes
                    // "ff". The 32 digest bytes therefore give 64 characters.
                    hex.append(String.format("%02x", value));
                }
                return hex.toString();
            }
            digest.update(buffer, 0, read);
        }
        // Reached only when an interrupt was seen; the stream is left open for its owner to close.
        throw new InterruptedException();
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Stored first because LanBridge and every store call below depend on it.
        appContext = binding.getApplicationContext();
        BinaryMessenger messenger = binding.getBinaryMessenger();
        lan = new LanBridge(appContext, messenger);
        channel = new MethodChannel(messenger, "hutian/media-library");
        // The handler receives this plugin instance; the number 19 is passed as is.
        channel.setMethodCallHandler(new MediaCallHandler(19, this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Cleared before detaching so that no later activity attach hides the bars for this
        // engine.
        awaitingActivity = false;
        detachFromActivity();
        lan.onCancel();
        ((EventChannel) lan.events).setStreamHandler(null);
        ((MethodChannel) lan.channel).setMethodCallHandler(null);
        setObserving(false);
        channel.setMethodCallHandler(null);
        // Runs last, after the channels stop delivering calls that could queue new work.
        executor.shutdownNow();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
        // The hide is posted, and the lambda checks that the binding is still the same one. A
        // detach or rebind that happens before the post runs therefore leaves the other activity
        // untouched.
        if (awaitingActivity) {
            ActivityPluginBinding current = activityBinding;
            if (current != null) mainHandler.post(() -> {
                if (activityBinding == current) setSystemBarsHidden(true);
            });
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // A config change only swaps the activity, so the normal attach path re-registers the
        // listener and re-hides the bars if that was requested.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Unlike a full detach, this keeps awaitingActivity and the pending permission result, so
        // both carry over to the recreated activity.
        detachFromActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        awaitingActivity = false;
        detachFromActivity();
        // A request still waiting is answered with the code "closed" and a message, so the Dart
        // caller is not left waiting.
        if (permissionResult != null) permissionResult.error(
                "closed",
                "相册授权已中断",
                null
        );
        permissionResult = null;
    }

    @Override
    public boolean onRequestPermissionsResult(
            int requestCode,
            String[] names,
            int[] results
    ) {
        // Returning false lets other listeners handle request codes that are not this plugin's.
        if (requestCode != permissionRequestCode) return false;
        // The answer is recomputed from the permissions actually granted, not read from the
        // results array, so partial grants are classified by getPermissionState.
        if (permissionResult != null) permissionResult.success(getPermissionState());
        permissionResult = null;
        return true;
    }

    public void detachFromActivity() {
        // Bars are restored while the activity is still reachable, before the binding is dropped.
        if (systemBarsBehavior != null) setSystemBarsHidden(false);
        systemBarsBehavior = null;
        if (activityBinding != null) activityBinding.removeRequestPermissionsResultListener(this);
        activityBinding = null;
    }

    public ContentResolver getContentResolver() {
        return appContext.getContentResolver();
    }

    /**
     * Maps granted permissions to "full", "limited" or "none". Android 13 and later split images
     * and video; older versions use one storage permission for both. Example: on Android 14 with
     * only user-selected access, full and video are false but the selected-media permission is
     * granted, giving "limited". Images granted without video also gives "limited".
     */
    public String getPermissionState() {
        boolean full = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? hasPermission(this, "android.permission.READ_MEDIA_IMAGES")
                : hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        boolean video = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? hasPermission(this, "android.permission.READ_MEDIA_VIDEO")
                : full;
        if (full && video) return "full";
        if (!full && !video && !(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        && hasPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        )) return "none";
        return "limited";
    }

    /**
     * Returns false, changing nothing, below Android 11 or when there is no activity, window or
     * insets controller.
     */
    public boolean setSystemBarsHidden(boolean hidden) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false;
        ActivityPluginBinding current = activityBinding;
        if (current == null) return false;
        Activity activity = current.getActivity();
        if (activity == null) return false;
        Window window = activity.getWindow();
        if (window == null) return false;
        // On show, the focus listener is removed first so that regaining focus no longer re-hides
        // the bars.
        if (!hidden && systemBarsBehavior != null) {
            ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
            if (observer.isAlive()) observer.removeOnWindowFocusChangeListener(focusListener);
        }
        WindowInsetsController controller = window.getInsetsController();
        if (controller == null) return false;
        // Status and navigation bars are always hidden and shown together.
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        if (hidden) {
            if (systemBarsBehavior == null) {
                // Remember the original behavior and keep bars hidden when focus returns.
                systemBarsBehavior = controller.getSystemBarsBehavior();
                window.getDecorView().getViewTreeObserver()
                        .addOnWindowFocusChangeListener(focusListener);
            }
            // Bars swiped into view appear only briefly and then hide again.
            controller.setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            );
            controller.hide(bars);
        } else {
            // The remembered behavior is restored only if one was saved; clearing it records that
            // the bars are no longer hidden by this plugin.
            controller.show(bars);
            if (systemBarsBehavior != null) {
                controller.setSystemBarsBehavior(systemBarsBehavior);
            }
            systemBarsBehavior = null;
        }
        return true;
    }

    /**
     * Returns at most batchLimit non-empty images and videos with an id below beforeId, highest id
     * first, each as a map for the channel. Pending rows are excluded on Android 10 and later, and
     * trashed rows on Android 11 and later.
     */
    public ArrayList<Map<String, Object>> listMedia(long beforeId, String prefix) {
        String status = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? " AND is_pending=0" : "";
        String trashed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? " AND is_trashed=0" : "";
        // On older versions the extra clauses are empty strings, so the three placeholders keep
        // the same order everywhere.
        String selection = "media_type IN (?,?) AND _size > 0 AND _id < ?" + status + trashed;
        String[] arguments = new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(beforeId)
        };
        // Reads below use fixed indexes. Positions 0 to 7 are these columns; volume is at 8 and
        // generation at 9, and those exist only because of the version-gated adds that follow.
        ArrayList<String> projection = new ArrayList<>(Arrays.asList(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        ));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projection.add(MediaStore.MediaColumns.VOLUME_NAME);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            projection.add(MediaStore.MediaColumns.GENERATION_MODIFIED);
        }
        ArrayList<Map<String, Object>> output = new ArrayList<>();
        Cursor cursor = getContentResolver().query(
                externalUri,
                projection.toArray(new String[0]),
                selection,
                arguments,
                MediaStore.MediaColumns._ID + " DESC"
        );
        // A null cursor means the provider could not be queried, and it is reported as an
        // exception.
        if (cursor == null) throw new IllegalStateException("scan");
        try {
            // Stops at batchLimit even when more rows match; finally closes the cursor on every
            // path.
            while (output.size() < batchLimit && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long modified = cursor.getLong(4);
                String volume = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? cursor.getString(8) : MediaStore.VOLUME_EXTERNAL;
                long generation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? cursor.getLong(9) : 0;
                String album = cursor.getString(6);
                String albumName = cursor.getString(7);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", id);
                entry.put("name", cursor.getString(1) != null
                        ? cursor.getString(1) : "media-" + id);
                entry.put("mime", cursor.getString(2) != null
                        ? cursor.getString(2) : "");
                entry.put("size", cursor.getLong(3));
                // Changes whenever the modification time or the store generation changes. For
                // example, prefix "p", volume "external_primary", modified 1200 and generation 42
                // give "p:external_primary:1200:42". Below Android 11 the generation is always 0.
                entry.put("revision", prefix + ":" + volume + ":" + modified + ":" + generation);
                // DATE_TAKEN is already in milliseconds, while DATE_MODIFIED is in seconds; the
                // fallback multiplies by 1000, so 1200 becomes 1200000.
                entry.put("capturedAtMs", cursor.getLong(5) > 0
                        ? cursor.getLong(5) : modified * 1000);
                // Keyed by volume plus bucket id, so equal bucket ids on different volumes stay
                // separate albums.
                entry.put("albumId", volume + ":" + (album != null ? album : ""));
                // Null or blank bucket names fall back to a fixed album label.
                entry.put("albumName", albumName != null && !StringsKt.isBlank(albumName)
                        ? albumName : "其他");
                output.add(entry);
            }
        } finally {
            cursor.close();
        }
        return output;
    }

    /**
     * Returns JPEG bytes at quality 85. On Android 10 and later it uses loadThumbnail at about 360
     * by 360; older versions use the MINI_KIND thumbnail. The bitmap is recycled in finally
     * whether or not compression succeeds.
     */
    public byte[] getThumbnail(long id, boolean video) throws IOException {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = video
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            bitmap = getContentResolver().loadThumbnail(
                    ContentUris.withAppendedId(collection, id),
                    new Size(360, 360),
                    null
            );
        } else {
            bitmap = video
                    ? MediaStore.Video.Thumbnails.getThumbnail(
                    getContentResolver(),
                    id,
                    MediaStore.Video.Thumbnails.MINI_KIND,
                    null
            )
                    : MediaStore.Images.Thumbnails.getThumbnail(
                    getContentResolver(),
                    id,
                    MediaStore.Images.Thumbnails.MINI_KIND,
                    null
            );
            // The legacy thumbnail calls report absence as null, which is turned into an exception
            // here.
            if (bitmap == null) throw new IllegalStateException("missing");
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)) {
                throw new IllegalStateException("Check failed.");
            }
            return output.toByteArray();
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Copies a cache file into the shared gallery under Pictures or Movies in
     * galleryDirectoryName. It returns the new store id, or -1 below Android 10, where the file is
     * written directly and then scanned. A destination created before a failure is deleted before
     * the error is rethrown.
     */
    public long saveMedia(MethodCall call) throws IOException {
        Object rawPath = call.argument("path");
        if (rawPath == null) throw new IllegalArgumentException(
                "Required value was null.");
        String path = (String) rawPath;
        // Only regular files inside the app cache directory may be published.
        File source = new File(path).getCanonicalFile();
        // Canonical paths resolve ".." and symbolic links before the component-wise prefix test;
        // for example, cache/../files/x resolves outside the cache and is rejected.
        File cache = appContext.getCacheDir().getCanonicalFile();
        if (!(FilesKt.startsWith(source, cache) && source.isFile())) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Object mimeValue = call.argument("mime");
        if (mimeValue == null) throw new IllegalArgumentException(
                "Required value was null.");
        String mime = (String) mimeValue;
        // The mime prefix also chooses the collection and the folder used below.
        if (!mime.startsWith("image/") && !mime.startsWith("video/")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        boolean video = mime.startsWith("video/");
        Object displayName = call.argument("name");
        if (displayName == null) throw new IllegalArgumentException(
                "Required value was null.");
        String value = (String) displayName;
        // Keeps the last path segment, replaces reserved and control characters with underscores,
        // then trims. For example, "a/b:c?.jpg" becomes "b_c_.jpg".
        String name = StringsKt.trim(value.substring(value.lastIndexOf('/') + 1)
                .replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_"))
                .toString();
        // Long names are cut to 180 characters; a result that is blank, "." or ".." becomes
        // "media".
        if (name.length() > 180) name = name.substring(0, 180);
        if (StringsKt.isBlank(name) || name.equals(".") || name.equals("..")) {
            name = "media";
        }
        String directory = video
                ? Environment.DIRECTORY_MOVIES
                : Environment.DIRECTORY_PICTURES;
        // Below Android 10 the file is written straight into public storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File root = new File(
                    Environment.getExternalStoragePublicDirectory(directory),
                    galleryDirectoryName
            );
            boolean ready = root.mkdirs() || root.isDirectory();
            if (!ready) throw new IllegalStateException("Check failed.");
            File target = new File(root, name);
            // An existing file is never overwritten; a uniquely named temp file that ends in "-"
            // plus the name is created instead.
            if (!target.createNewFile()) {
                target = File.createTempFile("media-", "-" + name, root);
            }
            File destination = target;
            try {
                try (
                        InputStream input = new FileInputStream(source);
                        OutputStream output = new FileOutputStream(destination)
                ) {
                    long copied = ByteStreamsKt.copyTo(
                            input,
                            output,
                            8 * 1024
                    );
                    // A copy shorter or longer than the source counts as a failure.
                    if (copied != source.length()) throw new IllegalStateException("Check failed.");
                }
                // The scan registers the file with the media store without waiting for a result,
                // so no id is available and -1 is returned.
                MediaScannerConnection.scanFile(
                        appContext,
                        new String[]{destination.getPath()},
                        new String[]{mime},
                        null
                );
                return -1;
            } catch (Exception error) {
                // Removes partial or empty output before rethrowing.
                destination.delete();
                throw error;
            }
        }
        Uri collection = video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                directory + "/" + galleryDirectoryName
        );
        // The row stays pending until the copy has completed.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        // DATE_TAKEN is written only for positive values; otherwise it is left unset.
        Number capturedAt = (Number) call.argument("capturedAtMs");
        if (capturedAt != null && capturedAt.longValue() > 0) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, capturedAt.longValue());
        }
        // Because of IS_PENDING, listMedia's is_pending=0 filter also skips this row until the
        // update below.
        Uri item = getContentResolver().insert(collection, values);
        if (item == null) throw new IllegalStateException("insert");
        try {
            try (OutputStream output = getContentResolver().openOutputStream(item)) {
                if (output == null) throw new IllegalStateException("save");
                try (InputStream input = new FileInputStream(source)) {
                    if (ByteStreamsKt.copyTo(input, output, 8 * 1024)
                            != source.length()) {
                        throw new IllegalStateException("Check failed.");
                    }
                }
            }
            // The values are cleared so that only IS_PENDING changes, and the update must touch
            // exactly one row.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            if (getContentResolver().update(
                    item,
                    values,
                    null,
                    null
            ) != 1) {
                throw new IllegalStateException("Check failed.");
            }
            return ContentUris.parseId(item);
        } catch (Exception error) {
            // The inserted row is deleted on any failure; errors from the delete are swallowed so
            // the original error is the one rethrown.
            try {
                getContentResolver().delete(item, null, null);
            } catch (Throwable ignored) {
            }
            throw error;
        }
    }

    /**
     * Calling with the current state does nothing. One unregister call removes both registrations
     * of the shared observer.
     */
    public void setObserving(boolean enabled) {
        if (observing == enabled) return;
        if (enabled) {
            getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObserver
            );
            getContentResolver().registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObserver
            );
        } else {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        observing = enabled;
    }

    /**
     * Returns an empty map below Android 10. Android 10 gives one version with an empty
     * generation. Android 11 and later give per-volume versions and generations joined with "|";
     * for example, generations 42 and 7 give "42|7".
     */
    public Map<String, Object> getStoreVersions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Collections.emptyMap();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String version = MediaStore.getVersion(appContext);
            if (version == null) {
                version = "";
            }
            Map<String, Object> versions = new LinkedHashMap<>();
            versions.put("version", version);
            versions.put("generation", "");
            return versions;
        }
        // Copied once so both loops walk the same order, keeping positions in the two joined
        // strings aligned.
        List<String> volumes = new ArrayList<>(
                MediaStore.getExternalVolumeNames(appContext)
        );
        List<String> volumeVersions = new ArrayList<>();
        for (String volume : volumes) {
            volumeVersions.add(MediaStore.getVersion(appContext, volume));
        }
        List<String> volumeGenerations = new ArrayList<>();
        for (String volume : volumes) {
            volumeGenerations.add(String.valueOf(MediaStore.getGeneration(appContext, volume)));
        }
        Map<String, Object> versions = new LinkedHashMap<>();
        versions.put("version", String.join("|", volumeVersions));
        versions.put("generation", String.join("|", volumeGenerations));
        return versions;
    }
}
