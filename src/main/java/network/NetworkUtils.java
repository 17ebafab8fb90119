/*
 * Origin and host:port helpers of the web proxy. Route bindings are keyed by the normalized
 * origin, so the origin Dart names when creating a route and the one the proxy derives from a
 * request must normalize alike: scheme and host lower-cased, the scheme's default port dropped.
 */
package network;

import java.net.URI;
import java.util.Locale;

import kotlin.Pair;

/** Static helpers; ProxyRouteAction and ProxyServer both normalize through normalizeOrigin. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Splits "host", "host:port", "[v6]" or "[v6]:port" into (host, port), using defaultPort when
     * none is given. Returns null for an empty host or a port outside 1 to 65535.
     */
    public static Pair parseHostPort(final int defaultPort, final String authority) {
        final String value = authority.trim();
        String host = value;
        String port = null;
        if (value.startsWith("[")) {
            final int close = value.indexOf(']');
            if (close < 0) {
                return null;
            }
            host = value.substring(1, close);
            if (close + 1 < value.length()) {
                if (value.charAt(close + 1) != ':') {
                    return null;
                }
                port = value.substring(close + 2);
            }
        } else if (value.indexOf(':') >= 0 && value.indexOf(':') == value.lastIndexOf(':')) {
            host = value.substring(0, value.indexOf(':'));
            port = value.substring(value.indexOf(':') + 1);
        }
        final int number;
        try {
            number = port == null ? defaultPort : Integer.parseInt(port);
        } catch (final NumberFormatException e) {
            return null;
        }
        if (host.isEmpty() || number < 1 || number > 65535) {
            return null;
        }
        return new Pair(host, number);
    }

    /** scheme://host:port, with an IPv6 host put in brackets. */
    public static String buildOrigin(final String scheme, final String host, final int port) {
        final String name = host.indexOf(':') >= 0 && !host.startsWith("[") ? "[" + host + "]" : host;
        return scheme + "://" + name + ":" + port;
    }

    /**
     * The origin's scheme://host[:port], lower-cased and without the scheme's default port (80
     * for http, 443 for https); path, query and user info are dropped. Input that is no
     * scheme://host origin is only trimmed and lower-cased.
     */
    public static String normalizeOrigin(final String origin) {
        final String value = origin.trim().toLowerCase(Locale.ROOT);
        final URI uri;
        try {
            uri = new URI(value);
        } catch (final Exception e) {
            return value;
        }
        if (uri.getScheme() == null || uri.getHost() == null) {
            return value;
        }
        final int port = uri.getPort();
        final boolean defaultPort = port < 0
            || (port == 80 && uri.getScheme().equals("http"))
            || (port == 443 && uri.getScheme().equals("https"));
        return uri.getScheme() + "://" + uri.getHost() + (defaultPort ? "" : ":" + port);
    }

    /**
     * The address to dial instead of a host the proxy connects to directly, or null to dial the
     * host itself: "localhost" becomes 127.0.0.1, the loopback address the app hands out
     * everywhere, since Android resolves the name to ::1 first.
     */
    public static String overrideHost(final String host) {
        return "localhost".equalsIgnoreCase(host) ? "127.0.0.1" : null;
    }
}
