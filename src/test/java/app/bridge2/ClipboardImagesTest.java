/*
 * Clipboard images as MainActivity's manager handles them: images copied before Dart listens come
 * back from its registerListener, later clip changes send Dart the cached image (a text clip sends
 * none); a clipboard image is cached with its path, name, MIME type and signature (recent gallery
 * images too), a text clip yields no image, the same image is kept once, and deleting originals on
 * the channel goes through the system confirmation (result 3002), confirmed or cancelled.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import chat.vibeforge.hutian.DartSide;
import chat.vibeforge.hutian.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Tests the clipboard image manager through MainActivity and through a fake media provider
 * installed for each test instance. Images are rows whose _data points to a small file written by
 * addImage. Some cases go through the channel and wait on the main looper for Dart-side calls.
 * Others call imageStore.collectImages and updateCoalesced directly, to check caching, signatures
 * and dedup. Deletion is driven through the system confirmation request with code 3002, answered
 * with OK or cancel.
 */
@RunWith(RobolectricTestRunner.class)
public final class ClipboardImagesTest {
    private static final String CHANNEL = MainActivity.CLIPBOARD_IMAGES_CHANNEL;
    private final DartSide dart = new DartSide();
    private final ClipboardImageManager manager = dart.activity.clipboardImages;
    /**
     * Installed as the instance is created, so the activity's content resolver already reaches the
     * fake when the tests add rows.
     */
    private final FakeMediaStore media = FakeMediaStore.install();

