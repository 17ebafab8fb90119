/*
 * Runnable that ends a BluetoothImageUploader session: kind 0 finishes with "timeout", any other
 * kind with "scan". Each acts only if the uploader's sessionId still equals expectedId, so a task
 * from an earlier session never ends a newer one.
 */
package app.bridge2;

public final class BleTimeoutTask implements Runnable {
    public final int kind;
    public final BluetoothImageUploader manager;
    public final int expectedId;

    public BleTimeoutTask(BluetoothImageUploader bluetoothImageUploader, int i, int i2) {
        this.kind = i2;
        this.manager = bluetoothImageUploader;
        this.expectedId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The timeout variant also requires a non-null activeCallback, so it does nothing
                // once no callback is waiting.
                if (this.manager.sessionId == this.expectedId && this.manager.callback != null) {
                    this.manager.finish("timeout", "\u53d1\u9001\u8d85\u65f6\uff0c\u8bf7\u9760\u8fd1\u8bbe\u5907\u540e\u91cd\u8bd5");
                    break;
                }
                break;
            default:
                // The scan variant checks only the session id.
                if (this.manager.sessionId == this.expectedId) {
                    this.manager.finish("scan", "\u67e5\u627e\u8bbe\u5907\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    break;
                }
                break;
        }
    }
}
