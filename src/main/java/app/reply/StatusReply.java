/*
 * Answers a media library call that produced no value, by status: 7 for a method the library does
 * not know, 8 when the system refused access, 9 for any other failure.
 */
package app.reply;

import io.flutter.plugin.common.MethodChannel;

/** A failure reply, posted to the thread the channel answers on. */
public final class StatusReply implements Runnable {
    public final MethodChannel.Result callback;
    public final int status;

    public StatusReply(final MethodChannel.Result callback, final int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        switch (this.status) {
            case 7:
                this.callback.notImplemented();
                return;
            case 8:
                this.callback.error("permission_denied", "没有访问相册的权限", null);
                return;
            default:
                this.callback.error("failed", "相册操作失败", null);
                return;
        }
    }
}
