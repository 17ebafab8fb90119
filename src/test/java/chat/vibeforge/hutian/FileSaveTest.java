/*
 * Saving a file as Dart asks: into a document the user picks, and into the media store's Downloads
 * or gallery.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs under Robolectric, so the activity, its content resolver and the media store all work on
 * the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSaveTest {
    /**
     * Takes the channel name from MainActivity's own list, so the test calls the same name that
     * the activity registers at index 10.
     */
    private static final String CHANNEL = MainActivity.CHANNEL_NAMES.get(10);

    /** Calls the channel without waiting; replies land in the returned list. */
    private static List<Object> call(final DartSide dart, final String method, final Map<String, ?> args) {
        // Returns before any reply arrives, because saveLocalFile answers only after the picker
        // result, which the test delivers later. Callers poll the list with await.
        final List<Object> replies = new ArrayList<>();
        dart.dart.callFromDart(CHANNEL, method, args, new MethodChannel.Result() {
            @Override public void success(final Object r) { synchronized (replies) { replies.add(r); } }
            // An error reply is recorded as its code string, so it shows up in the list apart from
            // a success map.
            @Override public void error(final String c, final String m, final Object d) { replies.add(c); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        });
        return replies;
    }

    private static void await(final List<Object> replies) throws Exception {
        // Waits until at least one reply has landed, whether success, error or notImplemented.
        DartSide.await(() -> !replies.isEmpty());
    }

    /**
     * Writes the fixed text "hutian" into the activity's cache directory. Tests compare that text
     * with what reaches the target, which proves the bytes were copied and not only the name.
     */
    private static File source(final DartSide dart, final String name) throws Exception {
        final File file = new File(dart.activity.getCacheDir(), name);
        Files.writeString(file.toPath(), "hutian");
        return file;
    }

    @Test
    public void saveLocalFileCopiesIntoThePickedDocument() throws Exception {
        final DartSide dart = new DartSide();
        // The call comes before the output stream is registered and before the picker result. The
        // call itself starts the picker and holds its reply until the result comes back.
        final List<Object> replies = call(dart, "saveLocalFile", Map.of("sourcePath", source(dart, "a.txt").getPath(), "fileName", "b.txt"));
        final Uri doc = Uri.parse("content://docs/b.txt");
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes the app makes to the picked document's URI land in the written buffer.
        shadowOf(dart.activity.getContentResolver()).registerOutputStream(doc, written);
        // Answers the picker that saveLocalFile started with RESULT_OK and the chosen document as
        // data. This is what lets the held reply go out.
        shadowOf(dart.activity).receiveResult(shadowOf(dart.activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(doc));
        await(replies);
        assertEquals(List.of(Map.of("success", true, "path", "b.txt")), replies);
        assertEquals("hutian", written.toString());
    }

    @Test
    public void saveToPhoneAndDownloads() throws Exception {
        final DartSide dart = new DartSide();
        List<Object> replies = call(dart, "saveToPhone", Map.of("sourcePath", source(dart, "p.jpg").getPath()));
        await(replies);
        // Only the source's file name, p.jpg, shows in the reported gallery path.
        assertEquals(List.of(Map.of("success", true, "path", "相册/星河小站/p.jpg")), replies);
        // The fileName carries a directory part. The reported path keeps only its last segment:
        // "dir/报告.pdf" is reported as 报告.pdf under the downloads prefix.
        replies = call(dart, "saveToDownloads", Map.of("sourcePath", source(dart, "p.jpg").getPath(), "fileName", "dir/报告.pdf"));
        await(replies);
        assertEquals(List.of(Map.of("success", true, "path", "下载/报告.pdf")), replies);
        // With no arguments the failure map comes back at once, so no await is needed. It is a
        // success=false reply, not a channel error.
        assertEquals(List.of(Map.of("success", false, "error", "源文件不存在")), call(dart, "saveToDownloads", Map.of()));
    }
}
