/*
 * Part of the stand-in for the device's media codecs under Robolectric (see ShadowHostMediaMuxer).
 * Robolectric's ShadowMediaMetadataRetriever answers only what a test registered for a source; this
 * one also answers for a file the host's muxer wrote, after a rename too, as the muxer described it,
 * whether it is opened by path, by a uri its provider opens (a MediaStore entry) or by a descriptor.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;

@Implements(MediaMetadataRetriever.class)
public class ShadowHostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        ShadowHostMediaMuxer.Recording muxed = ShadowHostMediaMuxer.muxed(ShadowHostMediaMuxer.fileKey(path));
        if (muxed != null) {
            muxed.describeMetadata(DataSource.toDataSource(path));
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        ShadowHostMediaMuxer.Recording muxed = ShadowHostMediaMuxer.muxed(context, uri);
        if (muxed != null) {
            muxed.describeMetadata(DataSource.toDataSource(context, uri));
        }
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        ShadowHostMediaMuxer.Recording muxed = ShadowHostMediaMuxer.muxed(ShadowHostMediaMuxer.fileKey(fd));
        if (muxed != null) {
            muxed.describeMetadata(DataSource.toDataSource(fd, offset, length));
        }
        super.setDataSource(fd, offset, length);
    }
}
