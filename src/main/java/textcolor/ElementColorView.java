/*
 * Shows one row for a text or shape element: a label, a tinted type icon, the current color and a
 * strip of preset swatches. bind must run first. It stores the item and listeners, rebuilds the
 * swatches from ColorPresets and pre-selects those similar to the element's color.
 * clearSelectedSwatches and highlightColor later only toggle swatch flags. PresetSelectListener
 * calls them in that order, clearing before it highlights.
 */
package textcolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.ViewElementColorBinding;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTShapeItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.ui.misc.MultiClickListener;
import app.assets.DensityUtils;
import text.TextWrapper;

public class ElementColorView extends RelativeLayout {

    public ViewElementColorBinding binding;
    public HTTextAnimItem textAnimItem;
    public HTBaseElementItem element;
    public TextWrapper.UpdateListener updateListener;
    public TextWrapper.ColorChangeListener changeListener;
    public Bitmap bitmap;

    public ViewGroup container;

    public ElementColorView(Context context) {
        super(context, null);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_element_color, this,
                false);
        addView(rootView);
        binding = ViewElementColorBinding.bind(rootView);

        binding.ivCustom.setOnClickListener(new MultiClickListener(this, 3));
    }

    public void clearSelectedSwatches() {
        if (binding == null) return;
        for (int i = 0; i < binding.llColor.getChildCount(); ++i) {
            // The cast relies on bind, which empties llColor and then adds only ColorSwatchView
            // children.
            ColorSwatchView swatch = (ColorSwatchView) binding.llColor.getChildAt(i);
            // Only swatches that actually change are redrawn.
            if (swatch.selected) {
                swatch.selected = false;
                swatch.invalidate();
            }
        }
    }

    // Loads the icon and replaces its pure white pixels with a light grey
    public final void loadTintedBitmap(int resId) {
        // Only exact opaque white (Color.WHITE) is replaced. Near-white or translucent white
        // pixels keep their value.
        try {
            Bitmap originalBmp = BitmapFactory.decodeResource(this.getResources(), resId);

            int bitmapW = originalBmp.getWidth();
            int bitmapH = originalBmp.getHeight();

            // A fresh ARGB_8888 bitmap is created because setPixels needs a mutable target, and
            // the decoded resource may not be mutable.
            bitmap = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
            // The buffer holds one int per pixel, with the row stride equal to the width. For
            // example, in a 48×48 icon the pixel at x=5, y=2 sits at index 2*48+5 = 101.
            int[] argbPixels = new int[originalBmp.getWidth() * originalBmp.getHeight()];
            originalBmp.getPixels(argbPixels, 0, originalBmp.getWidth(), 0, 0, originalBmp.getWidth(), originalBmp.getHeight());

            // Recycling is safe at this point because the pixels are already copied and the size
            // is cached in bitmapW and bitmapH.
            originalBmp.recycle();
            for (int y = 0; y < bitmapH; y++) {
                for (int x = 0; x < bitmapW; x++) {
                    if (argbPixels[(y * bitmapW) + x] == Color.WHITE) {
                        argbPixels[(y * bitmapW) + x] = 0xfff8f8f8;
                    }
                }
            }

            bitmap.setPixels(argbPixels, 0, bitmapW, 0, 0, bitmapW, bitmapH);
            binding.ivShapeType.setImageBitmap(bitmap);
        } catch (Throwable e) {
            e.toString();
        }
    }

    public void bind(HTTextAnimItem textAnimItem, HTBaseElementItem element, TextWrapper.ColorChangeListener changeListener, TextWrapper.UpdateListener updateListener) {
        this.textAnimItem = textAnimItem;
        this.changeListener = changeListener;
        this.updateListener = updateListener;
        this.element = element;

        // Type 0 is handled as text. Any other type is cast to HTShapeItem and handled as a shape.
        if (element.getElementType() == 0) {
            HTTextItem textItem = (HTTextItem) element;
            // The element index is appended directly to the label string. No separator is added
            // here.
            binding.tvIndex.setText(getContext().getString(R.string.label_text) + element.index);

            loadTintedBitmap(R.drawable.ic_element_text);

        } else {
            HTShapeItem shapeItem = (HTShapeItem) element;
            binding.tvIndex.setText(getContext().getString(R.string.label_shape) + element.index);
            loadTintedBitmap(R.drawable.ic_element_shape);
            // The gradient list is hidden only for shapes. Text rows keep the visibility set in
            // the layout.
            binding.rvGradient.setVisibility(View.GONE);
        }

        binding.ivCurrent.setImageDrawable(new ColorDrawable(element.getColor()));

        // A single click listener, tied to this row, is shared by all of its swatches.
        final SwatchClickListener clickListener = new SwatchClickListener(this);

        int swatchSize = ColorSwatchView.defaultSize;

        int[] colorArray = ColorPresets.instance.getColorArray();
        // The old swatches are removed so that calling bind again does not duplicate the strip.
        binding.llColor.removeAllViews();
        for (int i = 0; i < colorArray.length; ++i) {
            ColorSwatchView swatchView = new ColorSwatchView(getContext());
            swatchView.fillColor = colorArray[i];
            swatchView.listener = clickListener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            // Each swatch gets 4dp on each side, which leaves an 8dp gap between neighbours.
            params.rightMargin = DensityUtils.dpToPx(4.0f);
            params.leftMargin = DensityUtils.dpToPx(4.0f);
            binding.llColor.addView(swatchView, params);

            // This uses the tolerant isSimilarColor match, unlike the exact equality in
            // highlightColor. No invalidate is needed because the new swatches have not been drawn
            // yet.
            if (ColorPresets.isSimilarColor(swatchView.fillColor, element.getColor())) {
                swatchView.selected = true;
            }
        }

    }

    // Shows the given color and marks the swatches that match it
    public void highlightColor(int fillColor) {
        // This method only sets flags and never clears them, so the caller must call
        // clearSelectedSwatches first or earlier highlights will remain.
        if (binding == null) return;

        binding.ivCurrent.setImageDrawable(new ColorDrawable(fillColor));

        // Highlight matching swatches
        for (int j = 0; j < binding.llColor.getChildCount(); ++j) {
            ColorSwatchView swatch = (ColorSwatchView) binding.llColor.getChildAt(j);
            // This is an exact int comparison, alpha included. 0x80FF0000 does not match
            // 0xFFFF0000.
            if (fillColor == swatch.fillColor) {
                swatch.selected = true;
                swatch.invalidate();
            }
        }
    }

}
