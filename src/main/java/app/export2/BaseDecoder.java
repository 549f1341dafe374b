/*
 * Decodes one audio or video track of a media item described by MediaMetadata, reading samples
 * with a MediaExtractor and decoding them with a MediaCodec. The constructor opens the source,
 * selects the first track of the wanted kind and, for video, loads key-frame times from
 * KeyFrameIndex. startCodec must run before seekTo or decodeNextFrame do anything, since both
 * return early while codec is null. Each decodeNextFrame call feeds samples and takes at most one
 * frame, updating lastPresentationTimeUs and the key-frame interval around it. With a frame
 * listener attached it pauses the renderer and renders, and FrameAvailableListener resumes it.
 */
package app.export2;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.media2.MediaType;
import app.util.ContentUriUtils;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the audio or video track of a media file.
 */
public class BaseDecoder {
    /**
     * Taken from the track format, or from the metadata when the track has no duration key; seekTo
     * clamps to it and it ends the last key-frame interval.
     */
    public final long durationUs;

    public MediaMetadata metadata;
    public MediaExtractor extractor;
    public MediaCodec codec;
    /**
     * Time of the last frame taken from the decoder, or of the sync sample after a seek; set to
     * durationUs at end of stream.
     */
    public long lastPresentationTimeUs;
    public MediaCodec.BufferInfo bufferInfo;
    public boolean outputEos;
    /**
     * Set once the end-of-stream buffer has been queued, so no more input is requested; seekTo
     * clears it only after a flush.
     */
    private boolean inputEos;
    public MediaFormat format;
    public DecodeListener listener;
    /**
     * Becomes true with the first non-EOS output frame; until then seekTo does not flush the
     * codec.
     */
    public volatile boolean hasOutput = false;
    /**
     * Index of the selected track, which is the audio track when decoding audio.
     */
    public int videoTrackIndex;

    public SurfaceTexture surfaceTexture;
    public Surface outputSurface;
    public volatile boolean frameAvailable;
    public final SurfaceTexture.OnFrameAvailableListener frameAvailableListener = new FrameAvailableListener(this);
    /**
     * The binary search in decodeNextFrame relies on these times being in ascending order.
     */
    public List<Long> keyFrameTimes = new ArrayList<>();
    /**
     * keyFrameStartUs and keyFrameEndUs bound the half-open interval between neighbouring key
     * frames that holds the last output frame; after the last key frame the end is durationUs.
     */
    public long keyFrameStartUs;
    public long keyFrameEndUs;

