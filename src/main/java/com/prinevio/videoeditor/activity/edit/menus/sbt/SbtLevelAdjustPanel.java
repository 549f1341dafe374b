/*
 * Runs a bottom panel with a seek bar that shows an attachment's place in a list, counted from 1.
 * The constructor inflates the panel and wires its back button and seek bar. Show adds the panel
 * to parentLayout and slides it up, and dismiss slides it down and removes it when the slide ends.
 * Both methods share the animator field, and each one ends any running slide before it starts its
 * own.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.edit.listeners.EditPanelClickListener;
import app.edit.listeners.LevelPanelAnimatorListener;
import app.edit.listeners.NoOpClickListener;
import app.util.DisplayUtils;

import java.util.List;

public class SbtLevelAdjustPanel {

  public interface PanelListener {
  }

  /**
   * The panel is added to and removed from this layout. It is never attached at construction time.
   */
  public final RelativeLayout parentLayout;
  public final ViewGroup root;

  /**
   * Set to true at the start of show and to false at the start of dismiss, before either slide has
   * finished.
   */
  public boolean shown = false;
  /**
   * The slide in progress, or null once dismiss has finished or ended it.
   */
  public Animator animator;

  @BindView(R.id.btn_nav_back)
  public ImageView backBtn;
  @BindView(R.id.seek_bar_level)
  public PopTextSeekBar levelSeekBar;

  public List<AttachmentBase> attachments;
  /**
   * Stays at -1 until show runs. It is also -1 if the attachment is not in the list, because
   * indexOf returns -1.
   */
  public int selectedIndex = -1;
  public AttachmentBase attachment;

  public PanelListener listener;

  public SbtLevelAdjustPanel(Context context, RelativeLayout parentLayout) {
    root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.hx, null);
    // The height is fixed at 100dp, scaled to pixels for the screen.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(100.0f));
    // Pins the panel to the bottom of parentLayout.
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    root.setLayoutParams(layoutParams);
    ButterKnife.bind(this, root);

    this.parentLayout = parentLayout;

    // Setting a listener makes root clickable, so taps on its empty area stop at the panel.
    root.setOnClickListener(NoOpClickListener.INSTANCE);
    backBtn.setOnClickListener(new EditPanelClickListener(this, 1));
    levelSeekBar.setOnProgressChangedListener(new SbtLevelAdjustSeekListener(this));
    // The thumb shows the layer's place, counted from 1 at the bottom.
    levelSeekBar.setThumbTextSu((PopTextSeekBar.ProgressFormatter) progress -> String.valueOf(progress + 1));
  }

  /**
   * Shows the bar over attachments (in layer order, lowest first) at attachment's place, sliding
   * the panel up as dismiss slides it down.
   */
  public void show(List<AttachmentBase> attachments, AttachmentBase attachment) {
    this.attachments = attachments;
    this.attachment = attachment;
    // Sets the slider range to match the list. For three attachments the max is 2, and the thumb
    // text runs from 1 to 3.
    selectedIndex = attachments.indexOf(attachment);
    levelSeekBar.setMax(attachments.size() - 1);
    levelSeekBar.setProgress(selectedIndex);
    shown = true;
    // Ending a running dismiss fires its end listener, which removes root from parentLayout and
    // clears the animator field. The parent check below then adds root back.
    if (animator != null) {
      animator.end();
    }
    // Avoids adding root a second time when show is called while the panel is still attached.
    if (root.getParent() == null) {
      parentLayout.addView(root);
    }
    // Draws the panel above its siblings in parentLayout.
    root.bringToFront();
    // Starts 85dp below the resting spot, within the panel's 100dp height, and moves to 0 over 200
    // ms.
    ObjectAnimator anim = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, DisplayUtils.dpToPx(85.0f), 0);
    animator = anim;
    anim.setDuration(200L);
    anim.addListener(new LevelPanelAnimatorListener(this));
    anim.start();
  }

  public void dismiss() {
    shown = false;
    // Ending a running show jumps it to its final state before the slide down begins.
    if (animator != null) {
      animator.end();
      animator = null;
    }
    final ObjectAnimator anim = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0, DisplayUtils.dpToPx(85.0f));
    animator = anim;
    anim.setDuration(200L);

    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Root leaves parentLayout only after the slide has finished, so the panel stays visible
        // while it moves.
        parentLayout.removeView(root);

        SbtLevelAdjustPanel.this.animator = null;
      }
    });

    anim.start();
  }

}
