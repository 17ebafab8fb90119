/*
 * Stand-in for a flutter_image_compress plugin internal, under the app name DispatchRunnable3 uses: its error reply.
 */
package app.compress;

/** Answers a compress call with an error. */
public final class CompressReplies {
    private CompressReplies() {
    }

    public static void replyError(final CompressRequest request, final String code, final String message) {
        request.result.error(code, message, null);
    }
}
