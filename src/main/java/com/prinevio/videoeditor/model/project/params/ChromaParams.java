/*
 * Holds chroma-key settings: a picked color, a pick position normalised to the item's area, an
 * intensity and a shadow amount, with their ranges and defaults as constants. The two static
 * methods convert the pick position between that normalised form and render coordinates, using the
 * VisibilityParams area, rotation and flip flags. Both methods share one static Matrix. They are
 * synchronized on the class, so concurrent calls cannot overwrite that Matrix while another call
 * is using it.
 */
package com.prinevio.videoeditor.model.project.params;

import android.graphics.Matrix;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import serialization.FieldKey;

import java.util.Arrays;

public class ChromaParams {

    public static final int COLOR_DEF = 0;
    public static final float INTENSITY_MIN = 0;
    public static final float INTENSITY_DEF = 0.5f;
    public static final float INTENSITY_MAX = 2;
    public static final float SHADOW_MAX = 1;
    public static final float SHADOW_MIN = 0;
    public static final float SHADOW_DEF = 0.25f;

    @FieldKey("cs")
    public int pickColor = COLOR_DEF;

    /**
     * Holds x then y as fractions of the area. The array is final, so copies write into it with
     * arraycopy instead of replacing it.
     */
    @FieldKey("ct")
    public final float pickPos[] = new float[] {0.5f, 0.5f};

    @FieldKey("cu")
    public float intensity = INTENSITY_DEF;

    @FieldKey("cv")
    public float shadow = SHADOW_DEF;

    private static final Matrix tempMat = new Matrix();

    /**
     * Flips first, then scales into the area, then rotates by area.r() degrees about the area
     * centre. Example: area x 100, y 50, w 200, h 100 with hFlip set and normPickPos (0.25, 0.5)
     * gives sx 0.75 and the point (250, 100) before the rotation.
     */
    public static synchronized void mapNormPickPos2RenderPos(
            float[] out_renderPickPos, VisibilityParams visibilityParams,
            float[] normPickPos
    ) {
        final AreaF area = visibilityParams.area;
        final float sx = visibilityParams.hFlip ? 1 - normPickPos[0] : normPickPos[0];
        final float sy = visibilityParams.vFlip ? 1 - normPickPos[1] : normPickPos[1];
        out_renderPickPos[0] = area.x() + area.w() * sx;
        out_renderPickPos[1] = area.y() + area.h() * sy;
        final Matrix mat = tempMat;
        mat.reset();
        mat.setRotate(area.r(), area.cx(), area.cy());
        mat.mapPoints(out_renderPickPos);
    }

    /**
     * Undoes the other mapping in reverse order: unrotate, then unscale, then unflip. mapPoints
     * writes into renderPickPos, so the caller's input array ends up holding the unrotated point.
     * A zero area width or height makes the division give infinity or NaN instead of throwing.
     */
    public static synchronized void mapRenderPos2NormPickPos(
            float[] out_normPickPos, VisibilityParams visibilityParams,
            float[] renderPickPos
    ) {
        final AreaF area = visibilityParams.area;
        final Matrix mat = tempMat;
        mat.reset();
        mat.setRotate(-area.r(), area.cx(), area.cy());
        mat.mapPoints(renderPickPos);
        out_normPickPos[0] = (renderPickPos[0] - area.x()) / area.w();
        out_normPickPos[1] = (renderPickPos[1] - area.y()) / area.h();
        if (visibilityParams.hFlip) {
            out_normPickPos[0] = (1 - out_normPickPos[0]);
        }
        if (visibilityParams.vFlip) {
            out_normPickPos[1] = (1 - out_normPickPos[1]);
        }
    }

    /**
     * Every field counts as non-keyframed here, so this simply delegates to copyValue.
     */
    public void copyNotKFProp(ChromaParams o) {
        this.copyValue(o);
    }

    public void copyValue(ChromaParams o) {
        this.pickColor = o.pickColor;
        this.intensity = o.intensity;
        this.shadow = o.shadow;
        System.arraycopy(o.pickPos, 0, this.pickPos, 0, 2);
    }

    public ChromaParams(ChromaParams o) {
        this.pickColor = o.pickColor;
        this.intensity = o.intensity;
        this.shadow = o.shadow;
        System.arraycopy(o.pickPos, 0, this.pickPos, 0, 2);
    }

    public ChromaParams() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChromaParams that = (ChromaParams) o;
        // pickPos is not part of equality, and it is not part of hashCode either.
        return !(pickColor != that.pickColor ||
                Float.compare(that.intensity, intensity) != 0 ||
                Float.compare(that.shadow, shadow) != 0);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
                new Object[]{pickColor, intensity, shadow}
        );
    }

    /**
     * Restores every field to its default, and pickPos goes back to the centre (0.5, 0.5).
     */
    public void reset() {
        this.pickColor = COLOR_DEF;
        this.pickPos[1] = 0.5f;
        this.pickPos[0] = 0.5f;
        this.intensity = INTENSITY_DEF;
        this.shadow = SHADOW_DEF;
    }

}
