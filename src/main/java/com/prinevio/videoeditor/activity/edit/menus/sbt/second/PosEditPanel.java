/*
 * Edits the size, x, y and rotation of an item with four ruler views, each ruler counting a
 * non-negative offset from that value's minimum in fixed steps. Ruler callbacks convert the offset
 * back to a value, update all four labels and pass the full set to listener. setValues goes the
 * other way, moving the rulers to given values. Long-pressing a label resets that one value to its
 * default and reports the set as a reset. initRuleViews, called by the constructor, reads the min
 * and max fields, so bounds changed later take effect only when initRuleViews runs again.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.util.DisplayUtils;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.widget.OKRuleView;

import java.util.Locale;

public class PosEditPanel extends SecondLevelPanel {

    /**
     * Values restored by a long press on the matching label.
     */
    public float defaultRot, defaultSize, defaultX, defaultY;

    public interface AdjustListener {
        void onValuesChanged(float size, float x, float y, float rot) ;

        void onValuesReset(float size, float x, float y, float rot);

        void onAdjustStart();
        void onAdjustEnd();

    }

    @BindView(R.id.tv_adjust_view_size)
    public TextView tvAdjustViewSize;
    @BindView(R.id.adjust_view_size)
    public OKRuleView adjustViewSize;
    @BindView(R.id.tv_adjust_view_x)
    public TextView tvAdjustViewX;
    @BindView(R.id.adjust_view_x)
    public OKRuleView adjustViewX;
    @BindView(R.id.tv_adjust_view_rot)
    public TextView tvAdjustViewRot;
    @BindView(R.id.adjust_view_rot)
    public OKRuleView adjustViewRot;
    @BindView(R.id.tv_adjust_view_y)
    public TextView tvAdjustViewY;
    @BindView(R.id.adjust_view_y)
    public OKRuleView adjustViewY;
    public AdjustListener listener;
    public ViewGroup rootView;

    /**
     * Bounds for each value: the minimum maps to ruler position 0, and max minus min sets the
     * ruler's span.
     */
    public float minSize, maxSize, minX, maxX, minY, maxY, minRot, maxRot;
    /**
     * Current values, shared by all four ruler listeners so that every callback reports the
     * complete set, not just the value that moved.
     */
    public float size, x, y, rot;

    public PosEditPanel(Context context, EditMenuBase host) {
        super(host);
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.io, null);
        ButterKnife.bind(this, rootView);
        // Runs after binding because it configures the bound rulers.
        initRuleViews();
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPanelHeight() {
        return DisplayUtils.dpToPx(85.0F);
    }

    @Override
    public ViewGroup getPanelView() {
        return rootView;
    }

    /**
     * The ruler value is thousandths above minSize: with minSize 0.2, a ruler value of 350 gives
     * 0.2 + 0.35 = 0.55.
     */
    public OKRuleView.ValueChangeListener sizeListener = new OKRuleView.ValueChangeListener() {

        @Override
        public void onValueChanged(long val) {
            float floatVal = val / 1000.0F;
            size = minSize + floatVal;
            updateLabels();
            if (listener != null) {
                listener.onValuesChanged(size, x, y, rot);
            }
        }

        @Override
        public void onTouchDown() {
            if (listener != null) {
                listener.onAdjustStart();
            }
        }

        // Settling only marks the end of the gesture; the value itself was already delivered by
        // onValueChanged.
        @Override
        public void onValueSettled(long val) {
            if (listener != null) {
                listener.onAdjustEnd();
            }
        }
    };
    /**
     * Same scheme as size, with the offset measured from minX in thousandths.
     */
    public OKRuleView.ValueChangeListener xListener = new OKRuleView.ValueChangeListener() {


        @Override
        public void onValueChanged(long val) {
            float floatVal = val / 1000.0F;
            x = minX + floatVal;
            updateLabels();
            if (listener != null) {
                listener.onValuesChanged(size, x, y, rot);
            }
        }

        @Override
        public void onTouchDown() {
            if (listener != null) {
                listener.onAdjustStart();
            }
        }

        @Override
        public void onValueSettled(long val) {
            if (listener != null) {
                listener.onAdjustEnd();
            }
        }
    };
    /**
     * Same scheme, with the offset measured from minY.
     */
    public OKRuleView.ValueChangeListener yListener = new OKRuleView.ValueChangeListener() {


        @Override
        public void onValueChanged(long val) {
            float floatVal = val / 1000.0F;
            y = minY + floatVal;
            updateLabels();
            if (listener != null) {
                listener.onValuesChanged(size, x, y, rot);
            }
        }

        @Override
        public void onTouchDown() {
            if (listener != null) {
                listener.onAdjustStart();
            }
        }

        @Override
        public void onValueSettled(long val) {
            if (listener != null) {
                listener.onAdjustEnd();
            }
        }
    };
    /**
     * Rotation uses tenths of a degree instead: minRot -180 and a ruler value of 905 give -180 +
     * 90.5 = -89.5.
     */
    public OKRuleView.ValueChangeListener rotListener = new OKRuleView.ValueChangeListener() {



        @Override
        public void onValueChanged(long val) {
            float floatVal = val / 10.0F;

            rot = minRot + floatVal;
            updateLabels();
            if (listener != null) {
                listener.onValuesChanged(size, x, y, rot);
            }
        }

        @Override
        public void onTouchDown() {
            if (listener != null) {
                listener.onAdjustStart();
            }
        }

        @Override
        public void onValueSettled(long val) {
            if (listener != null) {
                listener.onAdjustEnd();
            }
        }
    };

    // Rulers count in thousandths for size and position, in tenths of a degree for rotation
    public final void initRuleViews() {
        // With maxSize - minSize = 1.5 the ruler spans 0 to 1500 in steps of 1, and a rotation
        // span of 360 becomes 0 to 3600. The long cast truncates fractional spans, and equal
        // bounds give a zero-length range.
        adjustViewSize.setRange(0L, (long) ((maxSize - minSize) * 1000), 1, sizeListener);
        adjustViewX.setRange(0L, (long) ((maxX - minX) * 1000), 1, xListener);
        adjustViewY.setRange(0L, (long) ((maxY - minY) * 1000), 1, yListener);
        adjustViewRot.setRange(0L, (long) ((maxRot - minRot) * 10), 1, rotListener);
    }

    /**
     * Stores the values first so updateLabels shows them, then moves each ruler to (value - min)
     * scaled as in initRuleViews; e.g. x 0.5 with minX -1 puts the ruler at 1500. The cast
     * truncates, so a value 0.0015 above the minimum lands on 1.
     */
    public void setValues(float size, float x, float y, float rot) {
        this.size = size;
        this.x = x;
        this.y = y;
        this.rot = rot;

        adjustViewSize.setScale((long) ((this.size - minSize) * 1000));
        adjustViewX.setScale((long) ((this.x - minX) * 1000));
        adjustViewY.setScale((long) ((this.y - minY) * 1000));
        adjustViewRot.setScale((long) ((this.rot - minRot) * 10));
        updateLabels();
    }

    public final void updateLabels() {
        // Size and position are shown as percentages with one decimal, so 0.555 prints 55.5%.
        // Locale.US keeps the decimal separator a dot, and rotation prints in degrees as is.
        tvAdjustViewSize.setText(String.format(Locale.US, "%.1f%%", size * 100));
        tvAdjustViewX.setText(String.format(Locale.US, "%.1f%%", x * 100));
        tvAdjustViewY.setText(String.format(Locale.US, "%.1f%%", y * 100));
        tvAdjustViewRot.setText(String.format(Locale.US, "%.1f°", rot));
    }

    @OnLongClick({R.id.tv_adjust_view_size, R.id.tv_adjust_view_x, R.id.tv_adjust_view_rot, R.id.tv_adjust_view_y})
    public void onViewLongClicked(View view) {
        // Resets only the value of the pressed label; the ruler positions are left where they are.
        switch (view.getId()) {
            case R.id.tv_adjust_view_size:
                size = defaultSize;
                break;
            case R.id.tv_adjust_view_x:
                x = defaultX;
                break;
            case R.id.tv_adjust_view_y:
                y = defaultY;
                break;
            case R.id.tv_adjust_view_rot:
                rot = defaultRot;
                break;
        }
        // All labels are redrawn, and the listener gets the whole set through onValuesReset rather
        // than onValuesChanged, so it can tell a reset from a drag.
        updateLabels();
        if (listener != null) {
            listener.onValuesReset(size, x, y, rot);
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onPrepare() {

    }
}
