/*
 * The file and link channels called as Dart calls them: a link opened in the pinned app and a
 * non-http link refused, a cached file opened and mailed through the FileProvider, and the
 * create-document save when the source is missing or the picker is cancelled.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileChannelsTest {
    /**
     * Looks the name up in MainActivity.CHANNEL_NAMES, so these tests follow whatever names
     * MainActivity registers instead of spelling them out.
     */
    private static String channel(final int kind) {
        return MainActivity.CHANNEL_NAMES.get(kind);
    }

    /** Installs an app whose activity takes the action for the MIME type (or the scheme). */
    private static void install(final DartSide dart, final String pkg, final String action, final String type, final String scheme) throws Exception {
        // Adds a fake installed app to the shadow package manager, so intent resolution inside
        // MainActivity can find it as a handler.
        final ShadowPackageManager pm = shadowOf(dart.activity.getPackageManager());
        final ComponentName app = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent lets install run twice for one package, as com.mail does below,
        // adding a second filter to the same activity.
        pm.addActivityIfNotPresent(app);
        final IntentFilter filter = new IntentFilter(action);
        // Implicit intents started through startActivity only match filters that declare
        // CATEGORY_DEFAULT; without it the fake app would never be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Type and scheme are each optional, so one helper serves both the MIME-typed VIEW and
        // SEND filters and the mailto: SENDTO filter.
        if (type != null) filter.addDataType(type);
        if (scheme != null) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    private static File cached(final DartSide dart, final String name) throws Exception {
        // The content is irrelevant; only a real file under getCacheDir is needed, and the name's
        // extension is what differs between tests.
        final File file = new File(dart.activity.getCacheDir(), name);
        Files.writeString(file.toPath(), "hutian");
        return file;
    }

    @Test
    public void linkOpensInThePinnedAppAndOtherSchemesAreRefused() {
        final DartSide dart = new DartSide();
        // The assertions on view below rely on the refused ftp call starting no activity;
        // otherwise getNextStartedActivity would return that one first.
        assertEquals(Map.of("success", false, "error", "url_unsupported_scheme"),
                withoutNulls(dart.call(channel(8), "openPreferWechatThenBrowser", Map.of("url", "ftp://example.com/a"))));
        assertEquals(Map.of("success", true, "openedBy", "wechat"),
                withoutNulls(dart.call(channel(8), "openPreferWechatThenBrowser", Map.of("url", "https://example.com/a"))));
        // getNextStartedActivity pops the earliest started intent not yet read, so each read here
        // consumes one start.
        final Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", view.getPackage());
        assertEquals("https://example.com/a", view.getDataString());
    }

    @Test
    public void cachedFileIsOpenedAndMailedThroughTheProvider() throws Exception {
        final DartSide dart = new DartSide();
        install(dart, "com.viewer", Intent.ACTION_VIEW, "application/pdf", null);
        final File file = cached(dart, "report.pdf");
        assertEquals(Map.of("success", true, "openedBy", "com.viewer"),
                withoutNulls(dart.call(channel(9), "openExternalFile", Map.of("path", file.getPath(), "fileName", "a/年报.pdf"))));
        final Uri uri = shadowOf(dart.activity).getNextStartedActivity().getData();
        assertEquals("chat.vibeforge.hutian.system_file_provider", uri.getAuthority());
        assertEquals("年报.pdf", uri.getQueryParameter("displayName"));
        // A blank path is answered with path_empty and no activity is started, so the next read
        // below sees only the mail intent.
        assertEquals(Map.of("success", false, "error", "path_empty"),
                withoutNulls(dart.call(channel(9), "openExternalFile", Map.of("path", " "))));
        // Mailing goes to the apps that take both mailto: and the attachment. (One test for both:
        // FileProvider caches its roots statically, and each Robolectric test has a new cache dir.)
        install(dart, "com.mail", Intent.ACTION_SENDTO, null, "mailto");
        // A second filter on the same activity makes com.mail answer both SENDTO with mailto: and
        // SEND of any type, which the comment above requires.
        install(dart, "com.mail", Intent.ACTION_SEND, "*/*", null);
        assertEquals(Map.of("success", true), dart.call(channel(9), "sendEmailFile", Map.of("path", cached(dart, "notes.txt").getPath(), "mimeType", "text/plain")));
        // The started intent wraps the send in EXTRA_INTENT; the inner intent is the one pinned to
        // the mail app's component.
        final Intent send = shadowOf(dart.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.mail", send.getComponent().getPackageName());
        // With no path at all the reply is file_not_found, unlike the path_empty that
        // openExternalFile gives for a blank path.
        assertEquals(Map.of("success", false, "error", "file_not_found"), dart.call(channel(9), "sendEmailFile", Map.of()));
    }

    @Test
    public void saveLocalFileAsksForADocumentAndRepliesWhenCancelled() throws Exception {
        final DartSide dart = new DartSide();
        assertEquals(Map.of("success", false, "error", "源文件不存在"), dart.call(channel(10), "saveLocalFile", Map.of("sourcePath", "/nope")));
        final List<Object> replies = new ArrayList<>();
        // callFromDart is used directly because no reply comes until the picker result returns,
        // and DartSide.call would spin the looper for up to ten seconds waiting.
        dart.dart.callFromDart(channel(10), "saveLocalFile", Map.of("sourcePath", cached(dart, "a.txt").getPath(), "fileName", "b.txt"), new MethodChannel.Result() {
            @Override public void success(final Object r) { replies.add(r); }
            @Override public void error(final String c, final String m, final Object d) { replies.add(c); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        });
        final ShadowActivity.IntentForResult pick = shadowOf(dart.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        assertEquals("b.txt", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        // Feeding RESULT_CANCELED back for the picker's intent is what triggers the pending reply
        // collected in replies.
        shadowOf(dart.activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(Map.of("success", false, "error", "已取消")), replies);
    }

    /** The reply map without its null entries (buildOpenResult always carries all four keys). */
    private static Map<?, ?> withoutNulls(final Object reply) {
        // Copies into a HashMap so entries can be removed; removeIf on values() drops whole
        // entries, e.g. {success=true, openedBy=com.viewer, error=null, …} becomes the two-key map
        // Map.of can equal, since Map.of cannot hold nulls.
        final Map<Object, Object> map = new java.util.HashMap<>((Map<?, ?>) reply);
        map.values().removeIf(java.util.Objects::isNull);
        return map;
    }
}
