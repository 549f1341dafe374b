/*
 * Stand-in for the device's demuxer under Robolectric. Robolectric's ShadowMediaExtractor serves
 * the tracks a test registers (ShadowMediaExtractor.addTrack(DataSource, MediaFormat, byte[])) as
 * one run of bytes, but gives no sample times, flags or seeking. This one cuts each registered
 * track into samples by this rule:
 *  - a track of duration D (KEY_DURATION; an "audio/raw" track without it: its 16-bit PCM length)
 *    has n samples spread evenly over it, sample i at i * D / n: a video (any non-audio) track
 *    one per frame, n = round(D * KEY_FRAME_RATE) (30 fps when the format has no rate); an audio
 *    track one per 1024 frames (an AAC frame), n = ceil(D * KEY_SAMPLE_RATE / 1024); without a
 *    duration, one sample at 0;
 *  - sample i holds bytes [i * len / n, (i + 1) * len / n) of the registered bytes, at least one;
 *  - sync samples: every audio sample; video samples 0, g, 2g, ... with g =
 *    round(KEY_I_FRAME_INTERVAL (s, 1 when absent) * frame rate).
 * seekTo moves every selected track to the sync sample at or before (SEEK_TO_PREVIOUS_SYNC), at or
 * after (SEEK_TO_NEXT_SYNC; past the last one the track is at its end) or nearest to
 * (SEEK_TO_CLOSEST_SYNC) the time. Several tracks may be selected: samples come in time order.
 * At a track's end getSampleTime, getSampleSize, getSampleFlags and getSampleTrackIndex give -1 and
 * readSampleData -1. getTrackFormat gives a copy, as a device does. A file written by the host's
 * muxer (ShadowHostMediaMuxer) reads back as it was muxed, by path, by a uri its provider opens or by a
 * descriptor.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

@Implements(MediaExtractor.class)
public class ShadowHostMediaExtractor extends ShadowMediaExtractor {
    /** The registered tracks these samples were cut from (Robolectric's list of the data source). */
    private List<?> source;
    private Track[] cut = new Track[0];

    /** One registered track cut into samples. */
    static final class Track {
        final byte[] data;
        final int count;
        final long durationUs;
        final int syncEvery;
        boolean selected;
        int next;

        Track(MediaFormat format, byte[] data) {
            this.data = data;
            String mime = format.getString(MediaFormat.KEY_MIME, "");
            boolean audio = mime.startsWith("audio/");
            long d = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : -1;
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
            if (d < 0 && mime.equals(MediaFormat.MIMETYPE_AUDIO_RAW)) {
                d = data.length / 2 / format.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 1) * 1_000_000L / rate;
            }
            float fps = format.getNumber(MediaFormat.KEY_FRAME_RATE, 30).floatValue();
            durationUs = Math.max(0, d);
            count = d <= 0 ? 1 : (int) Math.max(1, audio ? Math.ceil(d * (double) rate / 1024 / 1e6) : Math.round(d * (double) fps / 1e6));
            syncEvery = audio ? 1 : Math.max(1, Math.round(format.getNumber(MediaFormat.KEY_I_FRAME_INTERVAL, 1).floatValue() * fps));
        }

        long timeUs(int i) {
            return i * durationUs / count;
        }

        int from(int i) {
            return (int) Math.min((long) i * data.length / count, Math.max(0, data.length - 1));
        }

        int size(int i) {
            return Math.min(data.length - from(i), Math.max(1, (int) ((long) (i + 1) * data.length / count) - from(i)));
        }

        boolean ended() {
            return !selected || next >= count;
        }
    }

    /** The tracks of the current data source, cut into samples when it was set (or registered later). */
    private Track[] tracks() {
        List<?> infos = ReflectionHelpers.getField(this, "tracks");
        if (infos != source || infos != null && infos.size() != cut.length) {
            Track[] kept = infos == source ? cut : new Track[0];
            source = infos;
            cut = new Track[infos == null ? 0 : infos.size()];
            for (int i = 0; i < cut.length; i++) {
                cut[i] = i < kept.length ? kept[i] : new Track(ReflectionHelpers.getField(infos.get(i), "format"), ReflectionHelpers.getField(infos.get(i), "sampleData"));
            }
        }
        return cut;
    }

    /** The selected track whose next sample comes first, or null when all are at their end. */
    private Track current() {
        Track first = null;
        for (Track t : tracks()) {
            if (!t.ended() && (first == null || t.timeUs(t.next) < first.timeUs(first.next))) {
                first = t;
            }
        }
        return first;
    }

    /** A file the host's muxer wrote (renamed since or not) reads as ShadowHostMediaMuxer described it. */
    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        ShadowHostMediaMuxer.Recording muxed = getTrackCount() == 0 ? ShadowHostMediaMuxer.muxed(ShadowHostMediaMuxer.fileKey(path)) : null;
        if (muxed != null) {
            muxed.describeTracks(DataSource.toDataSource(path));
            super.setDataSource(path);
        }
    }

    /** The same through a uri its provider opens (a MediaStore entry). */
    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        super.setDataSource(context, uri, headers);
        ShadowHostMediaMuxer.Recording muxed = getTrackCount() == 0 ? ShadowHostMediaMuxer.muxed(context, uri) : null;
        if (muxed != null) {
            muxed.describeTracks(DataSource.toDataSource(context, uri, headers));
            super.setDataSource(context, uri, headers);
        }
    }

    /** The same through a descriptor on the file. */
    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd) {
        super.setDataSource(fd);
        ShadowHostMediaMuxer.Recording muxed = getTrackCount() == 0 ? ShadowHostMediaMuxer.muxed(ShadowHostMediaMuxer.fileKey(fd)) : null;
        if (muxed != null) {
            muxed.describeTracks(DataSource.toDataSource(fd));
            super.setDataSource(fd);
        }
    }

    @Implementation
    @Override
    protected MediaFormat getTrackFormat(int index) {
        return new MediaFormat(super.getTrackFormat(index));
    }

    @Implementation
    @Override
    protected void selectTrack(int index) {
        tracks()[index].selected = true;
    }

    @Implementation
    @Override
    protected void unselectTrack(int index) {
        tracks()[index].selected = false;
    }

    @Implementation
    @Override
    protected int getSampleTrackIndex() {
        Track t = current();
        for (int i = 0; t != null && i < cut.length; i++) {
            if (cut[i] == t) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected long getSampleTime() {
        Track t = current();
        return t == null ? -1 : t.timeUs(t.next);
    }

    @Implementation
    protected long getSampleSize() {
        Track t = current();
        return t == null ? -1 : t.size(t.next);
    }

    @Implementation
    protected int getSampleFlags() {
        Track t = current();
        return t == null ? -1 : t.next % t.syncEvery == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    /** Writes the sample at offset; the buffer's position is left at offset, its limit after the sample. */
    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        Track t = current();
        if (t == null) {
            return -1;
        }
        int size = Math.min(t.size(t.next), buffer.capacity() - offset);
        buffer.clear();
        buffer.position(offset);
        buffer.put(t.data, t.from(t.next), size);
        buffer.limit(offset + size);
        buffer.position(offset);
        return size;
    }

    @Implementation
    @Override
    protected boolean advance() {
        Track t = current();
        if (t == null) {
            return false;
        }
        t.next++;
        return current() != null;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (Track t : tracks()) {
            if (!t.selected) {
                continue;
            }
            int before = 0;
            while (before + t.syncEvery < t.count && t.timeUs(before + t.syncEvery) <= timeUs) {
                before += t.syncEvery;
            }
            int after = t.timeUs(before) >= timeUs ? before : before + t.syncEvery;
            boolean closerBefore = after >= t.count || timeUs - t.timeUs(before) <= t.timeUs(after) - timeUs;
            t.next = mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC
                    || mode == MediaExtractor.SEEK_TO_CLOSEST_SYNC && closerBefore ? before : after;
        }
    }
}
