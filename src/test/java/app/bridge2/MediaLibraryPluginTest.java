/*
 * The media library channel ("hutian/media-library") as Dart calls it on MainActivity's engine:
 * paging, thumbnail and hash on rows the test adds, permission state, observing store changes
 * (galleryChanged on a row the test adds), hiding the system bars, and a call missing its argument.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import chat.vibeforge.hutian.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public final class MediaLibraryPluginTest {
    private static final String CHANNEL = "hutian/media-library";
    /**
     * Each test gets a fresh activity that listens on the channel, so calls from the plugin to
     * Dart are recorded per test.
     */
    private final DartSide dart = new DartSide().listen(CHANNEL);

    /** Adds an image row whose _data is a small JPEG written into the cache. */
    private long addImage(final String name) throws Exception {
        // The file is a real JPEG in the cache, so thumbnail decodes it and hash reads its actual
        // bytes.
        final File file = new File(dart.activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("mime_type", "image/jpeg");
        row.put("_size", file.length());
        // This value shows up in the revision string that the first test checks.
        row.put("date_modified", 1200);
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("_data", file.getPath());
        // The insert returns the new row's content URI, and its last path segment is the row id.
        return Long.parseLong(dart.activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row).getLastPathSegment());
    }

    @Test
    @Config(shadows = FdImageDecoderShadow.class)
    public void pagesRowsAndGivesThumbnailAndHash() throws Exception {
        // Installed before any rows are added, so the inserts below and the plugin's queries all
        // go to it.
        FakeMediaStore.install();
        final long first = addImage("a.jpg");
        final long second = addImage("b.jpg");
        // Long.MAX_VALUE as the cursor takes every row; the page comes newest id first, and
        // version "p" leads each revision string.
        final List<?> page = (List<?>) dart.call(CHANNEL, "scan", Map.of("before", Long.MAX_VALUE, "version", "p"));
        assertEquals(List.of(second, first), List.of(((Map<?, ?>) page.get(0)).get("id"), ((Map<?, ?>) page.get(1)).get("id")));
        assertEquals("p:external_primary:1200:0", ((Map<?, ?>) page.get(1)).get("revision"));
        // Passing the second row's id as the cursor returns only the rows with smaller ids, here
        // just the first; version may be left out.
        assertEquals(1, ((List<?>) dart.call(CHANNEL, "scan", Map.of("before", second))).size());
        final byte[] thumb = (byte[]) dart.call(CHANNEL, "thumbnail", Map.of("id", first));
        // 0xFF is the first byte of every JPEG marker, so the thumbnail comes back as JPEG bytes.
        assertEquals((byte) 0xFF, thumb[0]);
        final byte[] bytes = Files.readAllBytes(new File(dart.activity.getCacheDir(), "a.jpg").toPath());
        // The hash must be the SHA-256 of the file behind _data, as 64 lowercase hex digits with
        // leading zeros kept.
        assertEquals(String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes))),
                dart.call(CHANNEL, "hash", Map.of("id", first)));
    }

    @Test
    public void permissionStateFollowsGrants() {
        // No media grants gives "none", images alone give "limited", and images together with
        // video give "full".
        assertEquals("none", dart.call(CHANNEL, "getPermissionState", null));
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("limited", dart.call(CHANNEL, "getPermissionState", null));
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        assertEquals("full", dart.call(CHANNEL, "getPermissionState", null));
    }

    @Test
    public void observingReportsGalleryChanges() {
        FakeMediaStore.install();
        // With observing on, an insert into the images table must produce one galleryChanged call
        // to Dart.
        dart.call(CHANNEL, "setObserving", Map.of("enabled", true));
        dart.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // Another round trip runs before the check, letting the posted change notice reach Dart
        // first.
        dart.call(CHANNEL, "getPermissionState", null);
        assertEquals(Collections.singletonList("galleryChanged"), dart.methods());

        dart.call(CHANNEL, "setObserving", Map.of("enabled", false));
        dart.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        dart.call(CHANNEL, "getPermissionState", null);
        // Once observing is off, a further insert adds no call, so the count stays at 1.
        assertEquals(1, dart.methods().size());
    }

    @Test
    public void systemBarsHideAndShow() {
        // The call answers true whether the bars are hidden or shown again.
        assertEquals(true, dart.call(CHANNEL, "setSystemBarsHidden", Map.of("hidden", true)));
        assertEquals(true, dart.call(CHANNEL, "setSystemBarsHidden", Map.of("hidden", false)));
    }

    @Test
    public void callMissingItsArgumentFails() {
        // setObserving with no "enabled" entry answers the generic failed error code.
        assertEquals("error:failed", dart.call(CHANNEL, "setObserving", Collections.emptyMap()));
    }
}
