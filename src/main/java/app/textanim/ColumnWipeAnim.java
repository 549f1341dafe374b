/*
 * Draws the text with a drop shadow and hides it behind vertical columns, rotated 30 degrees about
 * the view center, that erase pixels with a CLEAR paint. onLayoutReady sizes the columns to span
 * the content diagonal and staggers their start times. onDraw rebuilds clipPath every frame from
 * those times: it shrinks each column to nothing during the intro and regrows the columns at
 * double speed during the outro. applyAnimItem supplies the shadow offset, blur and color that
 * onDraw uses for a separate shadow pass drawn before the text.
 */
package app.textanim;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import anim.view.TextAnimView;
import anim.view.TextLine;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.ArrayList;
import java.util.List;

public class ColumnWipeAnim extends TextAnimView {

    /**
     * Column pitch in pixels: 40 density-independent pixels scaled by the display density.
     */
    public float columnWidth = 40 * getResources().getDisplayMetrics().density;
    public List<Column> columns;
    public List<AnimLine> lines;
    public long totalDuration;
    public long columnDuration;
    public Path clipPath;
    public Paint shadowPaint = new Paint();
    public float shadowBlurRadius = 0.001f;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;

    public ColumnWipeAnim(Context context) {
        super(context);
        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text = "Double\nTap to\nAdd Text";

        clearPaint = new Paint();
        // CLEAR zeroes every pixel the path covers, so drawing clipPath with this paint erases the
        // text and shadow under each column rather than painting over them.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);

        shadowPaint = new Paint();

        layoutText();

        // A software layer renders the blur mask filter and the CLEAR erase into this view's own
        // offscreen bitmap.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The outro starts totalDuration / decayFactor before defaultDuration, and every column start
     * and duration in it is divided by this value, so 2 makes the wipe back twice as fast.
     */
    public float decayFactor = 2;

    @Override
    public void onLayoutReady(StaticLayout layout) {
        clipPath = new Path();

        columns = new ArrayList<>();

        // squared diagonal of the content rect, so the rotated columns cover it
        float diagonalSquared = contentRect.width() * contentRect.width() + contentRect.height() * contentRect.height();

        // Columns must span the whole diagonal because the path is rotated; e.g. a 300 by 400
        // content rect has a 500 diagonal, which at a 40 pixel pitch gives ceil(12.5) = 13
        // columns.
        int columnCount = (int)Math.ceil((float) Math.sqrt(diagonalSquared) / columnWidth);
        // Timing assumes at least five columns, so a small text keeps the 300 and 700 maxima
        // instead of slowing down further.
        int fixedColumnCount = Math.max(columnCount, 5);
        // The stagger and the per-column duration both scale with sqrt(5 / count); for 13 columns
        // the factor is about 0.62, giving 186 and 434.
        long columnStartDuration = (long) (300 * Math.sqrt(5.0 / fixedColumnCount));
        columnDuration = (long) (700 * Math.sqrt(5.0 / fixedColumnCount));
        for (int i = 0; i < columnCount; i++) {
            Column column = new Column();
            column.startTime = i * columnStartDuration;
            column.left = contentRect.left + i * columnWidth - columnWidth;
            columns.add(column);
        }
        // The last column starts at (count - 1) times the stagger and ends one column duration
        // later: 12 * 186 + 434 = 2666 in the example.
        totalDuration = (columnCount - 1) * columnStartDuration + columnDuration;

        // Spreads half the wipe across the lines; for 3 lines, 2666 / 2 = 1333, divided by 1.7
        // truncates to 784, and times 1.2 truncates to 940.
        long lineStartDuration = (long) ((long) (totalDuration / 2 / (0.2f + layout.getLineCount() * 0.5f)) * 1.2f);

        lines = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Empty lines are skipped, but their index still counts toward the start time, so
            // later lines keep their slot.
            if (layout.getLineStart(i)!=layout.getLineEnd(i)){
                AnimLine l = new AnimLine(layout, i, contentOrigin);
                l.startTime = i * lineStartDuration;
                lines.add(l);
            }
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int startPoint, int endPoint, int month, boolean isCurrentLocation, int loopSize) {
        super.applyAnimItem(animItem, startPoint, endPoint, month, isCurrentLocation, loopSize);

        HTTextItem shadowItem = animItem.textItems.get(0);
        // The shadow offset is measured in fifths of the text size and then split into x and y by
        // the angle.
        float offset = shadowItem.shadowOffset * textLayers[0].fillPaint.getTextSize() / 5f;
        shadowBlurRadius = blurToRadius(shadowItem.shadowBlur);
        shadowDx = offsetX(offset, shadowItem.shadowAngle);
        shadowDy = offsetY(offset, shadowItem.shadowAngle);
        shadowColor = shadowColor(shadowItem.shadowOpacity, shadowItem.shadowColor);
    }

    public Paint clearPaint;

    public final void addColumnRect(Column column, float percent) {
        // The half-width is columnWidth / 2 times (1 - percent): percent 0 gives a full column
        // centered on left, 1 gives nothing, and a negative percent gives a column wider than the
        // pitch.
        float l = column.left - columnWidth/2 * (1-percent);
        float r = column.left + columnWidth/2 * (1-percent);
        // A zero or reversed width adds nothing; the rect spans getAnimateMaxHeight above and
        // below the center, in unrotated coordinates.
        if (l < r)
            clipPath.addRect(l, center.y - getAnimateMaxHeight(), r, center.y + getAnimateMaxHeight(), Path.Direction.CW);
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long time = getNewVersionLocalTime();


        clipPath.reset();
        // Outro: localTime counts from the outro start, and the percent is passed inverted, so
        // columns grow back from nothing and keep widening past the pitch once percent exceeds 1.
        if (time > defaultDuration - totalDuration / decayFactor) {
            long localTime = time - defaultDuration + (long) (totalDuration / decayFactor);
            for (Column column : columns) {
                // With decayFactor 2, a column with start 558 and duration 434 reaches percent 1
                // at localTime 279 + 217 = 496.
                float percent = (localTime - column.startTime / decayFactor) * 1f / columnDuration * decayFactor;
                if (percent < 0) {
                    percent = 0;
                }
                addColumnRect(column, 1-percent);
            }
        } else {
            for (Column column : columns) {
                // Intro: before its start a column's percent is negative, so the column is wider
                // than the pitch and covers its band; e.g. start 558, duration 434 and time 775
                // give 0.5, a half-width column.
                float percent = (time - column.startTime) * 1f / columnDuration;
                // A column past its duration has shrunk to nothing and is left out of the path.
                if (percent > 1) {
                    continue;
                }
                addColumnRect(column, percent);
            }
        }

        canvas.save();
        canvas.clipRect(getFitRect());

        long time1 = getNewVersionLocalTime();
        shadowPaint.set(textLayers[0].fillPaint);
        // Copying the fill paint brings its size and typeface; its own shadow layer is removed so
        // that only this blurred pass forms the shadow.
        shadowPaint.clearShadowLayer();

        // The shadow is drawn on a canvas shifted by the shadow offset, and the shift is undone
        // before the text pass.
        canvas.translate(shadowDx, shadowDy);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.NORMAL));

