/*
 * Animates a link badge over 310 frames: an icon that scales in and turns, beside three stacked
 * rounded pills that grow from the left and shrink back. The link text is revealed as the front
 * pill opens. The constructor builds five two-keyframe tracks and the paints. notifyChanged
 * measures the text and lays out the pill, icon, text area and fit rect, and it must run before
 * onDraw or getAnimateMaxWidth for the sizes to be valid. onDraw samples every track at
 * currentFrame and turns the values into pill widths, an icon transform and a text clip.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;
import app.anim.reveal.CallbackAdapter;
import app.callback2.PanelCallbacks;
import app.edit.listeners.EditCallbacks;
import app.edit.listeners.SbtEditCallback;
import keyframe.KeyframeTrack;

public class YoutubeLinkView extends TextAnimView {

    // Frame ranges and values for the icon scale, the icon rotation and the three pill reveals

    public static final int expandKeyFrames[] = {0, 60, 250, 310};
    /**
     * Used as scale factors, not alpha: the icon grows from 0 to 1 over frames 0–60, holds, then
     * shrinks to 0 over frames 250–310.
     */
    public static final float expandAlphaValues[] = {0f, 1f, 1f, 0f};

    public static final int slideKeyFrames[] = {0, 60, 250, 310};
    /**
     * Rotation angles in degrees: the icon turns from −77 to 0 on entry and back to −77 on exit.
     */
    public static final float slideOffsetValues[] = {-100 * 0.77f, 0f, 0f, -100 * 0.77f};

    /**
     * Pill windows: white opens over 55–151 and closes over 152–248, red over 50–146 and 164–260,
     * and dark red over 43–139 and 171–267. The pills therefore open back to front and close front
     * to back, a few frames apart.
     */
    public static final int fadeFrames[] = {55, 250 - 99, 250 - 98, 250 - 2};
    public static final int fadeOutFrames[] = {55 - 5, 250 - 104, 250 - 86, 250 + 10};
    public static final int rotateFrames[] = {55 - 12, 250 - 111, 250 - 79, 250 + 17};
    public static final float fadeAlphaValues[] = {0f, 1f, 1f, 0f};

    public RectF textBounds = new RectF(); // fit rect around icon and pill
    public RectF clipBounds = new RectF(); // area the text is drawn in
    public float textHeight;
    public float textWidth;
    public RectF conBounds = new RectF(); // pill bounds
    public RectF localConBounds = new RectF(); // icon bounds
    public KeyframeTrack expandTimeline = new KeyframeTrack();
    public KeyframeTrack slideTimeline = new KeyframeTrack();
    public KeyframeTrack fadeTimeline = new KeyframeTrack();
    public KeyframeTrack fadeOutTimeline = new KeyframeTrack();
    public KeyframeTrack logoTimeline = new KeyframeTrack();

    public YoutubeLinkView(Context context) {
        super(context);

        /* Icon scale */
        expandTimeline.addKeyframe(
                expandKeyFrames[0],
                expandKeyFrames[1],
                expandAlphaValues[0],
                expandAlphaValues[1],
                new EasingDelegate(this, 1)
        );
        expandTimeline.addKeyframe(
                expandKeyFrames[2],
                expandKeyFrames[3],
                expandAlphaValues[2],
                expandAlphaValues[3],
                new EditCallbacks(this, 29)
        );
        /* Icon rotation */
        slideTimeline.addKeyframe(
                slideKeyFrames[0],
                slideKeyFrames[1],
                slideOffsetValues[0],
                slideOffsetValues[1],
                new DelegatingMapper(this, 4)
        );
        // MultiCurveMapper mode 0 here and ViewCurveMapper mode 0 below both cast their view to
        // YoutubeLinkView and return its easeInOutCubic.
        slideTimeline.addKeyframe(
                slideKeyFrames[2],
                slideKeyFrames[3],
                slideOffsetValues[2],
                slideOffsetValues[3],
                new MultiCurveMapper(this, 0)
        );
        /* Reveal of the white pill and the text */
        fadeTimeline.addKeyframe(
                fadeFrames[0],
                fadeFrames[1],
                fadeAlphaValues[0],
                fadeAlphaValues[1],
                new ViewCurveMapper(this, 0)
        );
        fadeTimeline.addKeyframe(
                fadeFrames[2],
                fadeFrames[3],
                fadeAlphaValues[2],
                fadeAlphaValues[3],
                new SwitchCallback(this, 1)
        );
        /* Reveal of the red pill */
        fadeOutTimeline.addKeyframe(
                fadeOutFrames[0],
                fadeOutFrames[1],
                fadeAlphaValues[0],
                fadeAlphaValues[1],
                new PanelCallbacks(this, 27)
        );
        fadeOutTimeline.addKeyframe(
                fadeOutFrames[2],
                fadeOutFrames[3],
                fadeAlphaValues[2],
                fadeAlphaValues[3],
                new SbtEditCallback(this, 22)
        );
        /* Reveal of the dark red pill */
        logoTimeline.addKeyframe(
                rotateFrames[0],
                rotateFrames[1],
                fadeAlphaValues[0],
                fadeAlphaValues[1],
                new CallbackAdapter(this, 28)
        );
        logoTimeline.addKeyframe(
                rotateFrames[2],
                rotateFrames[3],
                fadeAlphaValues[2],
                fadeAlphaValues[3],
                new androidx.core.view.inputmethod.a_2(this, 29)
        );

        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        for (int i = 0; i < shapePaints.length; i++) {
            shapePaints[i].setStyle(Paint.Style.FILL);
            shapePaints[i].setAntiAlias(true);
        }

        // Index 0 is white, 1 is red and 2 is dark red. Paint 0 is also the paint the icon bitmap
        // is drawn with.
        shapePaints[0].setColor(Color.parseColor("#FFFFFF"));
        shapePaints[1].setColor(Color.parseColor("#F62530"));
        shapePaints[2].setColor(Color.parseColor("#B31D25"));

        // Text Layer Setup

        textLayers = new TextLayer[]{ new TextLayer(100) };
        textLayers[0].fillPaint.setColor(Color.parseColor("#838383"));
        textLayers[0].setAlign(Paint.Align.LEFT);
        textLayers[0].text = "youtube.com/";

        loadPictures();
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint(); // copy of the text paint used for measuring
        paint.set(textLayers[0].fillPaint);
        String[] lines = splitText(textLayers[0].text, '\n');
        textWidth = maxLineWidth(lines, paint);
        // The 20f here matches the value passed to drawLines in onDraw, so change both together.
        textHeight = measureSplit(textLayers[0].text, '\n', 20f, paint, true);

        // Pill height and widths derived from the text size
        float localPadding = textHeight + 100 * 1.6f;
        // Worked example with textHeight 40 and textWidth 300: localPadding 200 is both the pill
        // height and the icon side, and localConWidth is 700.
        float localConWidth = textWidth + 400;
        // Pill and icon are centered together around the view center
        float globalConWidth = localConWidth + localPadding / 2;
        // In the example globalConWidth 800 is the pill width, and globalPadding (800 + 100) / 2 =
        // 450 is half the span from the icon's left to the pill's right. That span therefore runs
        // from center.x − 450 to center.x + 450.
        float globalPadding = (globalConWidth + localPadding / 2) / 2;
        // In the example the pill runs from center.x − 350 to center.x + 450 and is 200 tall. The
        // icon square runs from center.x − 450 to center.x − 250, so its right half overlaps the
        // pill's left end.
        conBounds.set(center.x - globalPadding + localPadding / 2, center.y - localPadding / 2, globalConWidth + (center.x - globalPadding + localPadding / 2), center.y + localPadding / 2);
        localConBounds.set(center.x - globalPadding, center.y - localPadding / 2, localPadding + (center.x - globalPadding), center.y + localPadding / 2);

        // Enlarge the icon bounds three times around their center
        float logoWidth = localConBounds.width() * 3;
        float logoHeight = localConBounds.height() * 3;
        localConBounds.set(
                localConBounds.centerX() - logoWidth / 2, localConBounds.centerY() - logoHeight / 2, localConBounds.centerX() + logoWidth / 2, localConBounds.centerY() + logoHeight / 2);
        // In the example the icon becomes a 600 square centred on (center.x − 350, center.y) and
        // then moves 80 up, reaching well above and below the pill.
        localConBounds.offset(0, -80);

        // Text area, right-aligned inside the pill
        clipBounds.set(conBounds.right - 200 - textWidth, center.y - textHeight / 2, conBounds.right - 200, center.y + textHeight / 2);

        // Overall bounds of icon and pill, with some padding
        textBounds.set(localConBounds.left,
                conBounds.top, conBounds.right, conBounds.bottom);
        // In the example the text area runs from center.x − 50 to center.x + 250, ending 200
        // before the pill's right edge. For the fit rect, dx = 1100·0.05 = 55 and dy = 200·0.05 =
        // 10.
        float dx = (conBounds.right - localConBounds.left) * 0.05f;
        float dy = (conBounds.bottom - conBounds.top) * 0.05f;
        textBounds.left -= dx;
        // The left edge moves in by a net 145 (−55 + 200), to center.x − 505 in the example, so it
        // sits inside the enlarged icon. Vertically the rect follows the pill only.
        textBounds.left += 200;
        textBounds.top -= dy;
        textBounds.right += dx;
        textBounds.bottom += dy;
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public float getAnimateMaxWidth() {
        // Zero until notifyChanged first fills textBounds.
        return textBounds.width();
    }

    @Override
    public RectF getFitRect() {
        return textBounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without picture 0 no pills or icon are drawn, but the text below still is.
        if (hasPicture(0)) {
            // Values of animation for this frame
            float scale = expandTimeline.valueAt(currentFrame);
            float angle = slideTimeline.valueAt(currentFrame);
            float alpha1 = fadeTimeline.valueAt(currentFrame);
            float alpha2 = fadeOutTimeline.valueAt(currentFrame);
            float alpha4 = logoTimeline.valueAt(currentFrame);

            // Pills grow from the left, each one covered by the next
            if (alpha2 < 1 && alpha4 > 0) {
                canvas.drawRoundRect(conBounds.left, conBounds.top, conBounds.left
                        + (conBounds.right - conBounds.left) * alpha4, conBounds.bottom, 45, 45, shapePaints[2]);
            }

            if (alpha1 < 1 && alpha2 > 0) {
                canvas.drawRoundRect(conBounds.left, conBounds.top, conBounds.left
                        + (conBounds.right - conBounds.left) * alpha2, conBounds.bottom, 45, 45, shapePaints[1]);
            }

            if (alpha1 > 0) {
                canvas.drawRoundRect(conBounds.left, conBounds.top, conBounds.left
                        + (conBounds.right - conBounds.left) * alpha1, conBounds.bottom, 45, 45, shapePaints[0]);
            }

            // Scale and rotate the icon
            canvas.save();
            canvas.scale(scale, scale, localConBounds.centerX(), localConBounds.centerY());
            canvas.rotate(angle, localConBounds.centerX(), localConBounds.centerY());
            canvas.drawBitmap(pictures[0], pictureBounds[0], localConBounds, shapePaints[0]);
            canvas.restore();
        }

        // Text is revealed together with the white pill
        float fadeAmount = fadeTimeline.valueAt(currentFrame);
        // The text edge trails the white pill's edge by 100. In the example (pill left at center.x
        // − 350, width 800, text from center.x − 50) the text appears only once the track value
        // exceeds 0.5.
        float clipRight = conBounds.left + (conBounds.right - conBounds.left) * fadeAmount - 100;
        if (clipRight > clipBounds.left) {
            canvas.save();
            canvas.clipRect(conBounds.left, conBounds.top, clipRight, conBounds.bottom);
            drawLines(canvas, textLayers[0], '\n', clipBounds.left, clipBounds.centerY(), 20f);
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        // Matches frame 310, where the expand and slide tracks end.
        return 310;
    }

    @Override
    public int getStillFrame() {
        // 151 is fadeFrames[1] (250 − 99), the frame where the white pill finishes opening.
        return 151;
    }
}
