/*
 * PigeonErrorUtils: a Throwable flattened to [class, toString, cause and stack trace], and
 * structural equality through nested arrays, lists and maps. Also the pigeon error reply that
 * ReplyUtils and ResultMapper give for a failed call.
 */
package app.gatt.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bridge.ResultMapper;
import app.bridge.ServiceException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonErrorUtilsTest {

    @Test
    public void throwableBecomesThreeStrings() {
        final List list = PigeonErrorUtils.throwableToList(
                new IllegalStateException("boom", new RuntimeException("root")));
        assertEquals("IllegalStateException", list.get(0));
        assertEquals("java.lang.IllegalStateException: boom", list.get(1));
        final String details = (String) list.get(2);
        assertTrue(details, details.startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: "
                + "java.lang.IllegalStateException: boom"));
    }

    @Test
    public void deepEqualsRecursesIntoContainers() {
        final Map<String, Object> a = new HashMap<>();
        a.put("k", Arrays.asList(new byte[] {1, 2}, new Object[] {"x", null}));
        final Map<String, Object> b = new HashMap<>();
        b.put("k", Arrays.asList(new byte[] {1, 2}, new Object[] {"x", null}));
        assertTrue(PigeonErrorUtils.deepEquals(a, b));
        b.put("k", Arrays.asList(new byte[] {1, 3}, new Object[] {"x", null}));
        assertFalse(PigeonErrorUtils.deepEquals(a, b));
        // A key mapped to null differs from an absent key of a same-sized map.
        final Map<String, Object> nullValue = new HashMap<>();
        nullValue.put("k", null);
        final Map<String, Object> otherKey = new HashMap<>();
        otherKey.put("j", null);
        assertFalse(PigeonErrorUtils.deepEquals(nullValue, otherKey));
        assertFalse(PigeonErrorUtils.deepEquals(Arrays.asList(1), new Object[] {1}));
        assertFalse(PigeonErrorUtils.deepEquals(new int[] {1}, new long[] {1}));
    }

    @Test
    public void failedCallRepliesCodeMessageDetails() {
        final List<Object> sent = new ArrayList<>();
        ReplyUtils.sendReply(new ResultMapper(sent::add, 0), new ServiceException("c", "m", "d"));
        assertEquals(Arrays.asList(Arrays.asList("c", "m", "d")), sent);
    }
}