        for (AnimLine line : lines) {
            if (time1 < line.startTime) {
                continue;
            }
            // Each line's shadow fades in from its startTime until the outro begins, then stays
            // at the shadow color's opacity.
            if (time1 > (defaultDuration - totalDuration / decayFactor)) {
                shadowPaint.setAlpha(Color.alpha(shadowColor));
            } else {
                // E.g. with opacity 200, line start 940 and the outro at 2667, time 1803 gives 863
                // / 1727, about 0.5, so the alpha is 100.
                shadowPaint.setAlpha((int) (Color.alpha(shadowColor) * ((time1 - line.startTime) * 1f /
                        (defaultDuration - totalDuration / decayFactor - line.startTime))));
            }
            canvas.drawText(line.text.toString(), line.charX[0], line.baseline, shadowPaint);
        }

        canvas.translate(-shadowDx, -shadowDy);


        for (AnimLine line : lines) {
            textLayers[0].fillPaint.clearShadowLayer();
            drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline,
                    textLayers[0].fillPaint, textLayers[0].strokePaint);
        }


        // clipPath is built in axis-aligned coordinates; rotating only now tilts the columns that
        // the CLEAR draw erases over everything drawn above.
        canvas.rotate(30, center.x, center.y);
        canvas.drawPath(clipPath, clearPaint);

        canvas.restore();
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

    /**
     * startTime is relative to the intro; left is used as the column's center x in addColumnRect.
     */
    public static class Column {
        public long startTime;
        public float left;

        public Column() {}
    }

    /**
     * A TextLine plus the moment its shadow starts to fade in.
     */
    public static class AnimLine extends TextLine{
        public long startTime;

        public AnimLine(Layout layout, int line, PointF center) {
            super(layout, line, center);
        }
    }
}
