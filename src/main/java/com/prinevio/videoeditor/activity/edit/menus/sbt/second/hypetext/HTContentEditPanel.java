/*
 * A second-level editor panel that lists each text item of animItem in a vertical RecyclerView.
 * Each row shows the item's number, its text on one line, and its length and line limits.
 * onPrepare refreshes the list and resizes the panel to 85 dp for one text or fewer, or 155 dp for
 * more. onDismiss closes any open input dialog. Each content view gets a TextEditClickListener
 * carrying the adapter, the item, the tip text and the position.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklistener.SecondLevelPanel;
import app.editor.listeners.EditMenuBase;
import app.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.widget.TextContentInputDialogFragment;

import listeners.hypetext.TextEditClickListener;

import dialog.DialogCallback;

import java.util.Locale;

public class HTContentEditPanel extends SecondLevelPanel {
    public final ViewGroup root;
    public final RvAdapter adapter = new RvAdapter();
    public TextContentInputDialogFragment dialog;
    @BindView(R.id.rv)
    public RecyclerView rv;

    /**
     * Final holder of the text items; the adapter reads textItems from it directly, so changes to
     * it only show after a refresh such as the one in onPrepare.
     */
    public final HTTextAnimItem animItem = new HTTextAnimItem();

    /**
     * One-element holder for a pending DialogCallback, starting empty.
     */
    public final DialogCallback[] pendingRef = {null};
    public ContentEditCallback callback;

    /**
     * Starts at 155 dp; onPrepare recalculates it and getPanelHeight reports it.
     */
    public int panelHeight = DisplayUtils.dpToPx(155.0F);

    public HTContentEditPanel(@NonNull EditMenuBase host) {
        super(host);
        root = (ViewGroup) LayoutInflater.from(host.activity).inflate(R.layout.gt, null);
        ButterKnife.bind(this, root);

        rv.setLayoutManager(new LinearLayoutManager(host.activity, RecyclerView.VERTICAL, false));
        rv.setAdapter(adapter);
    }

    @Override
    public void onDismiss() {
        // The state-loss-tolerant dismiss closes the dialog even after the host has saved its
        // state. The reference is then dropped, so a later dismiss does nothing.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    @Override
    public void onPrepare() {
        adapter.notifyDataSetChanged();
        // A null list counts as empty here; e.g. two text items give 155 dp, and one or none give
        // 85 dp.
        int size = (animItem.textItems == null ? 0 : animItem.textItems.size());
        float targetHeightDp = size > 1 ? 155.0F : 85.0F;
        int targetHeight = DisplayUtils.dpToPx(targetHeightDp);
        // Only relayouts when the height really changes, so repeated prepares with the same item
        // count do not call updateLayout.
        if (panelHeight != targetHeight) {
            panelHeight = targetHeight;
            updateLayout();
        }
    }

    @Override
    public int getBottomMargin() {
        return DisplayUtils.dpToPx(55.0F);
    }

    @Override
    public int getPanelHeight() {
        return panelHeight;
    }

    @Override
    public ViewGroup getPanelView() {
        return root;
    }

    @Override
    public int getPanelWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> {
        /** The HTContentEditPanel this adapter belongs to (read by its listeners). */
        public final HTContentEditPanel panel = HTContentEditPanel.this;


        /**
         * Both format strings are read once per adapter. The label takes the 1-based row number,
         * and the tip takes the per-line length limit followed by the line count.
         */
        public final String labelFormat = MyApplication.context.getString(R.string.xd);
        public final String tipFormat = MyApplication.context.getString(R.string.xc);

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_label)
            public TextView tvLabel;
            @BindView(R.id.tv_content)
            public TextView tvContent;
            @BindView(R.id.tv_input_constraint_tip)
            public TextView tvInputConstraintTip;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public int getItemCount() {
            return animItem.textItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final VH vh = holder;

            HTTextItem textItem = animItem.textItems.get(position);

            vh.tvLabel.setText(String.format(Locale.US, labelFormat, (position + 1)));
            // Line breaks are replaced by spaces for display only; textItem.text itself is left
            // unchanged.
            vh.tvContent.setText(textItem.text.replace("\n", " "));
            String inputTip = String.format(Locale.US, tipFormat, textItem.maxLengthPerLine, textItem.maxLines);
            vh.tvInputConstraintTip.setText(inputTip);

            // A fresh listener on each bind keeps the click tied to the item and position
            // currently shown in this row.
            vh.tvContent.setOnClickListener(new TextEditClickListener(this, textItem, inputTip, position));
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH vh = new VH(androidx.appcompat.view.b_2.inflate(parent, R.layout.gm, parent, false));
            return vh;
        }

    }

    /**
     * Type of the callback field; onEditResume is its only method.
     */
    public interface ContentEditCallback {
        void onEditResume();
    }
}
