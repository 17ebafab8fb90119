/*
 * What a GattUploader reports to while it runs: its end (success or failure with a message), log
 * lines and byte progress, handed on to the BluetoothImageUploader that owns it.
 */
package app.bridge2;

import android.util.Log;

/** Passes a GattUploader's outcome, log and progress to its owning uploader. */
public final class UploadListener {
    public final BluetoothImageUploader owner;

    public UploadListener(final BluetoothImageUploader owner) {
        this.owner = owner;
    }

    /** A failed upload ends the owner's job under the "transfer" code with the uploader's message. */
    public void finish(final boolean success, final String message) {
        owner.finish(success ? null : "transfer", message);
    }

    public void log(final String message) {
        Log.i("BleImageUpload", message);
    }

    public void uploadProgress(final int sent, final int total, final String message) {
        owner.sendProgress(sent, total, message);
    }
}
