/*
 * The README's start command: launches MainActivity under Robolectric through its launcher intent,
 * makes one channel call as Dart would and prints the reply.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        final DartSide dart = new DartSide();
        final Object reply = dart.call("hutian/battery", "isBackgroundRestricted", null);
        System.out.println("hutian/battery isBackgroundRestricted -> " + reply);
        assertEquals(Boolean.FALSE, reply);
    }
}
