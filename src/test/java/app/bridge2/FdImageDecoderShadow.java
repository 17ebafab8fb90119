/*
 * Test shadow for ImageDecoder: Robolectric's legacy decoder has no SDK 35 file-descriptor entry
 * (the one ContentResolver.loadThumbnail reaches), so that entry reads the descriptor as a stream.
 */
package app.bridge2;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FdImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(final FileDescriptor fd, final long length, final boolean preferAnimation,
            final ImageDecoder.Source source) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
    }
}
