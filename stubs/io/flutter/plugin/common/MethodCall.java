/*
 * Stand-in for the Flutter embedding's MethodCall: a method name with its arguments, which are null,
 * a Map of named arguments, or any single value.
 */
package io.flutter.plugin.common;

import java.util.Map;

/** One call on a method channel. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(final String method, final Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when the arguments are not a map or lack the key. */
    @SuppressWarnings("unchecked")
    public <T> T argument(final String key) {
        return this.arguments instanceof Map ? (T) ((Map<?, ?>) this.arguments).get(key) : null;
    }
}