    public BaseDecoder(MediaMetadata metadata) {
        try {
            this.metadata = metadata;
            MediaType type = metadata.mediaType;
            this.extractor = new MediaExtractor();

            // A value of 1 reads an asset and 0 reads a content URI or a plain path; any other
            // value throws.
            int fileFrom = metadata.fileFrom;

            //here the path is set.
            if (fileFrom == 1) {
                String filePath = metadata.filePath;
                AssetFileDescriptor assetFd = AssetFileOpener.INSTANCE.openAssetFd(filePath);
                // An asset is a slice of the APK file, so the extractor needs the start offset and
                // length as well as the descriptor.
                this.extractor.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                assetFd.close();
            } else if (fileFrom == 0) {
                if (ContentUriUtils.isContentUri(metadata.filePath)) {
                    Uri uri = Uri.parse(metadata.filePath);
                    ParcelFileDescriptor pfd = MyApplication.context.getContentResolver().openFileDescriptor(uri, "r");
                    if (pfd == null) {
                        throw new RuntimeException("???");
                    }
                    FileDescriptor fd = pfd.getFileDescriptor();
                    try {
                        this.extractor.setDataSource(fd);
                    } finally {
                        // The descriptor is closed as soon as setDataSource returns, whether or
                        // not it succeeded.
                        pfd.close();
                    }
                } else {
                    this.extractor.setDataSource(metadata.filePath);
                }
            } else {
                throw new RuntimeException("unsupported.");
            }

            int trackIndex = -1;
            MediaType type2 = metadata.mediaType;

            {
                MediaExtractor extractor = this.extractor;

                // The match is by MIME prefix, so audio/mp4a-latm or video/avc qualify.
                String prefix = (type2 == MediaType.AUDIO) ? "audio" : "video";
                int count = extractor.getTrackCount();

                //find the first track whose mime type starts with the prefix.
                for (int i = 0; i < count; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith(prefix)) {
                        trackIndex = i;
                        break;
                    }
                }
            }

            this.videoTrackIndex = trackIndex;
            // With no matching track the constructor throws, so every decoder has a selected
            // track.
            if (trackIndex < 0) {
                throw new Exception(("No track found for " + ((metadata).mediaType != MediaType.AUDIO ? "video" : "audio")));
            }
            this.extractor.selectTrack(trackIndex);
            this.format = this.extractor.getTrackFormat(this.videoTrackIndex);

            if (this.format.containsKey(MediaFormat.KEY_DURATION)) {
                this.durationUs = this.format.getLong(MediaFormat.KEY_DURATION);
            } else {
                this.durationUs = metadata.durationUs;
            }

            final MediaMetadata media = this.metadata;
            if (media.mediaType == MediaType.VIDEO) {
                // requestKeyFrameTimes must return at least one time, since get(0) is read
                // unconditionally. Example: key frames at 0, 2 s and 4 s start the interval as [0,
                // 2 s); a single key frame gives [0, durationUs).
                if (keyFrameTimes.isEmpty()) {
                    keyFrameTimes.addAll(KeyFrameIndex.INSTANCE.requestKeyFrameTimes(this.metadata));
                    keyFrameStartUs = keyFrameTimes.get(0);
                    if (keyFrameTimes.size() < 2) {
                        keyFrameEndUs = this.durationUs;
                    } else {
                        keyFrameEndUs = keyFrameTimes.get(1);
                    }
                }
            }
            this.bufferInfo = new MediaCodec.BufferInfo();
            this.frameAvailable = false;
        } catch (Throwable t) {
            // Lets checked exceptions such as IOException escape a constructor that declares none.
            throw sneakyThrow(t);
        }
    }

    public void seekTo(long timeUs) {
        if (this.codec == null) {
            return;
        } else if (this.extractor == null) {
            return;
        }
        // Example: seeking to 9 s in a 5 s track seeks to 5 s.
        long max = Math.min(timeUs, this.durationUs);

        // SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before the target, so decoding
        // restarts from a frame the codec can decode on its own.
        this.extractor.seekTo(max, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        //这里可能抛异常
        try {
            // flush drops all queued input and output, and clearing inputEos lets decodeNextFrame
            // feed samples again after an end of stream.
            if (hasOutput) {
                this.codec.flush();
                this.inputEos = false;
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
        }
        try {
            // The sync sample can lie before the target; if reading its time throws, the clamped
            // target is used.
            this.lastPresentationTimeUs = this.extractor.getSampleTime();
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
            this.lastPresentationTimeUs = max;
        }
        this.outputEos = false;
    }

    /**
     * Creates and starts the decoder, retrying with growing sizes until configuration succeeds.
     */
    public void startCodec() {
        try {
            MediaFormat format = this.format;
            {
                //create decoder
                final String decoderType = format.getString(MediaFormat.KEY_MIME);
                // The decoder type comes from the track's MIME type.
                this.codec = MediaCodec.createDecoderByType(decoderType);
            }

            boolean flag = false;
            Exception ex = null;
            int size = 100;

            // Tries square sizes 100, 101 and so on up to 1999, writing each into the track's
            // format, and stops at the first where configure and start both succeed. Output goes
            // to outputSurface, so a video decoder that should render needs it set before this
            // call.
            while (size < 2000) {
                format.setInteger(MediaFormat.KEY_WIDTH, size);
                format.setInteger(MediaFormat.KEY_HEIGHT, size);
                try {
                    this.codec.configure(format, outputSurface, null, 0);
                    this.codec.start();
                    flag = true;
                    break;
                } catch (Exception e) {
                    ex = e;
                }
                size++;
            }
            if (!flag) {
                // If all 1900 sizes fail, the last exception is rethrown.
                throw ex;
            }
            try {
                // Waits 100 ms after start; an interrupt is printed and swallowed.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 解码下一帧数据
     *
     * @return 返回true表示成功
     */
    public boolean decodeNextFrame() {
        // Returns false at once if startCodec has not created a codec.
        if (this.codec == null) {
            return false;
        }

        //请求解码
        int i = 0;
        // Up to 100 rounds, each feeding at most one sample (1 ms wait) and then polling output (3
        // ms per poll) until a frame comes out or nothing is ready; after 100 rounds without a
        // frame the result is false.
        while (i < 100) {
            // A negative index means no input buffer is free yet or input has ended.
            int index = this.inputEos ? -1 : this.codec.dequeueInputBuffer(1000L);
            if (index > -1) {
                ByteBuffer buffer = this.codec.getInputBuffers()[index];
                int size = this.extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    /*
                    * 如果 size 小于0 则说明 extractor已进入 base stream的末尾，需要发起
                    * end of stream：
                    * 尽管缓冲区没有包含base，但为了让编解码器通知我们base结束已经到达，我们仍然需要发送end of stream。
                    * 通常是第一个缓冲区返回 -1 来触发的这种行为。
                    * */
                    this.codec.queueInputBuffer(index, 0, 0, 0L, 4);
                    this.inputEos = true;
                } else {
                    if (this.extractor.getSampleTrackIndex() != this.videoTrackIndex) {
                        this.extractor.getSampleTrackIndex();
                    }
                    // Each sample is queued with its own time so output frames carry presentation
                    // times; advance then moves to the next sample.
                    long sampleTimeUs = this.extractor.getSampleTime();
                    this.codec.queueInputBuffer(index, 0, size, sampleTimeUs, 0);
                    this.extractor.advance();
                }
            }

            while (true) {
                int index3 = this.codec.dequeueOutputBuffer(this.bufferInfo, 3000L);
                // -1 is INFO_TRY_AGAIN_LATER: nothing came out within 3 ms, so the loop goes back
                // to feeding input.
                if (index3 == -1) {
                    break;
                }

                if (index3 == -3 || index3 == -2) {
                    // output buffers or format changed; poll again
                } else if (index3 >= 0) {
                    // Flag 4 is BUFFER_FLAG_END_OF_STREAM: the position jumps to durationUs and
                    // false is returned, so no frame is delivered.
                    if ((this.bufferInfo.flags & 4) != 0) {
                        this.lastPresentationTimeUs = this.durationUs;
                        this.outputEos = true;
                        this.codec.releaseOutputBuffer(index3, false);
                        return false;
                    } else {
                        this.hasOutput = true;
                        this.lastPresentationTimeUs = this.bufferInfo.presentationTimeUs;
                        this.outputEos = false;
                        // The key-frame interval is recomputed only when the frame falls outside
                        // [keyFrameStartUs, keyFrameEndUs).
                        if (lastPresentationTimeUs >= keyFrameStartUs && lastPresentationTimeUs < keyFrameEndUs) {
                            // inside key frame slice
                        } else {
                            final int count = keyFrameTimes.size();
                            if (lastPresentationTimeUs < durationUs) {
                                // not eos.
                                int lo = 0;
                                int hi = count;
                                int mid;
                                // 利用二分查找找到presentationTimeUs左右最近的两个关键帧
                                while (hi - lo > 1) {
                                    mid = (hi + lo) / 2;
                                    Long frameTimeUs = keyFrameTimes.get(mid);
                                    if (lastPresentationTimeUs == frameTimeUs) {
                                        lo = mid;
                                        hi = mid + 1;
                                        break;
                                    } else if (lastPresentationTimeUs < frameTimeUs) {
                                        // frameTimeUs 不是首元素
                                        if (keyFrameTimes.get(mid - 1) > lastPresentationTimeUs) {
                                            hi = mid;
                                        } else {
                                            lo = mid - 1;
                                            hi = mid;
                                            break;
                                        }
                                    } else if (mid + 1 < count && lastPresentationTimeUs >= keyFrameTimes.get(mid + 1)) {
                                        lo = mid;
                                    } else {
                                        lo = mid;
                                        hi = mid + 1;
                                        break;
                                    }
                                }
                                keyFrameStartUs = keyFrameTimes.get(lo);
                                if (hi >= count) {
                                    keyFrameEndUs = durationUs;
                                } else {
                                    keyFrameEndUs = keyFrameTimes.get(hi);
                                }
                            } else {
                                // eos reached
                                if (count < 2) {
                                    keyFrameStartUs = keyFrameTimes.get(0);
                                } else {
                                    keyFrameStartUs = keyFrameTimes.get(count - 2);
                                }
                                keyFrameEndUs = durationUs;
                            }
                        }
                        DecodeListener listener = this.listener;
                        boolean render = false;
                        // The listener must be a VideoFrameRenderer.FrameListener or the cast
                        // throws. paused is set before the buffer is released for rendering, so
                        // FrameAvailableListener cannot clear it before it is set.
                        if (listener != null) {
                            ByteBuffer buffer = this.codec.getOutputBuffers()[index3];
                            VideoFrameRenderer.FrameListener frameListener = (VideoFrameRenderer.FrameListener) listener;
                            synchronized (frameListener.renderer.lock) {
                                frameListener.renderer.paused = true;
                                render = true;
                            }
                        }
                        // With no listener render is false and the frame is dropped without being
                        // shown.
                        this.codec.releaseOutputBuffer(index3, render);
                        return true;
                    }
                } else {
                    throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + index3);
                }
            }
            i++;
        }

        return false;
    }

    @Override
    public String toString() {
        return "BaseDecoder{" +
                "decoder=" + this.codec +
                ", outputEOS=" + this.outputEos +
                ", released=" + this.frameAvailable +
                '}';
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // declared RuntimeException return lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Carries no methods; decodeNextFrame and FrameAvailableListener cast it to
     * VideoFrameRenderer.FrameListener.
     */
    public interface DecodeListener {
    }
}
