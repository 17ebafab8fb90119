/*
 * Shared-file import as Android delivers it: a share intent reaches MainActivity, its streams are
 * copied into the cache and handed to Dart as onExternalFileOpened, or parked for registerListener.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileImportTest {
    private static final String CHANNEL = MainActivity.CHANNEL_NAMES.get(6);

    private static Intent share(final Uri... uris) {
        // The EXTRA_STREAM list keeps the given order, which the name and size assertions by index
        // depend on.
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(uris)));
    }

    private static Uri stream(final DartSide dart, final String path, final String text) {
        final Uri uri = Uri.parse("content://docs/" + path);
        // Binds a one-time byte stream to this exact uri; a uri with nothing registered has no
        // readable content.
        shadowOf(dart.activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(text.getBytes()));
        return uri;
    }

    @Test
    public void sharedFilesAreCopiedAndDelivered() throws Exception {
        final DartSide dart = new DartSide().listen(CHANNEL);
        // With nothing parked registerListener replies null, and from then on imports go straight
        // to Dart through the listened channel.
        assertEquals(null, dart.call(CHANNEL, "registerListener", null));
        // Both uris end in the same last segment, so the second copy collides with the first in
        // the cache.
        dart.controller.newIntent(share(stream(dart, "a%2Fb\\c.txt", "one"), stream(dart, "x/a%2Fb\\c.txt", "two")));
        DartSide.await(() -> !dart.received.isEmpty());
        final List<?> files = (List<?>) ((MethodCall) dart.received.get(0)).arguments;
        // Both copies keep the sanitized name; the second is renamed rather than overwritten.
        assertEquals("b_c.txt", ((Map<?, ?>) files.get(0)).get("name"));
        assertEquals("b_c (2).txt", ((Map<?, ?>) files.get(1)).get("name"));
        // 3 is the byte length of "two", the second stream's content.
        assertEquals(3L, ((Map<?, ?>) files.get(1)).get("size"));
    }

    @Test
    public void importBeforeTheListenerIsParkedAndAnUnreadableShareIsDropped() throws Exception {
        // The missing uri has no registered stream, so the share cannot be read and only a toast
        // results.
        final DartSide dart = new DartSide(share(Uri.parse("content://docs/missing")).setPackage("chat.vibeforge.hutian"));
        DartSide.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无法读取分享的文件，请重新选择后分享", ShadowToast.getTextOfLatestToast());
        // A dropped share parks nothing.
        assertEquals(null, dart.activity.tempFilePaths);
        // No listener is registered yet, so this share is parked in tempFilePaths instead of being
        // sent to Dart.
        dart.controller.newIntent(share(stream(dart, "p.txt", "x")));
        DartSide.await(() -> dart.activity.tempFilePaths != null);
        final List<?> parked = (List<?>) dart.call(CHANNEL, "registerListener", null);
        // The parked entry points at the copy actually written to disk.
        assertTrue(new File((String) ((Map<?, ?>) parked.get(0)).get("path")).isFile());
    }
}
