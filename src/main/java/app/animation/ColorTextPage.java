/*
 * Draws a timed title card: a red bar grows downward from 120 above the view's center, a
 * right-aligned title slides and fades in on its left, and a two-line left-aligned subtitle does
 * the same on its right, one line at a time, before everything reverses out. The constructor loads
 * keyframe tracks from the static frame tables. onDraw reads each track at currentFrame and draws
 * three canvas save/restore groups, so each group's scale applies only to that group. The card
 * runs 145 frames and reports frame 104 as its still frame.
 */
package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import anim.view.BezierEasing;
import anim.view.TextAnimView;
import app.callback2.EditorItemCallbacks;
import app.callback2.PanelCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.CallbackDispatcher;
import app.edit.listeners.MultiCallback;
import keyframe.KeyframeTrack;

public class ColorTextPage extends TextAnimView {

    /**
     * Frame tables are filled in the static block at the end of the class, before any instance
     * exists. alphaFrames is shared: alphaAnim uses entries 1–2 and 4–5, and offsetAnim uses
     * entries 0–2 and 3–5. So the slide starts 10 frames before the fade-in, and 10 frames before
     * the fade-out.
     */
    public static final int[] alphaFrames;
    public static final int[] barHeightFrames;
    public static final int[] blockScaleFrames;
    public static final int[] subtitleScaleFrames;
    public static final int[] titleScaleFrames;

    public KeyframeTrack blockScaleAnim;
    public KeyframeTrack titleScaleAnim;
    public KeyframeTrack subtitleScaleAnim;
    public KeyframeTrack barHeightAnim;
    public KeyframeTrack alphaAnim;
    public KeyframeTrack offsetAnim;

    public BezierEasing barHeightEase;
    public BezierEasing alphaEaseIn;
    public BezierEasing alphaEaseOut;

    public PointF center2;

    public RectF bar;

    public ColorTextPage(Context context) {
        super(context);
        this.blockScaleAnim = new KeyframeTrack();
        this.titleScaleAnim = new KeyframeTrack();
        this.subtitleScaleAnim = new KeyframeTrack();
        this.barHeightAnim = new KeyframeTrack();
        this.alphaAnim = new KeyframeTrack();
        this.offsetAnim = new KeyframeTrack();
        // The fifth addKeyframe argument is the easing for that segment. barHeightEase and
        // alphaEaseOut are built from the same control points.
        this.barHeightEase = new BezierEasing(0.6f, 1.0f, 0.8f, 0.0f, true);
        this.alphaEaseIn = new BezierEasing(0.5f, 0.0f, 0.4f, 1.0f, false);
        this.alphaEaseOut = new BezierEasing(0.6f, 1.0f, 0.8f, 0.0f, true);
        this.center2 = new PointF();
        this.bar = new RectF();
        this.shapePaints = new Paint[]{new Paint()};
        // -65536 is 0xFFFF0000, opaque red in ARGB, used for the bar.
        this.shapePaints[0].setColor(-65536);
        this.textLayers = new TextAnimView.TextLayer[]{new TextAnimView.TextLayer(300.0f), new TextAnimView.TextLayer(100.0f)};
        this.textLayers[0].text = "COLOR";
        this.textLayers[0].setAlign(Paint.Align.RIGHT);
        this.textLayers[1].text = "Seven gradient combinations\nto match any style.";
        this.textLayers[1].setAlign(Paint.Align.LEFT);
        // All three scale tracks shrink from 1.2 to 0.9 over 46 frames, staggered: title from 50,
        // bar group from 54, subtitle from 58.
        this.blockScaleAnim.addKeyframe(blockScaleFrames[0], blockScaleFrames[1], 1.2f, 0.9f, new MultiCallback(this, 13));
        this.titleScaleAnim.addKeyframe(titleScaleFrames[0], titleScaleFrames[1], 1.2f, 0.9f, new TextStyleCallback(this, 9));
        this.subtitleScaleAnim.addKeyframe(subtitleScaleFrames[0], subtitleScaleFrames[1], 1.2f, 0.9f, new EditorItemCallbacks(this, 9));
        KeyframeTrack barHeightTrack = this.barHeightAnim;
        // The bar grows from 0 to 240 over frames 0–40 and shrinks back over frames 105–145.
        barHeightTrack.addKeyframe(barHeightFrames[0], barHeightFrames[1], 0.0f, 240.0f, new CallbackDispatcher(this, 11));
        barHeightTrack.addKeyframe(barHeightFrames[2], barHeightFrames[3], 240.0f, 0.0f, this.barHeightEase);
        KeyframeTrack alphaTrack = this.alphaAnim;
        alphaTrack.addKeyframe(alphaFrames[1], alphaFrames[2], 0.0f, 255.0f, this.alphaEaseIn);
        alphaTrack.addKeyframe(alphaFrames[4], alphaFrames[5], 255.0f, 0.0f, this.alphaEaseOut);
        KeyframeTrack offsetTrack = this.offsetAnim;
        // onDraw subtracts the slide distance for the title and adds it for the subtitle, so the
        // title arrives from above and the subtitle from below.
        offsetTrack.addKeyframe(alphaFrames[0], alphaFrames[2], 500.0f, 0.0f, new PanelCallbacks(this, 8));
        offsetTrack.addKeyframe(alphaFrames[3], alphaFrames[5], 0.0f, 500.0f, this.alphaEaseOut);
    }

