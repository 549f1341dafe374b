/*
 * Reveals the text one layout line at a time, top line first, with each line uncovered left to
 * right behind a rounded front. onLayoutReady keeps only non-empty lines and splits the run time,
 * less its last 1000 ms, evenly among them. onDraw turns the local time into a count of finished
 * lines plus a position inside the current line. The current line is drawn twice through one
 * shared Path: first clipped to a rectangle with an oval front, then clipped to the oval alone
 * with a glowing copy of the fill paint.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

//由上到下 擦除
public class OvalWipeText extends TextAnimView {
    public List<TextLine> lines;
    public Paint shadowPaint;
    public long segmentTime;
    public Path clipPath;

    public OvalWipeText(Context context) {
        super(context);
        textLayers = new TextLayer[1];
        textLayers[0] = new TextLayer(0f);
        textLayers[0].text = "Double\nTap to\nAdd Text";
        shadowPaint = new Paint();
        shadowPaint.setColor(0xffffffff);
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        lines = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) != layout.getLineEnd(i)) {
                lines.add(new TextLine(layout, i, contentOrigin));
            }
        }
        // Each line gets an equal slice of defaultDuration minus the 1000 ms hold; a
        // defaultDuration of 4000 with three lines gives 1000 ms per line.
        segmentTime = (long) ((defaultDuration - 1000) * 1f / lines.size());
        clipPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();
        if (time >= defaultDuration - 1000) {
            for (TextLine line : lines) {
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
        } else {
            // With segmentTime 1000 at time 2300, full is 2 and lineTime is 300: two lines are
            // drawn whole and the third is 30% swept.
            int full = (int) (time / segmentTime);
            full = Math.min(lines.size(), full);
            long lineTime = time % segmentTime;
            for (int i = 0; i < full; i++) {
                TextLine line = lines.get(i);
                drawTextWithStroke(canvas, line.text.toString(), line.charX[0], line.baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            canvas.save();
            // segmentTime is truncated, so full can reach lines.size() before the final hold; it
            // is pulled back to the last valid index.
            if (full >= lines.size()) {
                full = lines.size() - 1;
            } else if (full < 0) {
                full = 0;
            }
            if (!lines.isEmpty()) {
                // The front sits at lineTime / segmentTime of the view width; the rectangle covers
                // everything left of it and the 200 px oval rounds it. addRect and addOval add to
                // the path, so it is reset after each use.
                clipPath.addRect(-getAnimateMaxWidth(), contentRect.top, lineTime * 1f / segmentTime * getWidth(), contentRect.bottom, Path.Direction.CW);
                clipPath.addOval(lineTime * 1f / segmentTime * getWidth() - 100, contentRect.top, lineTime * 1f / segmentTime * getWidth() + 100, contentRect.bottom, Path.Direction.CW);
                canvas.clipPath(clipPath);
                drawTextWithStroke(canvas, lines.get(full).text.toString(), lines.get(full).charX[0], lines.get(full).baseline, textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
            canvas.restore();
            clipPath.reset();
            // The copied fill paint gets a 10 px shadow in its own colour and is drawn only inside
            // an oval limited to the current line's top and bottom, so a glow follows the front.
            shadowPaint.set(textLayers[0].fillPaint);
            shadowPaint.setShadowLayer(10, 0, 0, textLayers[0].fillPaint.getColor());
            canvas.save();
            if (!lines.isEmpty()) {
                clipPath.addOval(lineTime * 1f / segmentTime * getWidth() - 100, lines.get(full).top, lineTime * 1f / segmentTime * getWidth() + 100, lines.get(full).bottom, Path.Direction.CW);
                canvas.clipPath(clipPath);
                canvas.drawText(lines.get(full).text.toString(), lines.get(full).charX[0], lines.get(full).baseline, shadowPaint);
            }
            canvas.restore();
            clipPath.reset();
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }
}
