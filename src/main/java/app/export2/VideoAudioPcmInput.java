/*
 * Supplies a media file's audio as PCM through an AudioMixer. getFormat creates the mixer and must
 * be called before readSample, which pulls one mixed frame per timestamp. release frees the mixer.
 */
package app.export2;

import android.util.Log;

import com.prinevio.videoeditor.qvs.audio.AudioFormat;
import com.prinevio.videoeditor.qvs.audio.AudioMixer;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.nio.ByteBuffer;

public class VideoAudioPcmInput implements SampleSource
{
    public final MediaMetadata metadata;
    public AudioMixer mixer;

    public VideoAudioPcmInput(MediaMetadata metadata)
    {
        this.metadata = metadata;
    }

    @Override
    public AudioFormat getFormat()
    {
        try
        {
            mixer = new AudioMixer();
            // A negative result from addSource makes getFormat return null; any exception is
            // logged and rethrown unchecked.
            if(mixer.addSource(0, metadata.filePath, 0L, 0L, metadata.durationUs, 1.0F, 1.0F, null, null, true) >= 0)
            {
                mixer.seekTo(0L);
                return AudioMixer.outputFormat;
            }
        } catch (Exception e) {
            Log.e("VideoAudioPCMInput", "init: ", e);
            throw new RuntimeException(e);
        }

        return null;
    }

    @Override
    public void readSample(ExportConfig init, ByteBuffer bytebuffer, int ai[], long timestamp)
    {
        
        // ai[0] receives the number of bytes written, or 0 when the mixer returns no frame for
        // that time; bytebuffer needs room for the whole frame, or put throws.
        byte[] buffer = mixer.readFrame(timestamp);
        if(buffer == null)
        {
            ai[0] = 0;
        } else
        {
            ai[0] = buffer.length;
            bytebuffer.put(buffer);
        }
    }

    @Override
    public void release()
    {
        // Nulling the mixer makes repeated release calls harmless.
        if(mixer != null)
        {
            mixer.release();
            mixer = null;
        }
    }
}
