/*
 * The media library channel ("hutian/media-library") as Dart calls it on MainActivity's engine:
 * permission state, observing store changes (galleryChanged on a row the test adds), hiding the
 * system bars, and a call missing its argument.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.provider.MediaStore;

import chat.vibeforge.hutian.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public final class MediaLibraryPluginTest {
    private static final String CHANNEL = "hutian/media-library";
    private final DartSide dart = new DartSide().listen(CHANNEL);

    @Test
    public void permissionStateFollowsGrants() {
        assertEquals("none", dart.call(CHANNEL, "getPermissionState", null));
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("limited", dart.call(CHANNEL, "getPermissionState", null));
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        assertEquals("full", dart.call(CHANNEL, "getPermissionState", null));
    }

    @Test
    public void observingReportsGalleryChanges() {
        FakeMediaStore.install();
        dart.call(CHANNEL, "setObserving", Map.of("enabled", true));
        dart.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        dart.call(CHANNEL, "getPermissionState", null);
        assertEquals(Collections.singletonList("galleryChanged"), dart.methods());

        dart.call(CHANNEL, "setObserving", Map.of("enabled", false));
        dart.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        dart.call(CHANNEL, "getPermissionState", null);
        assertEquals(1, dart.methods().size());
    }

    @Test
    public void systemBarsHideAndShow() {
        assertEquals(true, dart.call(CHANNEL, "setSystemBarsHidden", Map.of("hidden", true)));
        assertEquals(true, dart.call(CHANNEL, "setSystemBarsHidden", Map.of("hidden", false)));
    }

    @Test
    public void callMissingItsArgumentFails() {
        assertEquals("error:failed", dart.call(CHANNEL, "setObserving", Collections.emptyMap()));
    }
}
