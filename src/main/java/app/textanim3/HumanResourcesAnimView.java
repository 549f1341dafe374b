/*
 * Draws a name caption. A picture sits on the left, the name and subtitle slide out to its right
 * from behind it, and the picture rises while fading in, then later drops while fading out.
 * notifyChanged measures the three text layers and lays out a left block, sized from layer 2, and
 * a column for layers 0 and 1, side by side and centred on center. It also builds a 5%-padded
 * boundsRect, used as the fit rect and the max width. onDraw only offsets these precomputed rects
 * by track values, so notifyChanged must have run for the current text.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.callback2.EditorItemCallbacks;
import keyframe.KeyframeTrack;
import app.callback2.DispatchCallbacks;
import app.callback2.MultiTypeListener;
import app.callback2.TextStyleCallback;
import app.edit.listeners.EditCallbacks;
import app.anim.effect.SwitchingCallback;

public class HumanResourcesAnimView extends TextAnimView {

    /**
     * Block track: progress goes from 1 to 0 over 34–82 and from 0 back to 1 over 186–233. 233 is
     * also getTotalFrame.
     */
    public static final int[] firstNameFrames = {34, 82, 186, 233};
    public static final float[] firstNameScale = {1, 0, 0, 1f};
    public KeyframeTrack firstNameAnim = new KeyframeTrack();

    /**
     * Name track: progress goes from -1 to 0 over 67–132 and from 0 back to -1 over 133–198.
     * onDraw draws the name only within 67–198.
     */
    public static final int[] secondNameFrames = {67, 132, 133, 198};
    public static final float[] secondNameScale = {-1, 0, 0, -1};
    public KeyframeTrack secondNameAnim = new KeyframeTrack();

    /**
     * Subtitle track: progress goes in over 84–132 and out over 147–195, and the subtitle is drawn
     * only in 84–195.
     */
    public static final int[] thirdNameFrames = {84, 132, 147, 195};
    public static final float[] thirdNameScale = {-1, 0, 0, -1};
    public KeyframeTrack thirdNameAnim = new KeyframeTrack();

    /**
     * Picture alpha, timed with the block track's two segments.
     */
    public KeyframeTrack alphaAnim = new KeyframeTrack();

    /**
     * Padded bounds of block plus column; returned directly from getFitRect.
     */
    public RectF boundsRect = new RectF();
    public RectF titleRect = new RectF();
    public float titleHeight = 0;
    public float titleWidth = 0;
    public RectF nameRect = new RectF();
    public float nameHeight = 0;
    public float nameWidth = 0;
    public RectF subtitleRect = new RectF();
    public float subtitleHeight = 0;
    public float subtitleWidth = 0;
    public RectF leftBlockRect = new RectF();
    public Paint textPaint = new Paint();

    /**
     * Destination square for the picture, rebuilt on every draw; it is not used as the canvas
     * clip.
     */
    public RectF clipRect = new RectF();

    public HumanResourcesAnimView(Context context) {
        super(context);

        firstNameAnim.addKeyframe(firstNameFrames[0], firstNameFrames[1], firstNameScale[0], firstNameScale[1], new MultiTypeListener(this, 25));
        firstNameAnim.addKeyframe(firstNameFrames[2], firstNameFrames[3], firstNameScale[2], firstNameScale[3], new SwitchingCallback(this, 26));
        secondNameAnim.addKeyframe(secondNameFrames[0], secondNameFrames[1], secondNameScale[0], secondNameScale[1], new androidx.core.view.a_2(this, 28));
        secondNameAnim.addKeyframe(secondNameFrames[2], secondNameFrames[3], secondNameScale[2], secondNameScale[3], new DispatchCallbacks(this, 29));
        thirdNameAnim.addKeyframe(thirdNameFrames[0], thirdNameFrames[1], thirdNameScale[0], thirdNameScale[1], new EditCallbacks(this, 23));
        thirdNameAnim.addKeyframe(thirdNameFrames[2], thirdNameFrames[3], thirdNameScale[2], thirdNameScale[3], new ValueMapper(this, 2));

        // The picture fades from 0 to 255 during the block intro and back to 0 during its outro.
        this.alphaAnim.addKeyframe(firstNameFrames[0], firstNameFrames[1], 0, 255, new TextStyleCallback(this, 28));
        this.alphaAnim.addKeyframe(firstNameFrames[2], firstNameFrames[3], 255, 0, new EditorItemCallbacks(this, 28));

        this.shapePaints = new Paint[3];
        for(int index = 0; index < 3; ++index) {
            this.shapePaints[index] = new Paint();
            this.shapePaints[index].setStyle(Paint.Style.FILL);
            this.shapePaints[index].setAntiAlias(true);
        }

        this.shapePaints[0].setColor(Color.parseColor("#283D7A"));
        this.shapePaints[1].setColor(Color.parseColor("#FFFFFF"));
        this.shapePaints[2].setColor(Color.parseColor("#D2DC30"));

        this.textLayers = new TextAnimView.TextLayer[3];
        // Layer 0 holds the name, layer 1 the subtitle and layer 2 the left-block text, at sizes
        // 100, 50 and 150.
        this.textLayers[0] = new TextAnimView.TextLayer(100f);
        this.textLayers[1] = new TextAnimView.TextLayer(50f);
        this.textLayers[2] = new TextAnimView.TextLayer(150f);

        // LEFT alignment makes the x passed to drawLines the text's left edge, which is why onDraw
        // passes nameRect.left and subtitleRect.left.
        for(int index = 0; index < 3; ++index) {
            this.textLayers[index].setAlign(Paint.Align.LEFT);
        }

        this.textLayers[2].fillPaint.setColor(Color.parseColor("#D2DC30"));
        this.textLayers[2].text = "MR";
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        this.textLayers[0].text = "SANDERS";
        this.textLayers[1].fillPaint.setColor(Color.parseColor("#D2DC30"));
        this.textLayers[1].text = "Human Resources";

        loadPictures();
    }

    @Override
    public void notifyChanged() {

        this.getWidth();
        this.getHeight();

        // A scratch Paint copied from each layer's fill paint does the measuring, so measuring
        // never alters the layers' own paints.
        Paint measurePaint = new Paint();
        measurePaint.set(this.textLayers[2].fillPaint);
        this.titleWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[2].text, '\n'), measurePaint);
        this.titleHeight = this.measureSplit(this.textLayers[2].text, '\n', 15.0F, measurePaint, true);
        measurePaint.set(this.textLayers[0].fillPaint);
        this.nameWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[0].text, '\n'), measurePaint);
        this.nameHeight = this.measureSplit(this.textLayers[0].text, '\n', 15.0F, measurePaint, true);
        measurePaint.set(this.textLayers[1].fillPaint);
        this.subtitleWidth = TextAnimView.maxLineWidth(TextAnimView.splitText(this.textLayers[1].text, '\n'), measurePaint);
        this.subtitleHeight = this.measureSplit(this.textLayers[1].text, '\n', 15.0F, measurePaint, true);
        // The left block pads its text by 30 above and below and 7.5 on each side, which titleRect
        // reproduces. The column stacks name and subtitle with a 15 gap, matching subtitleRect.
        float blockHeight = this.titleHeight + 60.0F;
        float blockWidth = this.titleWidth + 15.0F;
        float columnHeight = this.nameHeight + this.subtitleHeight + 15.0F;
        float columnWidth = Math.max(this.nameWidth, this.subtitleWidth);
        float contentHeight = Math.max(blockHeight, columnHeight);
        float centerX = this.center.x;

        float halfBlockHeight = blockHeight / 2.0F;
        // Block and column together are centred on center.x. For example, a blockWidth of 200 and
        // a columnWidth of 400 put the block's left edge at center.x - 300 and the column's at
        // center.x - 100.
        this.leftBlockRect.set(centerX - (columnWidth + 0 + blockWidth) / 2.0F, this.center.y - halfBlockHeight, centerX - (columnWidth + 0 + blockWidth) / 2.0F + blockWidth, this.center.y + halfBlockHeight);

        this.titleRect.set(this.leftBlockRect.left + 7.5f, this.leftBlockRect.top + 30f, this.leftBlockRect.left + 7.5f + this.titleWidth, this.leftBlockRect.top + 30f + this.titleHeight);
        // The column is centred vertically on center.y, and the name occupies its top.
        this.nameRect.set(this.leftBlockRect.right + 0, this.center.y - columnHeight / 2.0F, this.leftBlockRect.right + 0 + this.nameWidth, this.center.y - columnHeight / 2.0F + this.nameHeight);
        this.subtitleRect.set(this.leftBlockRect.right + 0, this.nameRect.bottom + 15f, this.leftBlockRect.right + 0 + this.subtitleWidth, this.nameRect.bottom + 15f + this.subtitleHeight);

        float boundsLeft = this.center.x - (columnWidth + 0 + blockWidth) / 2.0F;
        float boundsRight = this.center.x + (columnWidth + 0 + blockWidth) / 2.0F;
        float boundsTop = this.center.y - contentHeight / 2.0F;
        float boundsBottom = this.center.y + contentHeight / 2.0F;
        // Pads 5% of each dimension on every side; a 600 by 200 content box becomes 660 by 220.
        this.boundsRect.set(boundsLeft - (boundsRight - boundsLeft) * 0.05F, boundsTop - (boundsBottom - boundsTop) * 0.05F, boundsRight + (boundsRight - boundsLeft) * 0.05F, boundsBottom + (boundsBottom - boundsTop) * 0.05F);

    }

    @Override
    public float getAnimateMaxWidth() {
        return this.boundsRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    /**
     * Returns the live rect, which notifyChanged rewrites in place.
     */
    @Override
    public RectF getFitRect() {
        return this.boundsRect;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float blockProgress = this.firstNameAnim.valueAt(this.currentFrame);
        // Downward offset for the picture: a full block height at progress 1 and none at 0.
        float blockShift = this.leftBlockRect.height() * blockProgress;
        float nameProgress = this.secondNameAnim.valueAt(this.currentFrame);
        // At progress -1 the shift is minus twice the name width, which puts the text entirely
        // left of the clip edge.
        float nameShift = this.nameRect.width() * nameProgress * 2.0F;
        float subtitleProgress = this.thirdNameAnim.valueAt(this.currentFrame);
        float subtitleShift = this.subtitleRect.width() * subtitleProgress * 2.0F;
        float blockLeft = this.leftBlockRect.left;
        float halfBlockHeight = this.leftBlockRect.height() / 2.0F;
        float centerY = this.center.y;
        // Maps the 500-unit destination square to 1.5 times the block height. For example, a
        // 200-high block gives scale 0.6, a 300-unit picture.
        float scale = this.leftBlockRect.height() / 500.0F * 1.5F;
        this.clipRect.set(blockLeft + halfBlockHeight - 250.0F, centerY - 250.0F, blockLeft + halfBlockHeight + 250.0F, centerY + 250.0F);
        canvas.save();
        // The clip starts at the picture's centre x, so sliding text stays hidden until it crosses
        // that line. It ends at the padded bounds.
        canvas.clipRect(blockLeft + halfBlockHeight, this.boundsRect.top, this.boundsRect.right, this.boundsRect.bottom);
        // Outside the track's frame span the name is not drawn at all.
        if (this.secondNameFrames[0] <= this.currentFrame && this.currentFrame <= this.secondNameFrames[3]) {
            this.drawLines(canvas, this.textLayers[0], '\n', this.nameRect.left + nameShift, this.nameRect.centerY(), 15.0F);
        }

        if (this.thirdNameFrames[0] <= this.currentFrame && this.currentFrame <= this.thirdNameFrames[3]) {
            this.drawLines(canvas, this.textLayers[1], '\n', this.subtitleRect.left + subtitleShift, this.subtitleRect.centerY(), 15.0F);
        }

        canvas.restore();
        // Drawn after the clip is restored, so the picture is unclipped and covers the text behind
        // it.
        if (this.hasPicture(0)) {
            canvas.save();
            // The extra -25 lifts the picture 25 above the block centre.
            canvas.translate(0.0F, blockShift - 25.0F);
            this.textPaint.setAlpha((int)this.alphaAnim.valueAt(this.currentFrame));
            canvas.scale(scale, scale, blockLeft + halfBlockHeight, centerY);
            canvas.drawBitmap(this.pictures[0], this.pictureBounds[0], this.clipRect, this.textPaint);
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        return 233;
    }

    @Override
    public int getStillFrame() {
        return 132;
    }
}
