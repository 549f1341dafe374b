/*
 * Reveals text line by line, each line moving within a clip band the height of that line. In
 * onLayoutReady, each non-empty line gets a start time from a step delay and a duration that both
 * shrink when there are more than five lines, and totalDuration records when the last line
 * settles. onDraw draws lines entering with progress 0 to 1. In the final window it replays the
 * same schedule faster by the lead factor, with progress 1 to 2 for the exit.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class StaggerTextAnimation extends TextAnimView {
    /**
     * Speed factor for the exit: the leave-out phase runs totalDuration / lead long.
     */
    public float lead = 1.6f;
    public List<StaggerLetter> items;
    public long stepDelay, duration;
    public long totalDuration;

    public StaggerTextAnimation(Context context) {
        super(context);
        //初始化layers
        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text= "Double\nTap to\nAdd Text";
        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        int lineCount = layout.getLineCount();
        // Up to five lines the step is 200 ms and the duration 500 ms; at 20 lines sqrt(5/20) =
        // 0.5 gives 100 and 250.
        stepDelay = (long) (200 * Math.sqrt(5d / Math.max(lineCount, 5)));
        duration = (long) (500 * Math.sqrt(5d / Math.max(lineCount, 5)));
        items = new ArrayList<>();
        totalDuration = 0;

        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            int start = layout.getLineStart(lineIndex);
            int end = layout.getLineEnd(lineIndex);
            if (start != end) {
                long shiftTime = 0;
                // A line may not start before the line two above it has finished moving.
                if (lineIndex > 1) {
                    StaggerLetter letter = items.get(lineIndex - 2);
                    shiftTime = letter.startTime + duration;
                }
                StaggerLetter letter = new StaggerLetter(layout, lineIndex, contentOrigin);
                items.add(letter);
                letter.startTime = stepDelay * lineIndex;
                // Example with three lines: the start times are 0, 200 and max(400, 0 + 500) =
                // 500, so totalDuration is 1000.
                if (letter.startTime < shiftTime) {
                    letter.startTime = shiftTime;
                }
                if (letter.startTime + duration > totalDuration) {
                    totalDuration = letter.startTime + duration;
                }
            }
        }
    }

    public static class StaggerLetter extends TextLine {

        public StaggerLetter(Layout layout, int lineIndex, PointF contentOrigin) {
            super(layout, lineIndex, contentOrigin);
        }

        public long startTime;


    }

    public final void drawLetter(Canvas canvas, StaggerLetter letter, float process) {
        // process is 0 to 1 while a line enters and 1 to 2 while it leaves.
        float dy = androidx.appcompat.graphics.drawable.a_2.addScaledDiff(letter.bottom, letter.top, process, letter.top);
        float y = letter.baseline + dy - letter.bottom;
        canvas.save();
        // The clip is limited to the line's own top and bottom, so text moved outside that band is
        // hidden; the horizontal range is wide enough not to cut it.
        canvas.clipRect(-getAnimateMaxWidth(), letter.top, getAnimateMaxWidth() * 2, letter.bottom);
        drawTextWithStroke(canvas, letter.text.toString(), letter.xs[0], y, textLayers[0].fillPaint,textLayers[0].strokePaint);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();
        // With totalDuration 1000 and lead 1.6, the exit begins 625 ms before defaultDuration, and
        // time is rebased to 0.
        if (time > defaultDuration - totalDuration / lead) {
            time = time - defaultDuration + (long) (totalDuration / lead);
            for (StaggerLetter item : items) {
                // A line starting at 500 ms begins leaving at 500/1.6 = 312.5 ms and reaches 1 at
                // 625 ms; lines past 1 are no longer drawn.
                float process = (time - item.startTime / lead) * 1f / duration * lead;
                if (process > 1) continue;
                if (process < 0) process = 0;
                process = easeInOutQuad(process);
                drawLetter(canvas, item, 1 + process);
            }

        } else {
            for (StaggerLetter item : items) {
                // Lines not yet started are skipped, and finished ones stay clamped at progress 1.
                if (time < item.startTime) continue;
                float process = (time - item.startTime) * 1f / duration;
                if (process > 1) process = 1;
                process = easeInOutQuad(process);
                drawLetter(canvas, item, process);
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }
}