    /** A gallery image added now, whose bytes are in a file. */
    private Uri addImage() throws Exception {
        final File file = new File(dart.activity.getFilesDir(), "shot.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        final ContentValues row = new ContentValues();
        row.put("_display_name", "shot.png");
        row.put("mime_type", "image/png");
        row.put("_size", 4);
        // date_added is in seconds and set to now, so the row counts as a recent gallery image.
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("_data", file.getPath());
        return dart.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Runs the main looper until Dart has received n probe diagnostics. */
    private void awaitProbes(final int n) throws Exception {
        DartSide.await(() -> dart.methods().stream().filter("onClipboardImageProbeDiagnostic"::equals).count() >= n);
    }

    @Test
    public void imagesBeforeTheListenerComeBackFromItAndLaterClipsAreSent() throws Exception {
        final ClipboardManager clipboard = dart.activity.getSystemService(ClipboardManager.class);
        final Uri before = addImage();
        clipboard.setPrimaryClip(ClipData.newUri(dart.activity.getContentResolver(), "shot", before));
        // Waits until the clip copied before any listener has been cached, so registerListener has
        // something to return.
        DartSide.await(() -> !manager.snapshot().isEmpty());
        dart.listen(CHANNEL);
        // The call returns the cached images as a list, with the image copied earlier first.
        final List<?> coalesced = (List<?>) dart.call(CHANNEL, "registerListener", null);
        assertTrue(((String) ((Map<?, ?>) coalesced.get(0)).get("signature")).startsWith("clipboard|" + before + "|"));

        clipboard.setPrimaryClip(ClipData.newPlainText("note", "hello"));
        awaitProbes(1);
        final Uri uri = addImage();
        clipboard.setPrimaryClip(ClipData.newUri(dart.activity.getContentResolver(), "shot", uri));
        awaitProbes(2);
        // The text clip produced only a probe diagnostic. The image clip sent onClipboardImage
        // before its own diagnostic, so received.get(1) is the image.
        assertEquals(List.of("onClipboardImageProbeDiagnostic", "onClipboardImage", "onClipboardImageProbeDiagnostic"), dart.methods());
        final Map<?, ?> image = (Map<?, ?>) ((MethodCall) dart.received.get(1)).arguments;
        assertEquals(List.of("shot.png", "image/png", true), List.of(image.get("fileName"), image.get("mimeType"),
                new File((String) image.get("filePath")).isFile()));
        assertTrue(((String) image.get("signature")).startsWith("clipboard|" + uri + "|4|shot.png|image/png|"));
    }

    @Test
    public void clipboardImageIsCachedOnceAndRecentImagesFollow() throws Exception {
        final Uri uri = addImage();
        // The candidate has no MIME type, so mimeType must come from the provider. The last part
        // of the signature, 7, comes from the candidate's third argument.
        final List<ClipboardImageCandidate> clip = Arrays.asList(new ClipboardImageCandidate(uri, null, 7L));
        final ClipboardImageProbeResult first = manager.imageStore.collectImages(clip, true);
        final Map<?, ?> image = (Map<?, ?>) first.clipboardPayloads.get(0);
        assertEquals("shot.png", image.get("fileName"));
        assertEquals("image/png", image.get("mimeType"));
        assertEquals("clipboard|" + uri + "|4|shot.png|image/png|7", image.get("signature"));
        final File cached = new File((String) image.get("filePath"));
        // The copy is kept in a clipboard-images directory and holds the same 4 bytes as the
        // original file.
        assertEquals("clipboard-images", cached.getParentFile().getName());
        assertEquals(4, cached.length());
        assertEquals("recent_image", ((Map<?, ?>) first.recentPayloads.get(0)).get("source"));

        // The same clip again is a duplicate, and the shared list keeps one entry per signature.
        final ClipboardImageProbeResult again = manager.imageStore.collectImages(clip, true);
        // Collecting the same clip again gives no new clipboard payload and records 2 duplicates.
        assertTrue(again.clipboardPayloads.isEmpty());
        assertEquals(2, again.duplicateCount);
        manager.updateCoalesced((List) Arrays.asList(image, image));
        manager.updateCoalesced((List) Arrays.asList(image));
        // Passing the same signature twice and then once more still leaves a single cached entry.
        assertEquals(1, manager.snapshot().size());
    }

    @Test
    public void textClipYieldsNoImage() {
        final Uri text = Uri.parse("content://clip.example/note");
        final ClipboardImageProbeResult result = manager.imageStore.collectImages(
                Arrays.asList(new ClipboardImageCandidate(text, "text/plain", 1L)), false);
        assertTrue(result.clipboardPayloads.isEmpty());
        // A text/plain candidate is not copied at all, so no bytes are counted.
        assertEquals(0L, result.copiedBytes);
    }

    @Test
    public void deleteGoesThroughSystemConfirmation() throws Exception {
        final Map<String, ?> uris = Map.of("uris", List.of(addImage().toString(), addImage().toString()));
        // Confirming deletes both images. Cancelling gives success false, 0 deleted and cancelled
        // true.
        assertEquals(Map.of("success", true, "deleted", 2, "cancelled", false), confirmDelete(uris, Activity.RESULT_OK));
        final Map<?, ?> cancelled = (Map<?, ?>) confirmDelete(uris, Activity.RESULT_CANCELED);
        assertEquals(List.of(false, 0, true), List.of(cancelled.get("success"), cancelled.get("deleted"), cancelled.get("cancelled")));
    }

    /** Asks for the delete on the channel, answers the system confirmation (3002) and returns the reply. */
    private Object confirmDelete(final Map<String, ?> args, final int answer) {
        final Object[] reply = new Object[1];
        dart.dart.callFromDart(CHANNEL, "deleteGalleryImages", args, new MethodChannel.Result() {
            @Override public void success(final Object r) { reply[0] = r; }
            @Override public void error(final String c, final String m, final Object d) { reply[0] = c; }
            @Override public void notImplemented() { }
        });
        // The delete has to stop at the system confirmation with code 3002 before any reply is
        // given.
        assertEquals(3002, shadowOf(dart.activity).getLastIntentSenderRequest().requestCode);
        shadowOf(dart.activity).callOnActivityResult(3002, answer, null);
        // The reply is read right after the activity result is delivered, since the test relies on
        // the channel answering within that call.
        return reply[0];
    }
}
