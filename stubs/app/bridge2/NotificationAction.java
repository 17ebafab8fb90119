/*
 * Stand-in for the R8-merged callback NotificationAction, here in its CameraX Recorder role: the
 * future callback for a new video encoder session (kind 17). Its Wear Engine role (ctor (int,
 * List, WearEngineHelper)) belongs to the wear area.
 */
package app.bridge2;

import app.recorder.SurfaceRequestHandler;
import app.recorder.VideoEncoderSession;

/** Callback told how a video encoder session's configuration ended. */
public class NotificationAction {
    public final Object owner;
    public final Object subject;
    public final int kind;
    public final boolean flag;

    public NotificationAction(final SurfaceRequestHandler handler, final VideoEncoderSession session, final int kind, final boolean flag) {
        this.owner = handler;
        this.subject = session;
        this.kind = kind;
        this.flag = flag;
    }
}
