/*
 * Shows an HSV color picker anchored to the bottom of a RelativeLayout. A two-axis panel sets hue
 * along x and saturation along y, and a second strip sets value along y. show sizes the panels and
 * places both cursors from a starting color. Every touch moves a cursor, recomputes the color from
 * the cursor positions, reports it to the listener and paints the preview. Cancel reports the
 * starting color and done reports the current one; both then detach the view from its parent.
 */
package textcolor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;

import app.assets.DensityUtils;

public class ColorPicker implements View.OnClickListener {
    public View hsCursor;
    public View hsPanel;
    public int initialColor;
    public ColorPickerListener listener;
    public int colorId;
    public View root;
    public View colorPreview;
    public View vPanel;
    public View vCursor;
    public float hsHalfX;
    public float hsHalfY;
    public float hsWidth;
    public float hsHeight;
    public float valueHeight;
    public float topOffset;
    public float vHalfY;

    public float hsOffsetX;
    public float hsOffsetY;
    public float vOffsetY;
    public float[] hsv;

    public ColorPicker(RelativeLayout parent, ColorPickerListener listener) {
        // Cursor positions are shifted by these offsets: 10dp across, and 45dp plus 10dp down for
        // both cursors.
        this.topOffset = DensityUtils.dp(45.0f);
        this.hsHalfX = DensityUtils.dp(10.0f);
        this.hsHalfY = DensityUtils.dp(10.0f);
        this.vHalfY = DensityUtils.dp(13.0f);
        this.hsOffsetX = DensityUtils.dp(10.0f);
        this.hsOffsetY = topOffset + DensityUtils.dp(10.0f);
        this.vOffsetY = topOffset + DensityUtils.dp(10.0f);
        this.listener = listener;
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        root = inflater.inflate(R.layout.gz, null, false);
        parent.addView(root);
        RelativeLayout.LayoutParams root_layout_params=(RelativeLayout.LayoutParams) root.getLayoutParams();
        root_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root_layout_params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        root_layout_params.height= DensityUtils.dp(285);
        hsPanel = root.findViewById(R.id.hsPanel);
        vPanel = root.findViewById(R.id.vPanel);
        hsCursor = root.findViewById(R.id.hsCursor);
        vCursor = root.findViewById(R.id.vCursor);
        colorPreview = root.findViewById(R.id.v_color);
        root.findViewById(R.id.cancel_button).setOnClickListener(this);
        root.findViewById(R.id.done_btn).setOnClickListener(this);
        hsPanel.setOnTouchListener((view, motionEvent) -> {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Touches are clamped to the panel, so dragging past an edge pins the cursor there.
            // The half size is subtracted and the offset added, and computeColor reverses both.
            x = Math.max(0.0F, Math.min(hsWidth, x));
            y = Math.max(0.0F, Math.min(hsHeight, y));
            hsCursor.setX(x - hsHalfX + hsOffsetX);
            hsCursor.setY(y - hsHalfY + hsOffsetY);
            if (ColorPicker.this.listener != null) {
                ColorPicker.this.listener.onColorChanged(ColorPicker.this.computeColor(), colorId);
            }
            ColorPicker.this.colorPreview.setBackgroundColor(ColorPicker.this.computeColor());
            // Returning true consumes the gesture, so move events keep arriving.
            return true;
        });
        vPanel.setOnTouchListener((view, motionEvent) -> {
            float y = motionEvent.getY();
            // Clamped to hsHeight, which show sets equal to valueHeight.
            y = Math.max(0.0F, Math.min(hsHeight, y));
            vCursor.setY(y - vHalfY + vOffsetY);
            if (ColorPicker.this.listener != null) {
                ColorPicker.this.listener.onColorChanged(computeColor(), colorId);
            }
            colorPreview.setBackgroundColor(computeColor());
            return true;
        });
    }

    public final int computeColor() {
        // Reads the color back from the cursor positions, so show's posted runnable must have set
        // the sizes first. Example with hsWidth 300 and hsHeight 200: a touch at (150, 50) gives
        // hue 180 and saturation 1 - 50/200 = 0.75. Value is 0 at the top of its strip and 1 at
        // the bottom.
        float h = (this.hsCursor.getX() + this.hsHalfX - this.hsOffsetX) / this.hsWidth * 360.0F;
        float s = 1.0F - (this.hsCursor.getY() + this.hsHalfY - this.hsOffsetY) / this.hsHeight;
        float v = (this.vCursor.getY() + this.vHalfY - this.vOffsetY) / this.valueHeight;
        return Color.HSVToColor(new float[]{h, s, v});
    }

    public void show(int defaultColor, int id) {
        colorId=id;
        initialColor = defaultColor;
        hsv = new float[3];
        Color.colorToHSV(defaultColor, hsv);
        // For this one starting color the value is forced to 1, so the value cursor starts at the
        // bottom of the strip.
        if (defaultColor == -16777216) {
            hsv[2] = 1.0F;
        }
        colorPreview.setBackgroundColor(defaultColor);
        root.setVisibility(View.VISIBLE);
        // Posted so the sizes are read from root after it has been laid out; before that, getWidth
        // and getHeight can be 0.
        root.post(new Runnable() {
            public void run() {
                hsWidth = root.getWidth() - DensityUtils.dp(60.0F);
                // With the 285dp root height set in the constructor, the panel height is 285 - 30
                // - 45 = 210dp.
                hsHeight = root.getHeight() - DensityUtils.dp(30.0F) - topOffset;
                valueHeight = hsHeight;
                // This is the inverse of computeColor: hue 90 on a 300px panel puts x at 75.
                float x = hsWidth * hsv[0] / 360.0F;
                float y = hsHeight * (1.0F - hsv[1]);
                float vY = valueHeight * hsv[2];
                hsCursor.setX(x - hsHalfX + hsOffsetX);
                hsCursor.setY(y - hsHalfY + hsOffsetY);
                vCursor.setY(vY - vHalfY + vOffsetY);
            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.cancel_button) {
            if (this.listener != null) {
                this.listener.onCancel(this.initialColor, colorId);
            }
        }else if (view.getId() == R.id.done_btn) {
            if (this.listener != null) {
                this.listener.onDone(this.computeColor(), colorId);
            }
        }

        // Both buttons end by removing root, after the listener has been told.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }

    }

    public interface ColorPickerListener {
        void onDone(int selectedColor, int colorId);

        void onCancel(int defaultColor, int colorId);

        void onColorChanged(int selectedColor, int colorId);
    }
}
