/*
 * Full-screen popup offering photo, video and cancel choices. Its root layout slides in with
 * showAnim and out with hideAnim. Photo and video taps cast the listener to MediaLibraryActivity
 * and call checkCameraPermission with 0 or 1. dismiss sets dismissing, starts the hide animation
 * and leaves the real window removal to the animation's end callback. showAsDropDown clears the
 * flag again.
 */
package toast;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;

/**
 * 底部显示更多pop
 */
public class MediaTypePopup extends PopupWindow implements View.OnClickListener {

    ///动画
    public Animation showAnim;
    public Animation hideAnim;
    /**
     * True from the start of the hide animation until it ends; any dismiss call in that window
     * returns at once.
     */
    public boolean dismissing = false;

    public FrameLayout contentLayout;
    public TextView photoText;
    public TextView cancelText;
    public LinearLayout rootLayout;

    /**
     * When photo or video is tapped, this must be a MediaLibraryActivity, or the cast in onClick
     * fails.
     */
    public OnPickListener listener;

    public MediaTypePopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.iu, null);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable());
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        setBackgroundDrawable(new ColorDrawable());

        setContentView(view);

        showAnim = AnimationUtils.loadAnimation(context, R.anim.m);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.ah);

        rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
        contentLayout = (FrameLayout)view.findViewById(R.id.fl_content);
        photoText = (TextView)view.findViewById(R.id.picture_tv_photo);
        cancelText = (TextView)view.findViewById(R.id.picture_tv_cancel);

        TextView mTvVideo = (TextView)view.findViewById(R.id.picture_tv_video);

        mTvVideo.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        // Tapping the content area reaches only the animated dismiss at the end of onClick.
        contentLayout.setOnClickListener(this);

    }


    @Override
    public void dismiss() {
        if (dismissing) return;
        dismissing = true;

        rootLayout.startAnimation(hideAnim);
        // This nested call returns immediately because dismissing is already true.
        dismiss();
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // super.dismiss removes the window directly, bypassing this override and its
                // guard.
                MediaTypePopup.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface OnPickListener {
    }



    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        // Photo and video close the popup at once through super.dismiss, without animation, but
        // only when a listener is set. Every tap then falls through to the dismiss call below.
        if (id == R.id.picture_tv_photo) {
            if(listener != null){
                ((MediaLibraryActivity) listener).checkCameraPermission(0);
                super.dismiss();
            }
        }

        if (id == R.id.picture_tv_video) {
            if(listener != null){
                ((MediaLibraryActivity) listener).checkCameraPermission(1);
                super.dismiss();
            }
        }

        // Cancel and the content area are closed only by this animated dismiss.
        dismiss();
    }


    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 and above, the popup is offset by the anchor's screen position plus its
            // height. An anchor at (0, 400) that is 100 px tall gives offsets (0, 500) with bottom
            // gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                showAtLocation(anchor, Gravity.BOTTOM, location[0], location[1] + anchor.getHeight());
            } else {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
            // Clearing the flag lets the next dismiss run its animation.
            dismissing = false;
            rootLayout.startAnimation(showAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