    @Override // anim.view.TextAnimView
    public float getAnimateMaxHeight() {
        return 432.0f;
    }

    @Override // anim.view.TextAnimView
    public float getAnimateMaxWidth() {
        // Title and subtitle sit on opposite sides of the center, so the width is twice the widest
        // line, plus the 18-wide bar, plus two 50 gaps, times the 0.9 end scale. For example, a
        // widest line of 400 gives (800 + 18 + 100) × 0.9 = 826.2.
        float titleWidth = TextAnimView.measureLayerWidth(this.textLayers[0]);
        float subtitleWidth = TextAnimView.measureLayerWidth(this.textLayers[1]);
        float sides = 2;
        // The default literal strings are measured too, so the result never falls below what they
        // need.
        float widestLine = Math.max(Math.max(titleWidth, subtitleWidth), Math.max(TextAnimView.maxLineWidth(TextAnimView.splitText("COLOR", '\n'), this.textLayers[0].fillPaint), TextAnimView.maxLineWidth(TextAnimView.splitText("Seven gradient combinations\nto match any style.", '\n'), this.textLayers[1].fillPaint)));
        return (((sides * widestLine) + ((float) 18) + ((float) 100)) * 0.9f);
    }

    @Override // anim.view.TextAnimView, android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saveCount = canvas.save();
        float blockScale = this.blockScaleAnim.valueAt(this.currentFrame);
        PointF center = this.center;
        // Group one: the bar, scaled about the center by blockScaleAnim.
        canvas.scale(blockScale, blockScale, center.x, center.y);

        float barHeight = this.barHeightAnim.valueAt(this.currentFrame);
        PointF center2 = this.center2;
        PointF center3 = this.center;
        // The bar hangs from 120 above the center, so at its full height of 240 it ends 120 below
        // the center.
        center2.set(center3.x, center3.y - 120.0f);

        RectF bar = this.bar;
        float barCenterX = this.center2.x;
        float barTop = this.center2.y;
        bar.set(barCenterX - ((float) 9), barTop, barCenterX + ((float) 9), barTop + barHeight);

        canvas.drawRect(this.bar, this.shapePaints[0]);
        // Restoring here keeps the bar's scale off the title.
        canvas.restoreToCount(saveCount);

        saveCount = canvas.save();
        float titleScale = this.titleScaleAnim.valueAt(this.currentFrame);
        PointF center4 = this.center;
        canvas.scale(titleScale, titleScale, center4.x, center4.y);

        // The title reads the unshifted frame and is drawn 50 left of center, right-aligned, which
        // leaves room for the bar.
        float offset = this.offsetAnim.valueAt(this.currentFrame);
        float alpha = this.alphaAnim.valueAt(this.currentFrame);

        // The cast truncates the 0–255 track value to an integer alpha.
        this.textLayers[0].setAlpha((int) alpha);
        TextLayer layer0 = this.textLayers[0];
        PointF center5 = this.center;
        drawLines(canvas, layer0, '\n', center5.x - 50.0f, center5.y - offset, 20.0f);

        canvas.restoreToCount(saveCount);

        int saveCount2 = canvas.save();
        float subtitleScale = this.subtitleScaleAnim.valueAt(this.currentFrame);
        PointF center6 = this.center;
        canvas.scale(subtitleScale, subtitleScale, center6.x, center6.y);

        String text2 = this.textLayers[1].text;
        String[] splitText3 = TextAnimView.splitText(text2, '\n');

        // each subtitle line runs slightly shifted in time
        for (int index = 0; index < splitText3.length; index++) {
            int lineSaveCount = canvas.save();

            int frame = this.currentFrame;
            int lineFrame = frame < 72 ? frame - (index * 3) : frame + (index * 3);

            float lineOffset = this.offsetAnim.valueAt(lineFrame);
            float lineAlpha = this.alphaAnim.valueAt(lineFrame);

            this.textLayers[1].setAlpha((int) lineAlpha);
            // The layer holds one line at a time so that drawSplitText draws only that line.
            this.textLayers[1].text = splitText3[index];

            TextLayer layer1 = this.textLayers[1];
            PointF center7 = this.center;
            // Lines start 60 above center and are 120 apart, and each is pushed down by its own
            // slide offset.
            drawSplitText(canvas, layer1, '\n', center7.x + 50.0f, center7.y - 60.0f + (((float) index) * 120.0f) + lineOffset, null);

            canvas.restoreToCount(lineSaveCount);
        }

        // Putting the full text back lets the next onDraw split both lines again and lets
        // getAnimateMaxWidth measure the whole subtitle.
        this.textLayers[1].text = text2;
        canvas.restoreToCount(saveCount2);
    }

    @Override // anim.view.TextAnimView
    public int getStillFrame() {
        // Frame 104 is where the last entrance segment (subtitle scale) ends, one frame before the
        // first exit segment (the bar, at 105).
        return 104;
    }

    @Override // anim.view.TextAnimView
    public int getTotalFrame() {
        return 145;
    }

    static {
        // Each scale track spans 46 frames, with start frames 4 apart.
        blockScaleFrames = new int[]{54, 100};
        titleScaleFrames = new int[]{50, 96};
        subtitleScaleFrames = new int[]{58, 104};

        barHeightFrames = new int[]{0, 40, 105, 145};
        alphaFrames = new int[]{0, 10, 50, 105, 115, 145};
    }
}
