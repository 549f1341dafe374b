/*
 * Second-level panel that edits a clip's background: a blur amount set with a seek bar and a solid
 * colour chosen from a horizontal list. Edits go into one shared clipBg, and the listener hears
 * each change at once. When the seek bar is released, an UpdateClipBgOp is executed with a before
 * snapshot and the current value, so the change goes through the menu's op manager. On dismiss, if
 * applyToAll is set, the current clip's background is applied to every clip through
 * ApplyClipBgToAllClip. The listener must be a ClipEditMenu.BgPanelCallback, or each cast throws
 * ClassCastException.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callback2.ViewClickDispatcher;

import listeners.ClickDispatcher;
import listeners.ClickDispatcherTwo;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.config.color.ColorConfig;
import com.prinevio.videoeditor.config.ui.RoundColorView;
import com.prinevio.videoeditor.model.op.clip.ApplyClipBgToAllClip;
import com.prinevio.videoeditor.model.op.clip.UpdateClipBgOp;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.ClipBg;
import com.prinevio.videoeditor.widget.OkSeekBar;

import app.util.DisplayUtils;

import app.editor.listeners.EditMenuBase;

import math.MathUtils;

import app.clicklistener.ClipColorClickListener;
import app.clicklistener.SecondLevelPanel;

import app.feature.TimelineEditor;

import util.StringUtils;

/**
 * Second-level panel that edits a clip background: a blur amount and a solid colour from a
 * horizontal list. Edits go into clipBg and are reported to the listener, which is cast to
 * ClipEditMenu.BgPanelCallback.
 */
public class BackgroundEditPanel extends SecondLevelPanel {

  // ui
  public ViewGroup rootView;
  @BindView(R.id.blur_container)
  public ViewGroup blurContainer;
  @BindView(R.id.seek_bar)
  public OkSeekBar seekBar;
  @BindView(R.id.color_container)
  public ViewGroup colorContainer;
  @BindView(R.id.color_rv)
  public RecyclerView colorRV;
  @BindView(R.id.tab_view)
  public ViewGroup tabView;
  @BindView(R.id.blur_btn)
  public TextView blurBtn;
  @BindView(R.id.color_btn)
  public TextView colorBtn;
  @BindView(R.id.btn_nav_back)
  public ImageView backBtn;

  /**
   * Edited in place rather than replaced, so the listener and the ops get this same object; a
   * before state is kept only as a copy made with the copy constructor.
   */
  public final ClipBg clipBg = new ClipBg();

  public BackgroundEditPanelListener listener;

  public ColorAdapter colorAdapter;

  /**
   * When true at dismiss, the current clip's background is pushed to all clips; both onPrepare and
   * onDismiss set it to true.
   */
  public boolean applyToAll;

  @SuppressLint("ClickableViewAccessibility")
  public BackgroundEditPanel(Context context, @NonNull EditMenuBase owner) {
    super(owner);
    // Inflated with no parent; every @BindView field stays null until the bind call on the next
    // line.
    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ia, null);

