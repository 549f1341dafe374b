package com.prinevio.videoeditor.qvs.audio;

/**
 * A PCM format as the player, the mixer and the exporter share it: rate, channels (count, mask for
 * MediaFormat, config for AudioTrack), encoding and the size of one frame in bytes.
 */
public class AudioFormat {
    public final int sampleRate;
    public final int channelCount;
    /** Channel mask for MediaFormat.KEY_CHANNEL_MASK. */
    public final int channelMask;
    /** Channel config for AudioTrack. */
    public final int channelConfig;
    /** android.media.AudioFormat encoding for AudioTrack. */
    public final int encoding;
    /** Same as encoding, for MediaFormat.KEY_PCM_ENCODING. */
    public final int pcmEncoding;
    /** Bytes of one frame (all channels of one sample). */
    public final int bytesPerFrame;
    public final int frameSize;

    public AudioFormat(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.channelMask = channelCount == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO;
        this.channelConfig = channelMask;
        this.encoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
        this.pcmEncoding = encoding;
        this.bytesPerFrame = 2 * channelCount;
        this.frameSize = bytesPerFrame;
    }
}
