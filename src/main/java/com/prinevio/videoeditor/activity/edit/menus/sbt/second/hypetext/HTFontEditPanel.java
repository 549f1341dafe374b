/*
 * Second-level editor panel for choosing the font of each text line in an animated hype-text item
 * held in animItem. A horizontal text-switch list sets selectedIndex. A five-column font grid
 * lists the configured fonts, marks the selected line's font, and passes taps to
 * FontSelectClickListener or FontColorClickListener depending on each font's download state.
 * onPrepare registers for event-bus events, clamps selectedIndex and refreshes both lists;
 * onDismiss unregisters. The apply-to-all button copies the selected line's font to every line,
 * then runs an UpdateHypeTextParamsOp through the listener, which must be a
 * SbtEditMenu.ApplyToAllHandler.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.config.billing.BillingEntranceBtnConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.ui.RoundRectImageView;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextParamsOp;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import app.ui.misc.BillingHelper;
import app.ui.misc.Counter;

import app.util.RecyclerViewScroller;
import app.util.DisplayUtils;

import app.download.DownloadStatus;

import app.editor.listeners.EditMenuBase;

import app.clicklistener.SecondLevelPanel;

import listeners.hypetext.FontColorClickListener;
import listeners.hypetext.FontSelectClickListener;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class HTFontEditPanel extends SecondLevelPanel {

    @BindView(R.id.rv_text_switch)
    public RecyclerView rvTextSwitch;
    @BindView(R.id.btn_apply_to_all)
    public View btnApplyToAll;
    @BindView(R.id.rv_font_list)
    public RecyclerView rvFontList;

    /**
     * Shared state for the panel: both adapters read its textItems, and apply-to-all writes their
     * fontId in place.
     */
    public final HTTextAnimItem animItem = new HTTextAnimItem();

    /**
     * Index into animItem.textItems. The switch list's callback sets it, and onPrepare resets it
     * to 0 when it is out of range.
     */
    public int selectedIndex;

    /**
     * onViewClicked casts this to SbtEditMenu.ApplyToAllHandler, so any other ApplyListener
     * implementation fails there with a ClassCastException.
     */
    public ApplyListener listener;

    public ViewGroup rootView;
    public final TextSwitchAdapter textSwitchAdapter;
    public final FontRvAdapter fontAdapter = new FontRvAdapter();

    public HTFontEditPanel(@NonNull Context context, @NonNull EditMenuBase host) {
        super(host);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the host sizes the panel from getPanelWidth and
        // getPanelHeight.
        rootView = (ViewGroup) inflater.inflate(R.layout.ha, null);
        // Must run before the lines below, because it fills rvTextSwitch, btnApplyToAll and
        // rvFontList and wires the button click.
        ButterKnife.bind(this, rootView);

        textSwitchAdapter = new TextSwitchAdapter();
        // Choosing a line only updates the selection and the grid marks; the lists are not
        // scrolled.
        textSwitchAdapter.listener = index -> {
            selectedIndex = index;
            refreshViews(false);
        };
        rvTextSwitch.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvTextSwitch.setAdapter(textSwitchAdapter);

        // Matches FontRvAdapter.number, which each cell uses to size itself to one fifth of the
        // screen width.
        final int spanCount = 5;
        rvFontList.setLayoutManager(new GridLayoutManager(context, spanCount));
        rvFontList.setAdapter(fontAdapter);
    }

    @Override
    public void onPrepare() {
        // The guard keeps a repeated onPrepare from registering twice, which EventBus rejects with
        // an exception.
        if (!MyApplication.eventBusDef().isRegistered(this)) {
            MyApplication.eventBusDef().register(this);
        }

        List<HTTextItem> textItems = animItem.textItems;
        int textCount = textItems == null ? 0 : textItems.size();
        // Example: the previous item had three lines with selectedIndex 2, and the new item has
        // one line, so the index is reset to 0.
        if (selectedIndex < 0 || selectedIndex >= textCount) {
            selectedIndex = 0;
        }

        // Clearing the selected state lets apply-to-all run again for the newly prepared item.
        btnApplyToAll.setSelected(false);
        refreshViews(true);
    }

    @Override
    public void onDismiss() {
        MyApplication.eventBusDef().unregister(this);
    }

    @Override
    public ViewGroup getPanelView() { return rootView; }

    @Override
    public int getBottomMargin() { return DisplayUtils.dpToPx(55.0f); }

    @Override
    public int getPanelWidth() { return ViewGroup.LayoutParams.MATCH_PARENT; }

    @Override
    public int getPanelHeight() { return DisplayUtils.dpToPx(155.0f); }

    public final void refreshViews(boolean syncTextSwitchList) {
        List<HTTextItem> textItems = animItem.textItems;
        textSwitchAdapter.setItemCountAndSelection(
                textItems == null ? 0 : textItems.size(),
                selectedIndex
        );
        // The whole grid is rebound because each cell's selection mask depends on the selected
        // line's fontId.
        fontAdapter.notifyDataSetChanged();

        // When true, both lists also scroll so that the selected line and its current font are
        // visible.
        if (syncTextSwitchList) {
            RecyclerViewScroller.smoothScrollIfHidden(rvTextSwitch, selectedIndex, false);

            List<HTTextFontItem> fontItems = HTConfigWrapper.getCustomedFontList();
            HTTextItem item = animItem.textItems.get(selectedIndex);
            // findById maps the line's fontId to a font item; if that item is not in the
            // customized list, indexOf returns -1 and the grid is not scrolled.
            int index = fontItems.indexOf(HTTextFontHelper.INSTANCE.findById(item.fontId));
            if (index >= 0) {
                RecyclerViewScroller.smoothScrollIfHidden(rvFontList, index, false);
            }
        }

        // With a single text line there is nothing to switch between or copy to, so both controls
        // are hidden.
        final boolean hideMode = textSwitchAdapter.itemCount == 1;
        rvTextSwitch.setVisibility(hideMode ? View.GONE : View.VISIBLE);
        btnApplyToAll.setVisibility(hideMode ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_apply_to_all)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_apply_to_all) {
            // The selected state means the fonts were already applied since the last onPrepare, so
            // a repeat tap does nothing.
            if (btnApplyToAll.isSelected()) {
                return;
            }

            List<HTTextItem> textItems = animItem.textItems;
            if (textItems == null) {
                return;
            }

            // Example: lines with fonts 4, 7 and 9, with selectedIndex 1, all end up with font 7.
            int targetTextFontId = textItems.get(selectedIndex).fontId;
            Iterator<HTTextItem> iterator = textItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().fontId = targetTextFontId;
            }

            btnApplyToAll.setSelected(true);

            if (listener != null) {
                SbtEditMenu.ApplyToAllHandler handler = (SbtEditMenu.ApplyToAllHandler) listener;
                // editAnimItem is first refreshed from the entity's current anim item, so only the
                // fontIds copied below by index differ from it.
                handler.editAnimItem.copyFullValueFromEntity(handler.hypeText.htTextAnimItem);
                int size = handler.editAnimItem.textItems.size();
                for (int i = 0; i < size; i++) {
                    handler.editAnimItem.textItems.get(i).fontId = animItem.textItems.get(i).fontId;
                }
                SbtEditMenu menu = handler.menu;
                HypeText hypeText = handler.hypeText;
                double htSpeed = hypeText.htSpeed;
                // The op receives the attachment id, the entity's current anim item and speed, and
                // the edited copy with the same speed.
                menu.opManager.execute(new UpdateHypeTextParamsOp(menu.editingAtt.id, hypeText.htTextAnimItem,
                        htSpeed, handler.editAnimItem, htSpeed, 3));
            }
        }
    }

    /**
     * Any Counter event posted on the default bus rebinds the grid on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBillingEvent(Counter counter) {
        fontAdapter.notifyDataSetChanged();
    }

    public class FontRvAdapter extends RecyclerView.Adapter {
        /** The HTFontEditPanel this adapter belongs to (read by its listeners). */
        public final HTFontEditPanel panel = HTFontEditPanel.this;

        /**
         * Column count used for cell sizing; it must equal the grid's spanCount.
         */
        private static final int number = 5;

        @Override
        public int getItemCount() {
            // The list is read fresh on every call, and onBindViewHolder indexes the same list by
            // position.
            return HTConfigWrapper.getCustomedFontList().size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gb, parent, false);

            int screenWidth = DisplayUtils.getScreenWidth();
            int itemSpace = parent.getContext().getResources().getDimensionPixelSize(R.dimen.it);
            // Example: with a screen width of 1080 and an itemSpace of 6, (1080 - 60) / 5 = 204,
            // so each cell is 216 square and five cells fill exactly 1080.
            int itemWHExceptSpace = (screenWidth - itemSpace * 2 * number) / number;

            // 设置item高= itemSpace + itemWHExceptSpace + itemSpace
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = params.width = itemWHExceptSpace + itemSpace * 2;
            itemView.setLayoutParams(params);

            // 设成等ltrb的
            itemView.setPadding(itemSpace, itemSpace, itemSpace, itemSpace);

            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            long startBindTime = System.currentTimeMillis();
            VH vh = (VH) holder;

            HTTextFontItem fontItem = HTConfigWrapper.getCustomedFontList().get(position);

            // The selected line decides which cell shows the selection mask.
            HTTextItem textItem = animItem.textItems.get(selectedIndex);
            boolean bSelected = textItem != null && textItem.fontId == fontItem.id;
            vh.selectedRoundRectMask.setVisibility(bSelected ? View.VISIBLE : View.INVISIBLE);

            // preview
            vh.ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            vh.ivPreview.setBackgroundResource(R.drawable.kb);
            int padding = DisplayUtils.dpToPx(12.5f);
            vh.ivPreview.setPadding(padding, padding, padding, padding);

            // The thumbnail comes from the app's assets, named after the font's fit name; Glide
            // ties the load to the host activity's lifecycle.
            Glide.with(host.activity)
                    .load(new StringBuilder("file:///android_asset/thumbnail/ht_font/")
                            .append(fontItem.getFitName())
                            .append(".webp")
                            .toString())
                    .into(vh.ivPreview);

            vh.tvPreview.setVisibility(View.GONE);

            // set pro flag
            BillingEntranceBtnConfig.setResListProIconStyle(vh.iconPro);
            if (fontItem.pro == 1) {
                BillingHelper.isValidSku("SKU_FONT");
            }
            vh.iconPro.setVisibility(View.GONE);
            vh.tvName.setVisibility(View.GONE);

            // While a download is in progress, the click listener is removed so taps on this cell
            // do nothing until it is bound again.
            if (fontItem.downloadState == DownloadStatus.ING) {
                vh.ivIconDownload.setVisibility(View.INVISIBLE);
                vh.ivIconDownloading.setVisibility(View.VISIBLE);
                vh.itemView.setOnClickListener(null);
            } else {
                // An unknown state is resolved on first bind: a positive font status becomes
                // SUCCESS and anything else FAIL. The result is stored on the item, so later binds
                // skip this check.
                if (fontItem.downloadState == DownloadStatus.NOTRECOGNIZED) {
                    fontItem.downloadState = (HTTextFontHelper.INSTANCE.getFontStatus(fontItem.name) > 0) ?
                            DownloadStatus.SUCCESS : DownloadStatus.FAIL;
                }

                if (fontItem.downloadState == DownloadStatus.SUCCESS) {
                    vh.ivIconDownload.setVisibility(View.INVISIBLE);
                    vh.ivIconDownloading.setVisibility(View.INVISIBLE);
                    // A downloaded font applies to the selected line when tapped.
                    vh.itemView.setOnClickListener(new FontSelectClickListener(this, textItem, fontItem));
                } else if (fontItem.downloadState == DownloadStatus.FAIL) {
                    vh.ivIconDownload.setVisibility(View.VISIBLE);
                    vh.ivIconDownloading.setVisibility(View.INVISIBLE);
                    // A font that is not available shows the download icon, and its tap is handled
                    // with the cell position.
                    vh.itemView.setOnClickListener(new FontColorClickListener(this, fontItem, position));
                }
            }

            // Logs the bind time in milliseconds at error level.
            Log.e("HTFontEditPanel", new StringBuilder("onBindViewHolder: ").append(System.currentTimeMillis() - startBindTime).toString());
        }

        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_preview)
            public RoundRectImageView ivPreview;
            @BindView(R.id.selected_round_rect_mask)
            public View selectedRoundRectMask;
            @BindView(R.id.v_name_bg)
            public View vNameBg;
            @BindView(R.id.tv_name)
            public TextView tvName;
            @BindView(R.id.iv_icon_download)
            public ImageView ivIconDownload;
            @BindView(R.id.iv_icon_downloading)
            public ImageView ivIconDownloading;
            @BindView(R.id.iv_icon_pro)
            public ImageView iconPro;
            @BindView(R.id.tv_preview)
            public TextView tvPreview;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface ApplyListener {
        void onApply(HTTextAnimItem animItem, int selectedIndex);
    }
}