    ButterKnife.bind(this, rootView);

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      // Snapshot taken at the start of each drag, so one drag becomes at most one op.
      public ClipBg startBg;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          // Progress maps to a blur from 0 to 1: progress 45 gives 0.45, and any value over 100 is
          // clamped to 1. Programmatic changes (fromUser false) leave clipBg untouched.
          clipBg.blur = MathUtils.clamp(progress / 100f, 0f, 1f);
          if (listener != null) {
            ((ClipEditMenu.BgPanelCallback) listener).onBgChanged(clipBg, false);
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // A copy is needed because clipBg changes in place; without it the start and end would be
        // the same object, the equality check would always match and no op would be recorded.
        startBg = new ClipBg(clipBg);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The op is skipped when the snapshot and the current background compare equal, so a touch
        // without movement adds no undo step.
        if (listener != null && !StringUtils.isEqual(startBg, clipBg)) {
          ClipEditMenu menu = ((ClipEditMenu.BgPanelCallback) listener).menu;
          menu.opManager.execute(new UpdateClipBgOp(menu.currentClip.id, startBg, clipBg, 2));
        }
      }
    });

    // The colour array is read once here; the adapter keeps that array for its whole life.
    colorAdapter = new ColorAdapter(ColorConfig.getColorConfigsAsArray());

    colorRV.setLayoutManager(new LinearLayoutManager(colorRV.getContext(), RecyclerView.HORIZONTAL, false));
    colorRV.setAdapter(colorAdapter);

    blurBtn.setOnClickListener(new ClickDispatcher(this, 1));
    colorBtn.setOnClickListener(new ClickDispatcherTwo(this, 4));
    backBtn.setOnClickListener(new ViewClickDispatcher(this, 2));


  }

  public interface BackgroundEditPanelListener {
  }

  @Override
  public void onDismiss() {

    if (listener != null) {
      ClipEditMenu.BgPanelCallback callback = (ClipEditMenu.BgPanelCallback) listener;
      if (applyToAll) {
        // The clip list is read before the op runs, so the map holds each clip's background as it
        // is before the change.
        TimelineEditor projectManager = callback.menu.editorData.timelineEditor;
        // current background of every clip, keyed by clip id
        SparseArray<ClipBg> clipBgs = new SparseArray<>();
        for (ClipBase clip : projectManager.project.clips) {
          clipBgs.put(clip.id, clip.clipBg);
        }
        ClipEditMenu menu = callback.menu;
        // The source is the current clip's stored background, not this panel's clipBg.
        menu.opManager.execute(new ApplyClipBgToAllClip(menu.currentClip.clipBg, clipBgs));
      }
    }

    applyToAll = true;
  }

  @Override
  public void onPrepare() {

    applyToAll = true;
  }

  @Override
  public int getPanelWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  public int getPanelHeight() {
    // A fixed 90 dp strip converted to pixels for the current screen density.
    return DisplayUtils.dpToPx(90.0F);
  }

  @Override
  public ViewGroup getPanelView() {
    return rootView;
  }

  /**
   * Hides the tab row and shows one container by type: type 3 shows blur and hides colour, type 0
   * does the reverse, and any other type leaves both containers as they were.
   */
  public final void updateTabVisibility() {
    tabView.setVisibility(View.INVISIBLE);
    if (clipBg.type == 3) {
      colorContainer.setVisibility(View.INVISIBLE);
      blurContainer.setVisibility(View.VISIBLE);
    } else if (clipBg.type == 0) {
      blurContainer.setVisibility(View.INVISIBLE);
      colorContainer.setVisibility(View.VISIBLE);
    }
  }

  public class ColorAdapter extends RecyclerView.Adapter {

    public int[] colors;

    public ColorAdapter(int[] colors) {
      this.colors = colors;
    }

    @Override
    public int getItemViewType(int position) {
      // Every row has the same layout, and its id is used as the view type so onCreateViewHolder
      // can inflate it directly.
      return R.layout.dn;
    }

    @Override
    public int getItemCount() {
      // A null array gives an empty list instead of a NullPointerException.
      return colors == null ? 0 : colors.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = androidx.appcompat.view.b_2.inflate(rootView, viewType, parent, false);
      return new ColorItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rvH, int position) {
      ColorItem item = (ColorItem) rvH;
      int color = colors[position];
      // A row is highlighted only when its colour int exactly equals pureColor, so the list must
      // be rebound after pureColor changes to move the highlight.
      final boolean selected = color == clipBg.pureColor;
      item.colorView.setColor(color);
      item.colorView.setSelected(selected);
      // A new listener is set on each bind, so a recycled row always carries the colour of its
      // current position.
      item.itemView.setOnClickListener(new ClipColorClickListener(item, color));
    }
  }

  public class ColorItem extends RecyclerView.ViewHolder {
        /** The enclosing BackgroundEditPanel. */
        public final BackgroundEditPanel panel = BackgroundEditPanel.this;

    /**
     * The round swatch found in each row by id; it must exist in the row layout or binding fails
     * with a NullPointerException.
     */
    public final RoundColorView colorView;

    public ColorItem(@NonNull View itemView) {
      super(itemView);
      colorView = itemView.findViewById(R.id.v_color);
    }
  }

}
