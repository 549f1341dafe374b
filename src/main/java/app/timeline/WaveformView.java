/*
 * Draws an audio waveform as vertical round-capped lines spaced barSpacing apart, one for each bar
 * from firstBar to firstBar + barCount inclusive. Each bar maps to one sample of sampledData, and
 * the line's height is that sample's absolute value as a fraction of the view height plus 5dp,
 * centred vertically. Bars whose sample index falls outside the array are skipped.
 */
package app.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.util.DisplayUtils;

public class WaveformView extends View {
    public static final int barSpacing = DisplayUtils.dpToPx(4.0f);
    public int barCount;
    public int firstBar;
    public Paint paint;
    public short[] sampledData;
    public int samplesPerBar;
    public int samplesPerPixel;
    public int startSample;

    public WaveformView(Context context) {
        super(context, null, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = paint;
        paint.setColor(-14782465);
        this.paint.setStrokeWidth(DisplayUtils.dpToPx(1.0f));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        short[] samples = this.sampledData;
        // With no data nothing is drawn, so the view stays blank.
        if (samples == null || samples.length <= 0) {
            return;
        }
        int height = getHeight();
        int bar = this.firstBar;
        int lastBar = this.barCount + bar;
        while (bar <= lastBar) {
            // For example, samplesPerBar 10, bar 3 and samplesPerPixel 2 give round(15) plus a
            // startSample of 100, so index 115.
            int sampleIndex = Math.round((float) (this.samplesPerBar * bar) / this.samplesPerPixel) + this.startSample;
            if (sampleIndex >= 0) {
                short[] data = this.sampledData;
                if (sampleIndex < data.length) {
                    float x = barSpacing * bar;
                    // The sample is scaled into roughly 0 to 1. For example, 16384 in a 100px view
                    // gives about 50px plus 5dp.
                    float abs = Math.abs(data[sampleIndex] / 32767.0f);
                    float viewHeight = height;
                    float lineHeight = abs * viewHeight + DisplayUtils.dpToPx(5.0f);
                    float top = (viewHeight - lineHeight) / 2.0f;
                    canvas.drawLine(x, top, x, top + lineHeight, this.paint);
                }
            }
            bar++;
        }
    }

    /**
     * Only stores the array reference; no redraw is requested here.
     */
    public void setSampledData(short[] data) {
        this.sampledData = data;
    }

    public void setWaveColor(int color) {
        Paint paint = this.paint;
        if (paint != null) {
            paint.setColor(color);
        }
    }
}
