/*
 * Voice jobs called as Dart calls them: voice-activity sessions on their channel, and speech through
 * Robolectric's TextToSpeech shadow, spoken to the end or stopped.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import chat.vibeforge.hutian.DartSide;
import chat.vibeforge.hutian.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private static final String VAD = MainActivity.CHANNEL_NAMES.get(4);
    private static final String TTS = MainActivity.CHANNEL_NAMES.get(12);

    @Test
    public void vadTellsVoicedFramesFromSilence() {
        final DartSide dart = new DartSide();
        final Object id = dart.call(VAD, "create", null);
        // One 20 ms frame at 16 kHz: silence, then a 440 Hz tone at about a quarter of full scale.
        final byte[] pcm = new byte[640];
        assertEquals(false, dart.call(VAD, "analyze", Map.of("sessionId", id, "pcm", pcm)));
        for (int i = 0; i < 320; i++) {
            final short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        assertEquals(true, dart.call(VAD, "analyze", Map.of("sessionId", id, "pcm", pcm)));
        assertEquals(true, dart.call(VAD, "dispose", Map.of("sessionId", id)));
        assertEquals("error:vad_session_missing", dart.call(VAD, "analyze", Map.of("sessionId", id, "pcm", pcm)));
    }

    @Test
    public void speakEndsWhenTheEngineIsDone() throws InterruptedException {
        final DartSide dart = new DartSide();
        assertEquals("done", speak(dart, false));
        assertEquals(true, dart.call(TTS, "isAvailable", null));
    }

    @Test
    public void stopInterruptsSpeak() throws InterruptedException {
        final DartSide dart = new DartSide();
        assertEquals("interrupted", speak(dart, true));
        assertTrue(shadowOf(dart.activity.textToSpeech).isStopped());
    }

    /** Calls speak, lets the shadow engine report its set-up, optionally stops, and waits for the reply. */
    private static Object speak(final DartSide dart, final boolean stop) throws InterruptedException {
        final Object[] reply = {null};
        dart.dart.callFromDart(TTS, "speak", Map.of("text", "你好", "rate", 1.5), new MethodChannel.Result() {
            @Override public void success(final Object r) { reply[0] = r; }
            @Override public void error(final String c, final String m, final Object d) { reply[0] = "error:" + c; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        });
        final long end = System.currentTimeMillis() + 10_000;
        while (ShadowTextToSpeech.getLastTextToSpeechInstance() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // A stop comes once speak() has reached the engine, before the engine reports the end.
        while (stop && shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        if (stop) assertEquals(true, dart.call(TTS, "stop", null));
        while (reply[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply[0];
    }
}
