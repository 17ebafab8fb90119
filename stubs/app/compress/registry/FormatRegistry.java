/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3
 * uses: the format handlers by format number. The plugin's handlers are not in the repo, so none
 * is registered.
 */
package app.compress.registry;

import app.compress.handler.FormatHandler;
import java.util.HashMap;
import java.util.Map;

/** The compressors, keyed by format number. */
public final class FormatRegistry {
    public static final Map<Integer, FormatHandler> handlers = new HashMap<>();

    private FormatRegistry() {
    }
}
