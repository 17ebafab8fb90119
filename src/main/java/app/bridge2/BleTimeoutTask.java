/*
 * Runnable that ends a BluetoothImageUploader session: kind 0 finishes with "timeout", any other
 * kind with "scan". Each acts only if the uploader's sessionId still equals expectedId, so a task
 * from an earlier session never ends a newer one.
 */
package app.bridge2;

public final class BleTimeoutTask implements Runnable {
    public final int kind;
    public final BluetoothImageUploader uploader;
    public final int expectedId;

    public BleTimeoutTask(BluetoothImageUploader uploader, int expectedId, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.expectedId = expectedId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The timeout variant also requires a non-null callback, so it does nothing
                // once no callback is waiting.
                if (this.uploader.sessionId == this.expectedId && this.uploader.callback != null) {
                    this.uploader.finish("timeout", "\u53d1\u9001\u8d85\u65f6\uff0c\u8bf7\u9760\u8fd1\u8bbe\u5907\u540e\u91cd\u8bd5");
                    break;
                }
                break;
            default:
                // The scan variant checks only the session id.
                if (this.uploader.sessionId == this.expectedId) {
                    this.uploader.finish("scan", "\u67e5\u627e\u8bbe\u5907\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    break;
                }
                break;
        }
    }
}
