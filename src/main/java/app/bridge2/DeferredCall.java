/*
 * Deferred action on a GattUploader that only acts if the uploader is still in the expected
 * condition, so a post that arrives after things have moved on does nothing.
 */
package app.bridge2;

public final class DeferredCall implements Runnable {
    public final int mode;
    public final GattUploader owner;
    public final int expectedValue;
    public final String text;

    public DeferredCall(GattUploader uploader, int expectedValue, String text, int mode) {
        this.mode = mode;
        this.owner = uploader;
        this.expectedValue = expectedValue;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // In mode 0, `expectedValue` must match the uploader's requestId, and the uploader must
            // be in state 10 and not finished before the upload is aborted with the text.
            case 0:
                GattUploader uploader = this.owner;
                if (this.expectedValue == uploader.requestId && uploader.state == 10 && !uploader.finished) {
                    uploader.abortUpload(this.text);
                    return;
                }
                return;
            default:
                // In other modes, `expectedValue` is compared with the uploader's state, and the
                // uploader fails with `text` only if it still matches and isn't finished.
                GattUploader uploader2 = this.owner;
                if (uploader2.state == this.expectedValue && !uploader2.finished) {
                    uploader2.fail(this.text);
                    return;
                }
                return;
        }
    }
}
