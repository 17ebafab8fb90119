/*
 * The one-shot handoffs as Android and Dart reach them: a migration file, a skill package and the
 * app's sign-in link that launch MainActivity are parked and come back once from registerListener;
 * later ones reach Dart's registered listener directly, and a file of another type is imported.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class HandoffTest {
    private DartSide dart;

    private static Uri stream(final String name) {
        final Uri uri = Uri.parse("content://docs/" + Uri.encode(name));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(name.getBytes()));
        return uri;
    }

    private static Intent view(final String name) {
        return new Intent(Intent.ACTION_VIEW, stream(name));
    }

    /**
     * Launches MainActivity with first and collects what it parked through registerListener (once,
     * then null), then sends later, which reaches the listener. Returns [parked, event, its value].
     */
    private List<Object> handOff(final int kind, final Function<MainActivity, Object> parked,
            final Intent first, final Intent later) throws InterruptedException {
        final String channel = MainActivity.CHANNEL_NAMES.get(kind);
        dart = new DartSide(first).listen(channel);
        DartSide.await(() -> parked.apply(dart.activity) != null);
        final Object once = dart.call(channel, "registerListener", null);
        assertNull(dart.call(channel, "registerListener", null));
        dart.controller.newIntent(later);
        DartSide.await(() -> !dart.received.isEmpty());
        final MethodCall event = (MethodCall) dart.received.get(0);
        return List.of(once, event.method, event.arguments);
    }

    private static Object name(final Object file) {
        return ((Map<?, ?>) file).get("name");
    }

    @Test
    public void migrationFile() throws InterruptedException {
        final List<Object> seen = handOff(0, a -> a.pendingMigrationFile, view("backup.htmigrate"), view("My Data.HTMIGRATE"));
        assertEquals(List.of("backup.htmigrate", "onMigrationFileOpened", "My_Data.HTMIGRATE"),
                List.of(name(seen.get(0)), seen.get(1), name(seen.get(2))));
    }

    @Test
    public void skillPackageAndAnOrdinaryFileBesideIt() throws InterruptedException {
        final Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(
                Intent.EXTRA_STREAM, new ArrayList<>(List.of(stream("tools.htskill"), stream("notes.txt"))));
        final List<Object> seen = handOff(5, a -> a.pendingSkillPackage, view("pack.htskill"), share);
        assertEquals(List.of("pack.htskill", "onSkillPackageOpened", "tools.htskill"),
                List.of(name(seen.get(0)), seen.get(1), name(seen.get(2))));
        DartSide.await(() -> dart.activity.tempFilePaths != null);
        assertEquals("notes.txt", name(dart.activity.tempFilePaths.get(0)));
        assertEquals(1, dart.activity.tempFilePaths.size());
    }

    @Test
    public void authLink() throws InterruptedException {
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hutian://auth?code=1"));
        // The manifest routes the link to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        final List<Object> seen = handOff(7, a -> a.pendingAuthHandoff, link, new Intent(Intent.ACTION_VIEW, Uri.parse("hutian://auth?code=2")));
        assertEquals(List.of("hutian://auth?code=1", "onAuthHandoff", "hutian://auth?code=2"), seen);
    }
}
