/*
 * Captures a set of export choices at construction and, on each click, forwards them unchanged to
 * the activity's toggleTypePanel with false as the leading argument. The width, height, bitrate
 * and fps suppliers are passed through without being called here, so this listener fixes no
 * numbers for them.
 */
package app.callback2;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;

public final class ExportClickListener2 implements View.OnClickListener {
    public final CompositionActivity activity;
    /**
     * The suppliers and the consumer are raw types, so nothing here checks what they produce or
     * accept.
     */
    public final Supplier bitrateSupplier;
    public final long endMs;
    public final Supplier fpsSupplier;
    public final boolean hasAudio;
    public final boolean hasVideo;
    public final Supplier heightSupplier;
    public final boolean keepAspect;
    public final Consumer resultConsumer;
    public final long startMs;
    public final Supplier widthSupplier;

    public ExportClickListener2(CompositionActivity activity, boolean hasAudio, boolean hasVideo, boolean keepAspect, long startMs, long endMs, Supplier widthSupplier, Supplier heightSupplier, Supplier bitrateSupplier, Supplier fpsSupplier, Consumer resultConsumer) {
        this.activity = activity;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.keepAspect = keepAspect;
        this.startMs = startMs;
        this.endMs = endMs;
        this.widthSupplier = widthSupplier;
        this.heightSupplier = heightSupplier;
        this.bitrateSupplier = bitrateSupplier;
        this.fpsSupplier = fpsSupplier;
        this.resultConsumer = resultConsumer;
    }

    @Override
    public final void onClick(View view) {
        // Every click repeats the same call with the same captured values.
        this.activity.toggleTypePanel(false, this.hasAudio, this.hasVideo, this.keepAspect, this.startMs, this.endMs, this.widthSupplier, this.heightSupplier, this.bitrateSupplier, this.fpsSupplier, this.resultConsumer);
    }
}
