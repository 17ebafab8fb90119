/*
 * Stand-in for the channel context that bridge2.DispatchRunnable2 kind 1 reads: the activity whose
 * UI thread gets the reply, and the error map for a failed action. Nothing in the app builds kind 1
 * (MainActivity runs the same job inline), so only these members are here.
 */
package app.camera.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/** The activity a reply is delivered on. */
public class MessageChannel {
    /** A MainActivity. */
    public final Object activity;

    public MessageChannel(final Object activity) {
        this.activity = activity;
    }

    /** A failure reply: success false and the throwable's text as error. */
    public static Map errorMap(final Throwable error) {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", Boolean.FALSE);
        map.put("error", String.valueOf(error));
        return map;
    }
}
