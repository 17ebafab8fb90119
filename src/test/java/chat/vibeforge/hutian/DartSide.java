/*
 * Test helper that plays the Dart side: launches MainActivity through its launcher intent, calls its
 * channels as Dart does and records what the platform sends back or invokes on Dart.
 */
package chat.vibeforge.hutian;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public final class DartSide {
    /** What Dart received: replies as "success"/"error:code"/"notImplemented", calls as MethodCalls. */
    public final List<Object> received = new ArrayList<>();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor dart;

    public DartSide() {
        this(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    public DartSide(final Intent launch) {
        // Robolectric has no device key store; the host's stand-in takes its place.
        AndroidKeyStoreProvider.install();
        this.controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        this.activity = this.controller.get();
        this.dart = this.activity.getFlutterEngine().getDartExecutor();
    }

    /** Receives the platform's invokeMethod calls on a channel into received. */
    public DartSide listen(final String channel) {
        this.dart.setDartHandler(channel, (call, result) -> {
            synchronized (this.received) { this.received.add(call); }
            result.success(null);
        });
        return this;
    }

    /** Calls a channel and waits (running the main looper) for its reply; error replies come back as "error:code". */
    public Object call(final String channel, final String method, final Object args) {
        final Object[] reply = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        this.dart.callFromDart(channel, method, args, new MethodChannel.Result() {
            @Override public void success(final Object r) { reply[0] = r; latch.countDown(); }
            @Override public void error(final String c, final String m, final Object d) { reply[0] = "error:" + c; latch.countDown(); }
            @Override public void notImplemented() { reply[0] = "notImplemented"; latch.countDown(); }
        });
        final long end = System.currentTimeMillis() + 10_000;
        try {
            while (!latch.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (final InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /** Runs the main looper until done holds, for at most about five seconds. */
    public static void await(final BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The names of the calls Dart has received so far. */
    public List<String> methods() {
        final List<String> names = new ArrayList<>();
        synchronized (this.received) {
            for (final Object o : this.received) names.add(((MethodCall) o).method);
        }
        return names;
    }
}
