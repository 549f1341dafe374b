package com.prinevio.videoeditor.widget.timelineview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import callback.AddClickListener;
import callback.RootClickListener;
import app.clicklistener.ViewClickDispatcher;
import app.timeline.TimelineLayout;
import app.ui.misc.MultiClickListener;
import app.util.DisplayUtils;

import com.prinevio.videoeditor.R;

import editor.listeners.ViewClickListener;

/**
 * Context action menu shown in the timeline after a clip is selected.
 * Provides action buttons for the selected clip:
 * - Edit
 * - Copy
 * - Replace
 * - Delete
 * - Back
 * The mode decides whether edit and copy or replace are shown.
 */
public class ClipActionMenu extends FrameLayout {
    public static final int DEFAULT_MODE = 0;
    public LinearLayout copyButton;
    public LinearLayout editButton;
    public LinearLayout replaceButton;
    public MenuCallback callback;
    public Context context;
    public boolean visible = false;

    /**
     * Inflates the action bar and wires up its buttons.
     */
    public ClipActionMenu(@NonNull Context context) {
        super(context, null, 0);
        this.context = context;
        // With a null root, the layout's own layout_ attributes are not applied; addView gives the
        // root default FrameLayout params.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.aw, null, false);
        addView(root);

        editButton = root.findViewById(R.id.edit_btn);
        copyButton = root.findViewById(R.id.copy_btn);
        replaceButton = root.findViewById(R.id.replace_btn);
        View deleteButton = root.findViewById(R.id.delete_btn);

        editButton.setOnClickListener(new MultiClickListener(this, 6));
        copyButton.setOnClickListener(new ViewClickDispatcher(this, 9));
        replaceButton.setOnClickListener(new RootClickListener(this, 8));
        deleteButton.setOnClickListener(new AddClickListener(this, 12));

        ImageView back = root.findViewById(R.id.back_btn);
        // Brought to the front so it draws above any sibling overlapping it.
        back.bringToFront();
        back.setOnClickListener(new ViewClickListener(this, 10));
    }
    /**
     * Hides the button bar by sliding it down over 300ms, then makes it invisible.
     * If the animator is null the call is silently skipped.
     */
    public void hide() {
        if (!visible) {
            return;
        }
        // Flipped before animating, so repeated calls during a slide are ignored.
        visible = false;
        // Slides from 55 dp above MAX_TIMELINE_WIDTH down to MAX_TIMELINE_WIDTH.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                this,
                View.TRANSLATION_Y,
                TimelineLayout.MAX_TIMELINE_WIDTH - DisplayUtils.dpToPx(55),
                TimelineLayout.MAX_TIMELINE_WIDTH);
        if (animator == null) {
            return;
        }
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Rechecked because show() may have run during the slide-down. In that case the
                // menu must stay visible.
                if (!visible)
                    setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows the button bar by sliding it up into view over 300ms.
     * If the animator is null the call is silently skipped.
     */
    public void show() {
        if (visible) {
            return;
        }
        visible = true;
        // Made visible before sliding up so it is drawn throughout the animation.
        setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                this,
                View.TRANSLATION_Y,
                TimelineLayout.MAX_TIMELINE_WIDTH,
                TimelineLayout.MAX_TIMELINE_WIDTH - DisplayUtils.dpToPx(55));

        if (animator == null) {
            return;
        }
        animator.setDuration(300);
        animator.start();
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaceable mode shows Replace only; otherwise Edit and Copy are shown. Delete and Back are
     * never hidden.
     */
    public void setMode(boolean isReplaceable) {
        editButton.setVisibility(isReplaceable ? GONE : VISIBLE);
        copyButton.setVisibility(isReplaceable ? GONE : VISIBLE);
        replaceButton.setVisibility(isReplaceable ? VISIBLE : GONE);
    }

    public interface MenuCallback {
    }
}
