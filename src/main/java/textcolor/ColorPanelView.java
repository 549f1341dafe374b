/*
 * Builds the color panel for a text animation item: it inflates its layout, wires the reset,
 * custom and preset tabs, and switches between the custom swatch area (svColor) and the preset
 * list (rvPreset). Its public fields are state shared with the listeners. PresetSelectListener
 * reads elementViews, animItem and changeListener and sets selectionState to 1.
 * PresetUpdateListener and ResetUpdateListener clear the preset adapter's selection and set
 * selectionState back to 0.
 */
package textcolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.ViewColorPanelBinding;
import com.prinevio.videoeditor.textset.textedit.color.colorpreset.HTColorPresetAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;

import callback.AddClickListener;
import callback.RootClickListener;
import app.clicklistener.ViewClickDispatcher;
import text.TextWrapper;

import java.util.List;

public class ColorPanelView extends RelativeLayout {
    public List<HTBaseElementItem> textItems;
    public List<HTBaseElementItem> shapeItems;
    public ViewColorPanelBinding binding;
    public List<ElementColorView> elementViews;
    public HTTextAnimItem animItem;
    public TextWrapper.ColorChangeListener changeListener;
    public HTColorPresetAdapter presetAdapter;
    public ViewGroup container;
    public boolean presetVisible;
    public int selectionState;

    public ColorPanelView(Context context) {
        super(context, null);
        // The layout is inflated with this view as parent so its root gets RelativeLayout params,
        // but attachToRoot is false, so the root is added by hand on the next line.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_color_panel, this,
                false);
        addView(rootView);
        // The binding has to exist before the click listeners below are attached to its views.
        binding = ViewColorPanelBinding.bind(rootView);

        // Each tab gets a click listener built with this panel and a different integer code: 4, 5
        // and 8.
        binding.tvReset.setOnClickListener(new ViewClickDispatcher(this, 4));
        binding.tvCustom.setOnClickListener(new RootClickListener(this, 5));
        binding.tvPreset.setOnClickListener(new AddClickListener(this, 8));

        // Starts with the custom tab selected, the same tab state that showCustomPanel sets; the
        // visibility of the two areas is left as the layout declares it.
        binding.tvCustom.setSelected(true);
        binding.tvPreset.setSelected(false);
    }

    /**
     * This method and showPresetPanel mirror each other: each sets both visibilities and both tab
     * flags, so the visible area and the selected tab always agree.
     */
    public void showCustomPanel() {
        binding.svColor.setVisibility(View.VISIBLE);
        binding.rvPreset.setVisibility(View.GONE);
        binding.tvCustom.setSelected(true);
        binding.tvPreset.setSelected(false);
    }

    public void showPresetPanel() {
        binding.svColor.setVisibility(View.GONE);
        binding.rvPreset.setVisibility(View.VISIBLE);
        binding.tvCustom.setSelected(false);
        binding.tvPreset.setSelected(true);
    }
}
