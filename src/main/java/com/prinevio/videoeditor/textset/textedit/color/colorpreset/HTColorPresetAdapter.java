/*
 * Shows color presets as rows of swatches and tracks one selected preset. onCreateViewHolder
 * inflates a row and wraps it in a binding, and onBindViewHolder fills the row's panel with one
 * swatch per color and marks the selected row. Taps on a row or a swatch reach selectPreset
 * through ColorPresetClickListener, which redraws the old and new rows.
 */
package com.prinevio.videoeditor.textset.textedit.color.colorpreset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.assets.DensityUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.NteBinding;
import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetStrItem;

import textcolor.ColorSwatchView;

import java.util.List;

public class HTColorPresetAdapter extends HTBaseAdapter<List<HTColorPresetStrItem>> {
  public List<List<HTColorPresetStrItem>> presets;

  /**
   * Taken from presets by selectPreset, so onBindViewHolder can match it by reference; null means
   * no selection.
   */
  public List<HTColorPresetStrItem> selectedPreset;

  public HTColorPresetAdapter(Context context) {}

  public void selectPreset(int position) {
    // indexOf compares with equals, so equal presets resolve to the first; no selection gives -1,
    // which falls back to refreshing row 0.
    int oldPosition = presets.indexOf(selectedPreset);
    if (oldPosition < 0 || oldPosition >= presets.size()) {
      oldPosition = 0;
    }

    // Example: with row 2 selected, tapping row 5 refreshes rows 2 and 5, whereas an out-of-range
    // position clears the selection and refreshes only the old row.
    if (position >= 0 && presets != null && position < presets.size()) {
      selectedPreset = presets.get(position);
      notifyItemChanged(oldPosition);
      notifyItemChanged(position);
    } else {
      selectedPreset = null;
      notifyItemChanged(oldPosition);
    }
  }

  @Override
  public int getItemCount() {
    return presets == null ? 0 : presets.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    viewHolder.colors = presets.get(position);
    // A null preset returns before selection, swatches and click listener are set, so the row
    // keeps what it showed before.
    if (viewHolder.colors == null) {
      return;
    }

    if (viewHolder.colors == selectedPreset) {
      viewHolder.binding.rightPanel.setSelected(true);
    } else {
      viewHolder.binding.rightPanel.setSelected(false);
    }

    ColorPresetItemListener listener = new ColorPresetItemListener(viewHolder);
    for (int i = 0; i < viewHolder.colors.size(); i++) {
      ColorSwatchView view;
      // Swatches already in the panel are reused by index, and new ones are made only when the
      // panel has fewer children than colors.
      if (viewHolder.binding.rightPanel.getChildCount() > i) {
        view = (ColorSwatchView) viewHolder.binding.rightPanel.getChildAt(i);
      } else {
        view = new ColorSwatchView(viewHolder.itemView.getContext());
        int colorSize = DensityUtils.dpToPx(35.0f);
        view.setSize(colorSize);
        int spaceX = DensityUtils.dpToPx(5.0f);
        int spaceY = DensityUtils.dpToPx(5.0f);

        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(colorSize, colorSize);

        // Swatches are laid out in a grid of four columns.
        params.leftMargin = (colorSize * (i % 4)) + (spaceX * ((i % 4) + 1));
        // Example with 35dp swatches and 5dp gaps: i = 5 is column 1, row 1, so both margins are
        // 35 + 10 = 45dp.
        params.topMargin = (colorSize * (i / 4)) + (spaceY * ((i / 4) + 1));
        viewHolder.binding.rightPanel.addView(view, params);
      }
      view.setListener(listener);
      view.fillColor = viewHolder.colors.get(i).getColor();
      // invalidate makes the swatch redraw with its new fill color.
      view.invalidate();
    }

    // Set on each bind, so a click reports the row's current position.
    viewHolder.itemView.setOnClickListener(new ColorPresetClickListener(viewHolder, position));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fp, null, false);
    int id = R.id.ll_color;
    RelativeLayout colorContainer = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    // A layout without ll_color fails here, with the resource name in the message.
    if (colorContainer == null) {
      String missingId;
      missingId = view.getResources().getResourceName(id);

      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    NteBinding binding = new NteBinding((RelativeLayout) view, colorContainer);
    return new ViewHolder(binding);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public NteBinding binding;
    public List<HTColorPresetStrItem> colors;

    public ViewHolder(NteBinding binding) {
      super(binding.leftPanel);
      this.binding = binding;
    }

    public HTColorPresetAdapter getAdapter() {
      return HTColorPresetAdapter.this;
    }
  }
}
