/*
 * Draws a rounded color swatch sized by its own width and height fields: a filled rectangle, an
 * outline in strokeColor, and, when selected, the checkerTile bitmap stretched over it. Clicks go
 * to an OnSwatchClickListener. setSize and setRadius resize both the drawing and the layout
 * params, adding 8dp when the swatch is selected.
 */
package textcolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;

import app.assets.DensityUtils;
import app.context.AppContext;

public class ColorSwatchView extends View implements View.OnClickListener {
    /**
     * Fallback edge length, used at construction and whenever setSize gets 0.
     */
    public static int defaultSize = DensityUtils.dp(40.0f);
    public Paint paint;
    public int height;
    public OnSwatchClickListener listener;
    public int width;
    public int fillColor;
    public int strokeColor;
    public int strokeWidth;
    public float fillStrokeWidth;
    public float cornerRadius;
    public boolean selected;
    public RectF bounds;

    /**
     * Decoded once when the class loads and shared by every swatch.
     */
    public static Bitmap checkerTile;
    static {
        checkerTile= BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.l4);
    }

    public ColorSwatchView(Context context) {
        super(context);
        this.width = defaultSize;
        this.height = defaultSize;
        this.fillColor = Color.WHITE;
        this.strokeColor = -6710887;
        this.strokeWidth = 1;
        this.fillStrokeWidth = 8.0f;
        this.selected = false;
        this.bounds = new RectF();
        this.cornerRadius = DensityUtils.dp(5.0f);
        this.setClickable(true);
        this.setOnClickListener(this);
        this.paint = new Paint();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.paint == null) {
            this.paint = new Paint();
        }

        this.paint.setColor(this.fillColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(this.fillStrokeWidth);
        // Bounds come from the width and height fields, not the measured view size, so setSize
        // must keep them and the layout params in step.
        this.bounds.set(0.0F, 0.0F, (float) this.width, (float) this.height);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        // The outline is drawn on the same bounds, over the fill.
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
        // A recycled bitmap is skipped because drawing one throws.
        if (this.selected && checkerTile != null && !checkerTile.isRecycled()) {
            Rect rect=new Rect(0,0,checkerTile.getWidth(),checkerTile.getHeight());
            Rect rfWrite=new Rect(0,0,width,height);
            // The whole tile is scaled into width by height, so it covers the swatch.
            canvas.drawBitmap(checkerTile,rect,rfWrite,paint);
        }
    }

    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onSwatchClick(this);
        }

    }

    public void setListener(OnSwatchClickListener listener) {
        this.listener = listener;
    }

    public void setRadius(int radius) {
        // Takes a radius and sets a square of twice that size: 20 gives 40.
        this.setSize(radius * 2);
    }

    public void setSize(int size) {
        if (size == 0) {
            size= defaultSize;
        }

        // selected must already be set for the 8dp growth; a 40dp swatch then becomes 48dp.
        if (this.selected) {
            this.width = this.height = size + DensityUtils.dp(8.0f);
        } else {
            this.width = this.height = size;
        }

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Frame and Linear parents get fresh params of their own type. A null or RelativeLayout
        // parent is centered. Any other params type is left unchanged.
        if (layoutParams != null && !(layoutParams instanceof RelativeLayout.LayoutParams)) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                this.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                this.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.height));
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.width, this.height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.setLayoutParams(params);
        }

        // Redraws with the new size.
        this.invalidate();
    }


    public interface OnSwatchClickListener {
        void onSwatchClick(ColorSwatchView v);
    }
}
