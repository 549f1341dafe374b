package app.export2;

import androidx.core.util.Supplier;

import app.thumb.RecordCache;

/**
 * Supplies pool objects: kind 0 gives a BufferedFrame, and any other kind gives a
 * RecordCache.CacheValue.
 */
public final class BufferFactory implements Supplier<Object> {
    public static final BufferFactory FRAME_FACTORY = new BufferFactory(0);
    public static final BufferFactory SINK_FACTORY = new BufferFactory(1);

    public final int kind;
    public BufferFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new VideoFrameRenderer.BufferedFrame();
            default:
                return new RecordCache.CacheValue();
        }
    }
}
