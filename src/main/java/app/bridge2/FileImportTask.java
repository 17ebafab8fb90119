/*
 * Copies shared URIs one at a time into the app cache on a background thread, then hands the
 * results back on the UI thread. Each copy goes through copyUriToCache with the given file name,
 * the overwrite flag and a name callback bound to ensureGeneralFileName. The loop stops early when
 * a newer share has replaced the intent, the thread is interrupted, or a copy fails. Whatever was
 * copied up to then is still posted, together with the full original URI list.
 */
package app.bridge2;

import android.content.Intent;
import android.net.Uri;

import app.camera.analysis.MainThreadTask;

import chat.vibeforge.hutian.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class FileImportTask implements Runnable {
    public final List uris;
    public final MainActivity activity;
    public final Intent intent;
    public final String fileName;
    public final boolean overwrite;

    public FileImportTask(List uris, MainActivity activity, Intent intent, String fileName, boolean overwrite) {
        this.uris = uris;
        this.activity = activity;
        this.intent = intent;
        this.fileName = fileName;
        this.overwrite = overwrite;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List uris = this.uris;
        MainActivity activity = this.activity;
        Intent intent = this.intent;
        String sourceFileName = this.fileName;
        boolean overwrite = this.overwrite;
        ArrayList importedFiles = new ArrayList();
        Iterator it = uris.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            // The reference comparison with lastSharedIntent detects that another share arrived
            // after this task started; for example, with three URIs and a new share after the
            // first copy, only one entry is posted.
            if (activity.lastSharedIntent != intent || Thread.currentThread().isInterrupted()) {
                break;
            }
            LinkedHashMap copied = activity.copyUriToCache(uri, "external-chat-files", "hutian-file", new ChannelHandler(1, activity, MainActivity.class, "ensureGeneralFileName", "ensureGeneralFileName(Ljava/lang/String;)Ljava/lang/String;", 0, 0), sourceFileName, true, overwrite);
            // A null result ends the whole import instead of skipping that URI, so later URIs are
            // not copied.
            if (copied == null) {
                break;
            }
            importedFiles.add(copied);
        }
        activity.runOnUiThread(new MainThreadTask(activity, intent, importedFiles, uris, 6));
    }
}
