/*
 * The media store address the app's media code starts from: the external volume's files table,
 * which holds images and videos alike (the same base MediaLibraryPlugin queries).
 */
package media;

import android.net.Uri;
import android.provider.MediaStore;

/** Holds the base content URI of the shared media store. */
public final class MediaUris {
    /** content://media/external/file. */
    public static final Uri baseUri = MediaStore.Files.getContentUri("external");

    private MediaUris() {
    }
}
