/*
 * DiagnosticMapper's converters: map entries, trimmed text and unsigned hex bytes; the reply
 * callback kind (11) answers null.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

public class DiagnosticMapperTest {
    @Test
    public void convertersAndReplyCallback() {
        assertEquals("a=1", new DiagnosticMapper(5).invoke(Map.entry("a", 1)));
        assertEquals("x", new DiagnosticMapper(7).invoke("  x "));
        assertNull(new DiagnosticMapper(7).invoke("   "));
        assertEquals("ff", new DiagnosticMapper(8).invoke((byte) -1));
        assertNull(new DiagnosticMapper(11).invoke(kotlin.Unit.INSTANCE));
    }
}
