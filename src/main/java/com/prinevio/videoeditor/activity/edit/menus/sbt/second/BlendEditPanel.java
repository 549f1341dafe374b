/*
 * Second-level panel that picks a blend mode from a horizontal list and sets its opacity with a
 * pop-up seek bar. onPrepare registers the panel on the default event bus, shows the seek bar at
 * the current opacity and installs its listener. While the user drags, the listener hears each
 * change at once; on release, an UpdateAttBlendOp is executed with the menu's attachment id, the
 * keyframe being edited, the edit time and the before and after parameters. onDismiss hides the
 * bar, removes its listener and unregisters from the bus, so the two calls must be paired. While
 * registered, the panel re-centres the selected item on request and refreshes the list on Counter
 * events.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.misc.Counter;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callback2.ActionClickListener;
import app.callback2.PanelCallbacks;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.event.ScrollToSelectedItemEvent;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.blend.BlendConfig;
import com.prinevio.videoeditor.config.ui.ResConfigRvAdapter;
import com.prinevio.videoeditor.model.op.att.UpdateAttBlendOp;
import com.prinevio.videoeditor.model.project.params.BlendParams;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.util.DisplayUtils;

import app.editor.listeners.EditMenuBase;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.clicklistener.SecondLevelPanel;

public class BlendEditPanel extends SecondLevelPanel {
  // config
  public static final int defaultValue;

  // ui
  public ViewGroup rootView;
  @BindView(R.id.rv)
  public RecyclerView rv;
  @BindView(R.id.blend_seek_bar)
  public PopTextSeekBar blendSeekBar;
  @BindView(R.id.btn_nav_back)
  public ImageView backBtn;

  /**
   * Edited in place; the seek bar reads and writes its opacity, and only copies serve as before
   * snapshots.
   */
  public final BlendParams blendParams = new BlendParams();

  public BlendEditPanelListener listener;
  public final ResConfigRvAdapter<BlendConfig> configAdapter;

  static {
    defaultValue = 0;
  }

  public BlendEditPanel(@NonNull Context context, @NonNull EditMenuBase owner) {
    super(owner);

    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ef, null);
    ButterKnife.bind(this, rootView);

    // The adapter gets its data and callback before it is attached to the list.
    configAdapter = new ResConfigRvAdapter<>(context);
    configAdapter.setData(BlendConfig.getConfigs());
    configAdapter.setCb(new PanelCallbacks(this, 3));
    rv.setAdapter(configAdapter);
    configAdapter.setRv(rv);
    rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveScrollToSelectedItemEvent(ScrollToSelectedItemEvent event) {
    // Centres the currently selected blend on request, without animation.
    BlendConfig selectedItem = configAdapter.getSelectedItem();
    int selectedIndex = configAdapter.indexOf(selectedItem);
    configAdapter.scrollToPositionCenter(selectedIndex, false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRecvBillingEvent(Counter event) {
    // Redraws every row so items can change how they look after the event.
    if (configAdapter != null) {
      configAdapter.notifyDataSetChanged();
    }
  }

  public interface BlendEditPanelListener {
  }


  @Override
  public void onDismiss() {
    blendSeekBar.setVisibility(View.INVISIBLE);
    blendSeekBar.setOnProgressChangedListener(null);
    // Paired with the register call in onPrepare; without it the panel would keep receiving events
    // while hidden.
    MyApplication.eventBusDef().unregister(this);
  }

  @Override
  public void onPrepare() {

    // The guard is needed because EventBus throws if the same subscriber is registered twice, for
    // example when the panel is prepared again without being dismissed.
    if (!MyApplication.eventBusDef().isRegistered(this)) {
      MyApplication.eventBusDef().register(this);
    }

    blendSeekBar.setVisibility(View.VISIBLE);
    // Opacity 0.35 shows as 35; the int cast truncates, so 0.357 also shows as 35.
    blendSeekBar.setProgress((int) (100 * blendParams.opacity));
    blendSeekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {
      public BlendParams startParams;

      @Override
      public void onStartTrackingTouch(PopTextSeekBar seekBar) {
        // Copied at the start of each drag so the op gets the state before the change.
        startParams = new BlendParams(blendParams);
      }

      @Override
      public void onProgressChanged(PopTextSeekBar seekBar, int intValue, float val, boolean fromUser) {
        if (fromUser) {
          // The inverse of the setProgress mapping: 35 becomes 0.35. Changes made in code
          // (fromUser false) do not touch the parameters.
          blendParams.opacity = intValue / 100f;
          if (listener != null) {
            ((SbtEditMenu.BlendCallback) listener).onBlendChanged(blendParams, true);
          }
        }
      }

      @Override
      public void onStopTrackingTouch(PopTextSeekBar seekBar, int intValue, float val) {
        // No op is recorded if no drag started; when a drag did start, release records an op even
        // if the value came back to where it began.
        if (startParams != null && listener != null) {
          SbtEditMenu menu = ((SbtEditMenu.BlendCallback) listener).menu;
          menu.opManager.execute(new UpdateAttBlendOp(menu.att.id, menu.editingKf, menu.editingTime, startParams, blendParams));
        }
      }

      @Override
      public void onProgressChangedFinally(PopTextSeekBar seekBar, int intValue, float val, boolean fromUser) {
      }
    });

    // Set again on each prepare; the back button keeps this listener after dismiss.
    backBtn.setOnClickListener(new ActionClickListener(this, 1));
  }

  @Override
  public int getPanelWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  public int getPanelHeight() {
    // A fixed 100 dp strip converted to pixels for the current screen density.
    return DisplayUtils.dpToPx(100.0F);
  }

  @Override
  public ViewGroup getPanelView() {
    return rootView;
  }


}
