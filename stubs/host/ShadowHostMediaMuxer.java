/*
 * Part of the stand-in for the device's media codecs under Robolectric (see ShadowHostMediaCodec,
 * ShadowHostMediaExtractor). Robolectric's ShadowMediaMuxer writes the samples' bytes to the file
 * with no container, so nothing on the host can read a muxed file back. This one also keeps, for a
 * muxer made on a path, each added track's format and its samples' bytes; at stop the file is
 * described as a device would parse it: to the extractor, each track with its format, KEY_DURATION
 * (last sample time + the mean sample spacing), a video track's KEY_FRAME_RATE (samples per
 * second, rounded) and the samples' bytes; to the metadata retriever, the video size, duration and
 * which tracks it has. The description follows the file when it is renamed (it is keyed by the
 * file itself, not its name: see the setDataSource of ShadowHostMediaExtractor and
 * ShadowHostMediaMetadataRetriever). A muxer made on a descriptor (a MediaStore entry's) is keyed
 * by the file the descriptor is on, and the file reads back the same through a uri or descriptor
 * that opens it.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(MediaMuxer.class)
public class ShadowHostMediaMuxer extends org.robolectric.shadows.ShadowMediaMuxer {
    /** The path a muxer being made writes to (its native setup only sees a descriptor). */
    private static final ThreadLocal<String> settingUp = new ThreadLocal<>();
    private static final Map<Long, Recording> recordings = new ConcurrentHashMap<>();
    /** Each muxed file (by its file key, which a rename keeps) to its tracks. */
    static final Map<Object, Recording> muxedFiles = new ConcurrentHashMap<>();

    /** The tracks one muxer wrote. */
    static final class Recording {
        final String path;
        final Object key; // the key of the file its descriptor is on
        final List<MediaFormat> formats = new ArrayList<>();
        final List<ByteArrayOutputStream> data = new ArrayList<>();
        final List<long[]> times = new ArrayList<>(); // {first, last, count} per track

        Recording(String path, Object key) {
            this.path = path;
            this.key = key;
        }

        /** Describes the file's tracks to the extractor under source. */
        void describeTracks(DataSource source) {
            for (int i = 0; i < formats.size(); i++) {
                ShadowMediaExtractor.addTrack(source, formats.get(i), data.get(i).toByteArray());
            }
        }

        /** Describes the file to the metadata retriever under source: size, duration, which tracks. */
        void describeMetadata(DataSource source) {
            long durationUs = 0;
            for (MediaFormat f : formats) {
                durationUs = Math.max(durationUs, f.getLong(MediaFormat.KEY_DURATION, 0));
                if (f.getString(MediaFormat.KEY_MIME, "").startsWith("video/")) {
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + f.getInteger(MediaFormat.KEY_WIDTH, 0));
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + f.getInteger(MediaFormat.KEY_HEIGHT, 0));
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                } else {
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                }
            }
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationUs / 1000);
        }
    }

    /** The muxed file of a file key, or null. */
    static Recording muxed(Object key) {
        return key == null ? null : muxedFiles.get(key);
    }

    /** The muxed file a uri opens (through its content provider), or null. */
    static Recording muxed(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return pfd == null ? null : muxed(fileKey(pfd.getFileDescriptor()));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The key of the file an open descriptor is on (its /proc/self/fd link), or null. */
    static Object fileKey(FileDescriptor fd) {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd"); // java.io is opened to the tests (pom.xml)
            field.setAccessible(true);
            int n = field.getInt(fd);
            return n < 0 ? null : fileKey("/proc/self/fd/" + n);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The file's key (kept across a rename), or null when it can't be read. */
    static Object fileKey(String path) {
        try {
            return Files.readAttributes(Paths.get(path), BasicFileAttributes.class).fileKey();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected void __constructor__(String path, int format) throws IOException {
        settingUp.set(path);
        try {
            super.__constructor__(path, format);
        } finally {
            settingUp.remove();
        }
    }

    @Implementation
    protected static long nativeSetup(FileDescriptor fd, int format) throws IOException {
        long handle = org.robolectric.shadows.ShadowMediaMuxer.nativeSetup(fd, format);
        recordings.put(handle, new Recording(settingUp.get(), fileKey(fd)));
        return handle;
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        int index = org.robolectric.shadows.ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        MediaFormat format = new MediaFormat();
        for (int i = 0; i < keys.length; i++) {
            Object v = values[i];
            if (v instanceof Integer) {
                format.setInteger(keys[i], (Integer) v);
            } else if (v instanceof Long) {
                format.setLong(keys[i], (Long) v);
            } else if (v instanceof Float) {
                format.setFloat(keys[i], (Float) v);
            } else if (v instanceof String) {
                format.setString(keys[i], (String) v);
            } else if (v instanceof ByteBuffer) {
                format.setByteBuffer(keys[i], (ByteBuffer) v);
            }
        }
        Recording r = recordings.get(handle);
        r.formats.add(format);
        r.data.add(new ByteArrayOutputStream());
        r.times.add(new long[]{-1, -1, 0});
        return index;
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
        ByteBuffer sample = buffer.duplicate();
        sample.position(offset);
        byte[] bytes = new byte[size];
        sample.get(bytes);
        Recording r = recordings.get(handle);
        r.data.get(track).write(bytes, 0, size);
        long[] t = r.times.get(track);
        t[0] = t[0] < 0 ? timeUs : t[0];
        t[1] = timeUs;
        t[2]++;
        org.robolectric.shadows.ShadowMediaMuxer.nativeWriteSampleData(handle, track, buffer, offset, size, timeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long handle) {
        org.robolectric.shadows.ShadowMediaMuxer.nativeStop(handle);
        Recording r = recordings.remove(handle);
        if (r == null) {
            return;
        }
        for (int i = 0; i < r.formats.size(); i++) {
            long[] t = r.times.get(i);
            long durationUs = t[2] > 1 ? Math.round(t[0] + (t[1] - t[0]) * (double) t[2] / (t[2] - 1)) : Math.max(0, t[1]);
            MediaFormat format = r.formats.get(i);
            format.setLong(MediaFormat.KEY_DURATION, durationUs);
            if (format.getString(MediaFormat.KEY_MIME, "").startsWith("video/") && durationUs > 0) {
                format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(t[2] * 1e6 / durationUs));
            }
        }
        Object key = r.key;
        if (r.path != null) {
            r.describeTracks(DataSource.toDataSource(r.path));
            r.describeMetadata(DataSource.toDataSource(r.path));
            key = fileKey(r.path);
        }
        if (key != null) {
            muxedFiles.put(key, r);
        }
    }

    @Resetter
    public static void reset() {
        recordings.clear();
        muxedFiles.clear();
    }
}
