/*
 * A second-level panel whose seek bar sets the playback speed of the hype text being edited, from
 * 0.25x to 4x. Bar progress maps linearly to speed through progressToSpeed, and setSpeed maps a
 * speed back to progress. During a drag, each user move previews the speed through the attachment
 * editor and shows a ratio toast. On release, one UpdateHypeTextParamsOp goes from the speed at
 * touch start to the final speed. Every use of host3 casts it to SbtEditMenuSpeedHost; while host3
 * is null the bar still moves, but nothing is previewed or stored.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenuSpeedHost;
import com.prinevio.videoeditor.model.op.OpManager;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.editor.listeners.EditMenuBase;
import editor.attachment.AttachmentEditor;
import math.MathUtils;
import app.clicklistener.SecondLevelPanel;
import app.util.DisplayUtils;
import app.util.ToastUtils;
import app.util.VibrationHelper;

import java.util.Locale;

public class HTSpeedEditPanel extends SecondLevelPanel {

    @BindView(R.id.seek_bar)
    public PopTextSeekBar seekBar;
    @BindView(R.id.tv_label_min)
    public TextView tvLabelMin;
    @BindView(R.id.tv_label_max)
    public TextView tvLabelMax;

    public SpeedEditHost host3;
    /**
     * Bounds kept while dragging, apart from the fixed 0.25 to 4 mapping. Raising minSpeed makes
     * drags below it snap back to it with a toast.
     */
    public double minSpeed = 0.25;
    public double maxSpeed = 4;
    public final ViewGroup rootView;

    /**
     * The committed speed. It is read at touch start as the op's old value, replaced on release,
     * and pushed to the bar in onPrepare.
     */
    public double speed;

    public HTSpeedEditPanel(@NonNull Context context, @NonNull EditMenuBase menu) {
        super(menu);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gu, null);
        ButterKnife.bind(this, rootView);

        // The bubble and the thumb both show the mapped speed with two decimals and an x suffix.
        seekBar.setBubbleTextSu(progress -> String.format(Locale.US, "%.2fx", progressToSpeed(this, progress)));
        seekBar.setThumbTextSu(progress -> String.format(Locale.US, "%.2fx", progressToSpeed(this, progress)));

        seekBar.setOnProgressChangedListener(new PopTextSeekBar.OnProgressChangedListener() {

            // startSpeed keeps the speed from before the gesture for the op's old value; lastSpeed
            // holds the most recent previewed value.
            double startSpeed;
            double lastSpeed;

            @Override
            public void onStartTrackingTouch(PopTextSeekBar seekBar) {
                startSpeed = speed;
                lastSpeed = speed;

                if (host3 != null) {
                    ((SbtEditMenuSpeedHost) host3).owner.activity.showRatioToast(lastSpeed);
                }
            }

            @Override
            public void onProgressChanged(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    double speed = progressToSpeed(HTSpeedEditPanel.this, progress);
                    double startOffset = Math.abs(speed - 1);
                    double offset = Math.abs(lastSpeed - 1);
                    // Vibrates when the drag lands exactly on 1x, giving a tactile mark for normal
                    // speed.
                    if (MathUtils.DoubleCompare.isEqual(speed, 1)) {
                        VibrationHelper.getInstance().vibrate(60L);
                    }
                    // Out-of-range values are clamped and the thumb is moved back to the bound;
                    // only the low side shows a toast.
                    if (speed < minSpeed) {
                        speed = minSpeed;
                        setSpeed(minSpeed);
                        ToastUtils.show(seekBar.getContext().getString(R.string.u7));
                    } else if (speed > maxSpeed) {
                        speed = maxSpeed;
                        setSpeed(maxSpeed);
                    }

                    lastSpeed = speed;

                    if (host3 != null) {
                        SbtEditMenuSpeedHost host = (SbtEditMenuSpeedHost) host3;
                        host.owner.activity.showRatioToast(speed);
                        SbtEditMenu menu = host.owner;
                        AttachmentEditor attachmentEditor = menu.editorData.filterEditor;
                        HypeText text = host.hypeText;
                        // Preview only, through the attachment editor; no op is executed until
                        // onStopTrackingTouch.
                        attachmentEditor.setHypeTextItem(menu, 0, text.id, text.htTextAnimItem, speed);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(PopTextSeekBar seekBar, int progress, float progressFloat) {
                // Reads the bar's own progress rather than the callback argument, then clamps as
                // the drag does, so the stored speed stays within minSpeed to maxSpeed.
                speed = progressToSpeed(HTSpeedEditPanel.this, HTSpeedEditPanel.this.seekBar.getProgress());
                if (speed < minSpeed) {
                    speed = minSpeed;
                    setSpeed(minSpeed);
                } else if (speed > maxSpeed) {
                    speed = maxSpeed;
                    setSpeed(maxSpeed);
                }
                if (host3 != null) {
                    SbtEditMenuSpeedHost host = (SbtEditMenuSpeedHost) host3;
                    OpManager opManager = host.owner.opManager;
                    HypeText text = host.hypeText;
                    HTTextAnimItem animItem = text.htTextAnimItem;
                    // One op covers the whole gesture. Both sides get the same anim item and only
                    // the speed differs, from startSpeed to the clamped final value.
                    opManager.execute(new UpdateHypeTextParamsOp(text.id, animItem, startSpeed, animItem, speed, 14));
                    host.owner.activity.hideRatioToast();
                }
            }

            @Override
            public void onProgressChangedFinally(PopTextSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        // The labels show the fixed ends of the mapping, not minSpeed and maxSpeed.
        tvLabelMin.setText(String.format(Locale.US, "%.2fx", 0.25f));
        tvLabelMax.setText(String.format(Locale.US, "%.2fx", 4.0f));
    }

    public static double progressToSpeed(HTSpeedEditPanel panel, int progress) {
        // A linear map from 0 to max onto 0.25 to 4. For example, with max 100, progress 20 gives
        // 0.2 * 3.75 + 0.25 = 1.0, shown as 1.00x.
        return MathUtils.denormalize(MathUtils.normalize(progress, 0.0f, panel.seekBar.getMax()), 0.25f, 4.0f);
    }

    public final void setSpeed(double speed) {
        // Clamping first pins an out-of-range speed to an end of the bar. With max 100, a speed of
        // 1.0 normalizes to 0.2 and rounds to progress 20.
        speed = MathUtils.clamp(speed, 0.25, 4.0);
        // The inverse of progressToSpeed: 0.25 gives 0, 4.0 gives max.
        int progress = (int) Math.round(seekBar.getMax() * MathUtils.normalize(speed, 0.25, 4.0));
        seekBar.setProgress(progress);
    }

    @Override
    public void onPrepare() {
        // Each time the panel is prepared, the bar is moved to the committed speed.
        setSpeed(speed);
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(85);
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    /**
     * An interface with no methods. Every use of host3 in this panel casts it to
     * SbtEditMenuSpeedHost to reach owner and hypeText, so only that implementation works here.
     */
    public interface SpeedEditHost {

    }
}
