package crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.util.DisplayUtils;

/**
 * The crop frame drawn over the preview while a clip or layer is cropped: the area outside the
 * frame is dimmed, the frame gets a border, thirds lines and thick corner and edge-middle marks.
 * CropGestureHandler reads the frame to find the touched handle and moves it with setCropFrame.
 */
public class CropRectView extends View {
    /** Length of the corner marks; also the half size of the touch zone around each handle. */
    public final int cornerLineLen = DisplayUtils.dpToPx(20.0F);
    public final RectF cropFrame = new RectF();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint();
    public final Path maskPath = new Path();

    /** The crop mode (CropMode id): only the free mode can move single edges, so only it shows edge marks. */
    public String cropModeId = "CROP_MODE_FREE";

    public CropRectView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5F));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x99FFFFFF);
        gridPaint.setStrokeWidth(DisplayUtils.dpToPx(0.5F));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(DisplayUtils.dpToPx(4.0F));
        maskPaint.setColor(0x99000000);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setCropFrame(float l, float t, float r, float b) {
        cropFrame.set(l, t, r, b);
        invalidate();
    }

    public void setCropModeId(String cropModeId) {
        this.cropModeId = cropModeId;
        invalidate();
    }

    public float getCropFrameL() {
        return cropFrame.left;
    }

    public float getCropFrameT() {
        return cropFrame.top;
    }

    public float getCropFrameR() {
        return cropFrame.right;
    }

    public float getCropFrameB() {
        return cropFrame.bottom;
    }

    public float getCropFrameW() {
        return cropFrame.width();
    }

    public float getCropFrameH() {
        return cropFrame.height();
    }

    public int getCornerTouchLineLen() {
        return cornerLineLen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropFrame.isEmpty()) {
            return;
        }
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRect(cropFrame, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);

        float l = cropFrame.left, t = cropFrame.top, r = cropFrame.right, b = cropFrame.bottom;
        float w = cropFrame.width(), h = cropFrame.height();
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(l + w * i / 3f, t, l + w * i / 3f, b, gridPaint);
            canvas.drawLine(l, t + h * i / 3f, r, t + h * i / 3f, gridPaint);
        }
        canvas.drawRect(cropFrame, borderPaint);

        float len = Math.min(cornerLineLen, Math.min(w, h) / 2f);
        // corners
        canvas.drawLine(l, t, l + len, t, cornerPaint);
        canvas.drawLine(l, t, l, t + len, cornerPaint);
        canvas.drawLine(r, t, r - len, t, cornerPaint);
        canvas.drawLine(r, t, r, t + len, cornerPaint);
        canvas.drawLine(l, b, l + len, b, cornerPaint);
        canvas.drawLine(l, b, l, b - len, cornerPaint);
        canvas.drawLine(r, b, r - len, b, cornerPaint);
        canvas.drawLine(r, b, r, b - len, cornerPaint);
        if (!"CROP_MODE_FREE".equals(cropModeId)) {
            return;
        }
        // edge middles
        float cx = l + w / 2f, cy = t + h / 2f, half = len / 2f;
        canvas.drawLine(cx - half, t, cx + half, t, cornerPaint);
        canvas.drawLine(cx - half, b, cx + half, b, cornerPaint);
        canvas.drawLine(l, cy - half, l, cy + half, cornerPaint);
        canvas.drawLine(r, cy - half, r, cy + half, cornerPaint);
    }
}
