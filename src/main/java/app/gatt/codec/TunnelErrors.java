/*
 * Turns a throwable into a short, stable error code. It gathers the distinct messages along the
 * cause chain, lower-cases them, and returns the first code whose trigger phrases appear, falling
 * back to a generic failure code.
 */
package app.gatt.codec;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.Locale;

public abstract class TunnelErrors {
    public static final String classifyError(Throwable error) {
        // Locale.ROOT keeps the lower-casing locale-independent, so the phrase matches behave the
        // same on every device language.
        String lowerCase = TunnelErrors.collectMessages(error).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // The tests run in the order written and the first match wins. For example, "Relay
        // registration timed out: channel closed" contains "channel closed", which is tested
        // earlier, so it yields private_tunnel_data_plane_stopped rather than
        // relay_transport_unavailable. Reordering these tests changes which code mixed messages
        // produce.
        return StringsKt.contains(lowerCase, "private_tunnel_not_running", false) ? "private_tunnel_not_running" : (StringsKt.contains(lowerCase, "private tunnel is closed", false) || StringsKt.contains(lowerCase, "private tunnel is not running", false)) ? "private_tunnel_not_running" : (StringsKt.contains(lowerCase, "private_tunnel_data_plane_stopped", false) || StringsKt.contains(lowerCase, "private tunnel data plane stopped", false) || StringsKt.contains(lowerCase, "private tunnel stopped", false)) ? "private_tunnel_data_plane_stopped" : StringsKt.contains(lowerCase, "channel closed", false) ? "private_tunnel_data_plane_stopped" : StringsKt.contains(lowerCase, "relay registration timed out", false) ? "relay_transport_unavailable" : StringsKt.contains(lowerCase, "forward_data_plane_degraded", false) ? "forward_data_plane_degraded" : (StringsKt.contains(lowerCase, "local listener creation failed", false) || StringsKt.contains(lowerCase, "local udp listener creation failed", false)) ? "local_listener_failed" : (StringsKt.contains(lowerCase, "private_tunnel_config_missing", false) || StringsKt.contains(lowerCase, "missing_tunnel_config", false)) ? "private_tunnel_config_missing" : (StringsKt.contains(lowerCase, "invalid target", false) || StringsKt.contains(lowerCase, "invalid socket address", false)) ? "invalid_target" : StringsKt.contains(lowerCase, "private tunnel initialization failed", false) ? "private_tunnel_start_failed" : "private_tunnel_operation_failed";
    }

    // Joins the distinct messages of up to four throwables in the cause chain.
    public static final String collectMessages(Throwable error) {
        ArrayList arrayList = new ArrayList();
        Throwable current = error;
        // The limit counts collected messages, not visited throwables. Causes with null, blank or
        // repeated messages are skipped without counting, and the walk goes on to the next cause.
        while (current != null && arrayList.size() < 4) {
            String message = current.getMessage();
            String string = message != null ? StringsKt.trim(message).toString() : null;
            // Deduplication catches wrappers that repeat their cause's message. An outer "timeout"
            // wrapping an inner "timeout" contributes only once.
            if (string != null && string.length() > 0 && !arrayList.contains(string)) {
                arrayList.add(string);
            }
            current = current.getCause();
        }
        String joined = CollectionsKt.joinToString(arrayList, ": ", "", "", -1, "...", null);
        // When no throwable in the chain had a usable message, the outermost error's simple class
        // name is used instead, such as IOException.
        return joined.length() == 0 ? error.getClass().getSimpleName() : joined;
    }
}
