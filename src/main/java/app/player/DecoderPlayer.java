/*
 * Plays a media file by opening a Demuxer on the source path and output surface, then running a
 * DecodeThread on a thread of its own. setDataSource and setSurface must be called before isReady,
 * because isReady does the opening. Seeks and shutdown reach the worker only as FrameMessages put
 * on its frameQueue.
 */
package app.player;

import android.view.Surface;

import app.dispatch.TaskRunnable;

import app.edit.listeners.MultiCallback;

import app.device.config.VideoPlayer;

import demux.Demuxer;

import decode.DecodeThread;

import decode.FrameMessage;

public class DecoderPlayer implements VideoPlayer {
    public Demuxer demuxer;
    public String sourcePath;
    public Surface surface;
    public DecodeThread decodeWorker;
    public MultiCallback listener;

    @Override
    public boolean isReady() {
        // Each call builds a new Demuxer. If opening fails, false is returned with no worker
        // created, so prepare and seekTo then do nothing.
        demuxer = new Demuxer();
        boolean opened = demuxer.open(sourcePath, surface);
        if (!opened) {
            return false;
        }
        decodeWorker = new DecodeThread(demuxer);
        decodeWorker.callback = new MultiCallback(this, 8);
        decodeWorker.thread = new Thread(new TaskRunnable(decodeWorker, 11));
        decodeWorker.thread.start();
        return true;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setCallback(MultiCallback listener) {
        this.listener = listener;
    }

    @Override
    public void prepare() {
        if (listener != null && decodeWorker != null) {
            long time = decodeWorker.position;
            long duration = decodeWorker.decoder.duration;
            listener.updatePlaybackTime(time, duration);
        }
    }

    @Override
    public void setDataSource(String path) {
        sourcePath = path;
    }

    @Override
    public void seekTo(long position, boolean flush) {
        // A seek made before isReady has succeeded is dropped; put may block until the queue
        // accepts the message.
        if (decodeWorker != null) {
            try {
                FrameMessage msg = new FrameMessage(position, flush);
                decodeWorker.frameQueue.put(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (decodeWorker != null) {
            decodeWorker.stopped = true;
            try {
                // The -1 message is queued after stopped is set, so a worker waiting on the queue
                // receives a message once the flag is already set.
                FrameMessage msg = new FrameMessage(-1, false);
                decodeWorker.frameQueue.put(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (decodeWorker != null) {
            try {
                // Joining first means the queue is cleared and the demuxer released only after the
                // decode thread has finished.
                decodeWorker.thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decodeWorker.frameQueue.clear();
            decodeWorker = null;
        }
        if (demuxer != null) {
            demuxer.release();
            demuxer = null;
        }
    }
}
