/*
 * Part of the stand-in for the device's media codecs under Robolectric (see ShadowHostMediaMuxer).
 * Robolectric's ShadowMediaMetadataRetriever answers only what a test registered for a path; this
 * one also answers for a file the host's muxer wrote, after a rename too, as the muxer described it.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ShadowHostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        Object key = ShadowHostMediaMuxer.fileKey(path);
        ShadowHostMediaMuxer.Recording muxed = key == null ? null : ShadowHostMediaMuxer.muxedFiles.get(key);
        if (muxed != null) {
            muxed.describeMetadata(path);
        }
        super.setDataSource(path);
    }
}
