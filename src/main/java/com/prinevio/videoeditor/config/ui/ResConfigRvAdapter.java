/*
 * Backs a RecyclerView list of resource configs, with an optional add button shown ahead of the
 * data rows. getItemViewType maps each position to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder with the selection highlight,
 * pro icon, download state and click handler. The selection lives in selectedItem: click handlers
 * change it, redraw every row with notifyDataSetChanged and report the choice through ResItemCb.
 * When the add button shows, adapter positions are one ahead of the indexes into items, so binding
 * subtracts one before reading data. Hype-text rows ask the shared HTResDownloadManager and its
 * downloadingResIdSet whether to show the download or downloading icon.
 */
package com.prinevio.videoeditor.config.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.billing.BillingEntranceBtnConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.sticker.FxStickerConfig;
import com.prinevio.videoeditor.config.sticker.NormalStickerConfig;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import app.util.DisplayUtils;
import app.util.RecyclerViewScroller;
import app.util.ToastUtils;

import app.threading.MainHandlerHolder;

import java.util.ArrayList;
import java.util.List;

import com.prinevio.videoeditor.app.htdownload.HTResDownloadManager;

import util.StringUtils;

/**
 * 资源配置列表的适配器，可在列表开头显示一个添加按钮。
 */
public class ResConfigRvAdapter<T extends IConfigAdapterModel> extends RecyclerView.Adapter<ResConfigRvAdapter.VH> {
    private static final String TAG = "ResConfigRvAdapter";
    /**
     * The adapter owns this list. setData copies into it, and getData hands out the same live
     * list, so outside edits need a notify call to show.
     */
    private final List<T> items;
    private final Context context;

    /**
     * Set through setRv. glideClear needs it to be set, while scrollToPositionCenter quietly does
     * nothing while it is null.
     */
    private RecyclerView rv;

    private ResItemCb<T> cb;
    private ResConfigRvAdapter.AddBtnCb addBtnCb;
    /**
     * A value of null means nothing is chosen, and the none row then draws itself as selected.
     */
    private T selectedItem;
    /**
     * When this is true, no row draws a selection highlight, but clicks still change selectedItem
     * and report to cb.
     */
    private boolean disableSelectedState;
    private boolean showFirstAddBtn;
    /**
     * Controls whether tapping a row that is still downloading, or not yet downloaded, makes it
     * the selected item.
     */
    private boolean preSelectUnDownloadItemEnabled;

    /**
     * Starts with an empty list and no selection. The rv and callbacks are attached afterwards
     * through setters.
     */
    public ResConfigRvAdapter(Context context) {
        this.items = new ArrayList<>();
        this.selectedItem = null;
        this.context = context;
    }

    // 每秒刷新一次对应的 VH，直到该 HT 资源下载完成
    private void continuouslyRefreshVHUntilHTDownloaded(int position) {
        // Here position indexes items and is also passed unchanged to notifyItemChanged, and the
        // two agree only while the add button is hidden. An out-of-range position, or a row that
        // is no longer an HT item after setData, stops the loop.
        if (position >= 0 && position < this.items.size()) {
            IConfigAdapterModel data = this.items.get(position);
            if (data instanceof HTConfigWrapper) {
                notifyItemChanged(position);
                // The method re-posts itself only while the config is missing, so the refresh
                // stops on the tick after the download completes.
                if (!HTResDownloadManager.inst.isDownloaded(((HTConfigWrapper) data).realConfig)) {
                    MainHandlerHolder.mainHandler.postDelayed(() -> continuouslyRefreshVHUntilHTDownloaded(position), 1000L);
                }
            }
        }
    }

    public List<T> getData() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        // For example, three items with the add button shown give four rows.
        return this.items.size() + (this.showFirstAddBtn ? 1 : 0);
    }

    /**
     * These constants link getItemViewType to onCreateViewHolder. A type with no branch there
     * makes onCreateViewHolder throw.
     */
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ITEM_STICKER_CONFIG = 2;
    private static final int VIEW_TYPE_ANIMATION_CONFIG = 3;
    private static final int VIEW_TYPE_ADD_BTN = 4;
    private static final int VIEW_TYPE_TYPEFACE_CONFIG = 5;
    private static final int VIEW_TYPE_HYPE_TEXT_CONFIG = 6;


    @Override
    public int getItemViewType(int position) {
        if (this.showFirstAddBtn) {
            if (position == 0) {
                return VIEW_TYPE_ADD_BTN;
            }
            // With the add button shown, adapter position 2 maps to items index 1.
            position--;
        }
        IConfigAdapterModel data = this.items.get(position);
        // The order of these checks decides the layout: displayIsNone wins over any class, and
        // sticker configs get the sticker layout even if isAnimationRes would be true.
        if (data.displayIsNone()) {
            return VIEW_TYPE_NONE;
        } else if (data instanceof HTConfigWrapper) {
            return VIEW_TYPE_HYPE_TEXT_CONFIG;
        } else if (data instanceof TypefaceConfig) {
            return VIEW_TYPE_TYPEFACE_CONFIG;
        } else if (data instanceof NormalStickerConfig || data instanceof FxStickerConfig) {
            return VIEW_TYPE_ITEM_STICKER_CONFIG;
        } else if (data.isAnimationRes()) {
            return VIEW_TYPE_ANIMATION_CONFIG;
        }
        return VIEW_TYPE_ITEM;
    }

    public RecyclerView getRv() {
        return rv;
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedItemPos() {
        // The result is an index into items and not an adapter position. It is -1 when the
        // selection is not in the list.
        return this.items.indexOf(this.selectedItem);
    }

    public void glideClear() {
        // The loop covers only the attached child views, cancelling Glide loads for every VHItem,
        // including typeface and hype-text holders. setRv must have been called first.
        int count = this.rv.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = this.rv.getChildViewHolder(this.rv.getChildAt(i));
            if (viewHolder instanceof ResConfigRvAdapter.VHItem) {
                Glide.with(((ResConfigRvAdapter.VHItem) viewHolder).ivPreview).clear(((ResConfigRvAdapter.VHItem) viewHolder).ivPreview);
            }
        }
    }

    /**
     * Returns the first index whose item StringUtils.isEqual matches with o, or -1 when none does.
     * Like getSelectedItemPos, it indexes items and not adapter rows.
     */
    public int indexOf(T o) {

        int count = this.items.size();
        for (int i = 0; i < count; i++) {
            if (StringUtils.isEqual(items.get(i), o)) {
                return i;
            }
        }

        return -1;
    }

    public boolean isDisableSelectedState() {
        return disableSelectedState;
    }

    public boolean isPreSelectUnDownloadItemEnabled() {
        return preSelectUnDownloadItemEnabled;
    }

    public void scrollToPositionCenter(int position, boolean noAnim) {
        // Negative positions are ignored, such as the -1 returned by getSelectedItemPos when the
        // selection is not in the list.
        if (position < 0) {
            return;
        }
        if (this.rv != null) {
            RecyclerViewScroller.smoothScrollTo(this.rv, position, noAnim);
        }
    }

    public void setAddBtnCb(ResConfigRvAdapter.AddBtnCb addBtnCb) {
        this.addBtnCb = addBtnCb;
    }

    public void setCb(ResItemCb<T> cb) {
        this.cb = cb;
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter. A null
     * argument leaves the list empty, and selectedItem is kept as it was.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setDisableSelectedState(boolean disableSelectedState) {
        this.disableSelectedState = disableSelectedState;
    }

    public void setPreSelectUnDownloadItemEnabled(boolean preSelectUnDownloadItemEnabled) {
        this.preSelectUnDownloadItemEnabled = preSelectUnDownloadItemEnabled;
    }

    public void setRv(RecyclerView rv) {
        this.rv = rv;
    }

    public void setSelected(T item) {
        // No redraw happens when StringUtils.isEqual reports the same item. Any change triggers a
        // full notifyDataSetChanged, because the old and new rows both need redrawing.
        if (StringUtils.isEqual(this.selectedItem, item)) {
            return;
        }
        this.selectedItem = item;
        notifyDataSetChanged();
    }

    public void setShowFirstAddBtn(boolean showFirstAddBtn) {
        this.showFirstAddBtn = showFirstAddBtn;
        // A full refresh is needed because toggling the button shifts every data row by one
        // position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        final int fixedPos;

        int itemViewType = this.getItemViewType(position);
        if (this.showFirstAddBtn) {
            // The add-button row gets fixedPos -1, so data stays null, and only the add-button
            // branch below runs for it.
            fixedPos = position - 1;
        } else {
            fixedPos = position;
        }
        IConfigAdapterModel data = null;
        if (fixedPos >= 0) {
            data = this.items.get(fixedPos);
        }

        final IConfigAdapterModel finalData = data;

        if (itemViewType == VIEW_TYPE_NONE) {
            final VHNone holderOut = (VHNone) holder;
            // The none row counts as selected when it equals selectedItem or when nothing is
            // selected at all. disableSelectedState overrides both cases.
            boolean selected = !this.disableSelectedState && (finalData.equals(this.selectedItem) || this.selectedItem == null);

            // preview
            holderOut.vSelectedMask.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            // click
            holder.itemView.setOnClickListener(v -> {
                this.selectedItem = (T) finalData;
                this.notifyDataSetChanged();
                if (this.cb != null) {
                    this.cb.onItemSelected(v, this.selectedItem, fixedPos);
                }
            });
        } else if (itemViewType == VIEW_TYPE_ADD_BTN) {
            VHAddBtn holderOut = (VHAddBtn) holder;

            // handleAddBtnClick does nothing when no addBtnCb is set.
            holderOut.btnAdd.setOnClickListener(this::handleAddBtnClick);
        } else if (itemViewType == VIEW_TYPE_ANIMATION_CONFIG) {
            // Animation rows test the selection with equals or with the same reference, while the
            // other rows use StringUtils.isEqual.
            boolean selected = this.disableSelectedState ? false : (finalData.equals(this.selectedItem) || (finalData == this.selectedItem));
            final VHItemAnim holderOut = (VHItemAnim) holder;

            // preview
            holderOut.tvPreview.setSelected(selected);
            holderOut.tvName.setSelected(true);
            holderOut.tvPreview.setBackgroundColor(Color.TRANSPARENT);
            holderOut.tvPreview.setPadding(0, 0, 0, 0);
            finalData.displayLoadPreviewForAnimationRes(holderOut.tvPreview);
            holderOut.tvName.setText(finalData.displayName());
            holderOut.selectedRoundRectMask.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holderOut.tvName.setBackgroundResource(selected ? R.drawable.a_k : R.drawable.nx);
            holderOut.iconPro.setVisibility(finalData.isPro() && !finalData.isProAvailable() ? View.VISIBLE : View.GONE);
            BillingEntranceBtnConfig.setResListProIconStyle(holderOut.iconPro);
            // Animation rows always hide both download icons.
            holderOut.ivIconDownload.setVisibility(View.GONE);
            holderOut.ivIconDownloading.setVisibility(View.GONE);

            // click
            holder.itemView.setOnClickListener(v -> {
                this.selectedItem = (T) finalData;
                this.notifyDataSetChanged();
                if (this.cb != null) {
                    this.cb.onItemSelected(v, this.selectedItem, fixedPos);
                }
            });
        } else {
            // This branch handles plain, sticker, typeface and hype-text rows. All of their
            // holders extend VHItem, so the cast below holds.
            boolean selected = this.disableSelectedState ?
                    false : ((finalData == this.selectedItem) || StringUtils.isEqual(finalData, this.selectedItem));
            final VHItem holderOut = (VHItem) holder;

            // 选中态
            holderOut.ivPreview.setSelected(selected);
            holderOut.tvName.setSelected(true);

            // 展示预览图
            holderOut.ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holderOut.ivPreview.setBackgroundColor(Color.TRANSPARENT);
            holderOut.ivPreview.setPadding(0, 0, 0, 0);
            if (itemViewType == VIEW_TYPE_TYPEFACE_CONFIG) {
                final VHItemTypeface holderOutTypeface = (VHItemTypeface) holderOut;
                finalData.displayLoadPreviewForTypeface(this.context, holderOutTypeface.ivPreview, holderOutTypeface.tvPreview);
                // An empty display name hides the name and its background but keeps their space,
                // because INVISIBLE is used rather than GONE.
                int nameVisibility = TextUtils.isEmpty(finalData.displayName()) ? View.INVISIBLE : View.VISIBLE;
                holderOut.vNameBg.setVisibility(nameVisibility);
                holderOut.tvName.setVisibility(nameVisibility);
            } else if (itemViewType == VIEW_TYPE_HYPE_TEXT_CONFIG) {
                // Hype-text rows hide the name, its background and the divider line, so only the
                // preview image shows.
                final VHItemHypeText holderOutHypeText = (VHItemHypeText) holderOut;
                finalData.displayLoadPreviewHypeText(this.context, holderOutHypeText.ivPreview);
                holderOutHypeText.tvName.setVisibility(View.GONE);
                holderOutHypeText.vNameBg.setVisibility(View.GONE);
                holderOutHypeText.vDivideLine.setVisibility(View.GONE);
            } else {
                finalData.displayLoadPreview(this.context, holderOut.ivPreview);
                int nameVisibility = TextUtils.isEmpty(finalData.displayName()) ? View.INVISIBLE : View.VISIBLE;
                holderOut.vNameBg.setVisibility(nameVisibility);
                holderOut.tvName.setVisibility(nameVisibility);
            }


            // 展示item的文字
            if (finalData instanceof HTConfigWrapper) {
                HTConfigWrapper wrapper = (HTConfigWrapper) finalData;
                HTTextAnimItem config = wrapper.realConfig;
                // For example, id 12 with display name "Pop" shows "12:Pop". The red background
                // marks configs for which isConfigUsingZHFont is true.
                holderOut.tvName.setText(config.id + ":" + config.displayName);
                holderOut.tvName.setBackgroundColor(HTConfigWrapper.isConfigUsingZHFont(wrapper.realConfig.id) ? Color.RED : Color.TRANSPARENT);
            } else {
                holderOut.tvName.setText(finalData.displayName());
                holderOut.tvName.setBackgroundColor(Color.TRANSPARENT);
            }

            // 展示选择的外框效果
            holderOut.selectedRoundRectMask.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // The drawables a_k and nx switch the name background between the selected and
            // unselected state.
            holderOut.vNameBg.setBackgroundResource(selected ? R.drawable.a_k : R.drawable.nx);

            // 展示购买图标
            holderOut.iconPro.setVisibility(finalData.isPro() && !finalData.isProAvailable() ? View.VISIBLE : View.GONE);
            if (itemViewType == VIEW_TYPE_HYPE_TEXT_CONFIG) {
                // Hype-text rows use a 22dp pro icon with 5dp end and top margins, set on every
                // bind. Other rows keep the default style.
                BillingEntranceBtnConfig.setResListProIconStyle(holderOut.iconPro, DisplayUtils.dpToPx(22));
                ViewGroup.MarginLayoutParams proIconParams = (ViewGroup.MarginLayoutParams) holderOut.iconPro.getLayoutParams();
                proIconParams.setMarginEnd(DisplayUtils.dpToPx(5));
                proIconParams.topMargin = DisplayUtils.dpToPx(5);
                holderOut.iconPro.setLayoutParams(proIconParams);
            } else {
                BillingEntranceBtnConfig.setResListProIconStyle(holderOut.iconPro);
            }

            // 展示收藏标记
            holderOut.showFavoriteFlagShow(finalData.isFavorite());

            // 展示预加载状态
            boolean isPreLoading;
            // RM resources and all non-HT items count as downloaded and never as downloading.
            boolean isDownloaded = true;
            if (finalData.isRMRes() || !(finalData instanceof HTConfigWrapper)) {
                isPreLoading = false;
            } else {
                final HTConfigWrapper dataHT = (HTConfigWrapper) finalData;
                HTResDownloadManager manager = HTResDownloadManager.inst;
                HTTextAnimItem configHT = dataHT.realConfig;
                // The set is locked while this row reads it and, for finished downloads, removes
                // the id. This keeps the download check and the set update together.
                synchronized (manager.downloadingResIdSet) {
                    if (manager.isDownloaded(configHT)) {
                        // 已下载完毕的资源从 downloadingResIdSet 集合里删除
                        manager.downloadingResIdSet.remove(configHT.id);
                        isPreLoading = false;
                        isDownloaded = true;
                    } else {
                        isPreLoading = manager.downloadingResIdSet.contains(configHT.id);
                        isDownloaded = false;
                    }
                }
            }
            // A row that is downloading only pre-selects on tap, when that is enabled, and never
            // starts a second download.
            if (isPreLoading) {
                holderOut.ivIconDownload.setVisibility(View.INVISIBLE);
                holderOut.ivIconDownloading.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(v -> preSelectUnDownloadedItem(finalData, v));
            } else {
                // For HT rows that are not downloading, isDownloaded is read from the manager
                // again. Every other row keeps its initial value of true.
                if (!finalData.isRMRes() && (finalData instanceof HTConfigWrapper)) {
                    HTConfigWrapper dataHT = (HTConfigWrapper) finalData;
                    HTResDownloadManager manager = HTResDownloadManager.inst;
                    HTTextAnimItem configHT = dataHT.realConfig;
                    isDownloaded = manager.isDownloaded(configHT);
                }
                if (isDownloaded) {
                    holderOut.ivIconDownload.setVisibility(View.INVISIBLE);
                    holderOut.ivIconDownloading.setVisibility(View.INVISIBLE);
                    
                    // click
                    holder.itemView.setOnClickListener(v -> {
                        this.selectedItem = (T) finalData;
                        this.notifyDataSetChanged();
                        if (this.cb != null) {
                            this.cb.onItemSelected(v, this.selectedItem, fixedPos);
                        }
                    });
                } else {
                    holderOut.ivIconDownload.setVisibility(View.VISIBLE);
                    holderOut.ivIconDownloading.setVisibility(View.INVISIBLE);
                    // A tap starts the download; the row is rebound as downloading now and again
                    // when the download ends.
                    holder.itemView.setOnClickListener(v -> {
                        preSelectUnDownloadedItem(finalData, v);
                        // Only HT rows can arrive here undownloaded, so the cast holds. Only this
                        // row's config is queued.
                        List<HTTextAnimItem> toDownload = new ArrayList<>();
                        toDownload.add(((HTConfigWrapper) finalData).realConfig);
                        HTResDownloadManager.inst.download(toDownload, new int[]{0},
                                (doneItems, result) -> MainHandlerHolder.mainHandler.post(() -> notifyItemChanged(position)));
                        notifyItemChanged(position);
                    });
                }
            }

            // 调整名称的内边距和对齐方式
            holderOut.resolveTvNamePaddingAndGravity();

            // The listener is cleared on each bind, so a reused holder keeps no long-click
            // handler.
            holder.itemView.setOnLongClickListener(null);
        }
    }

    @NonNull
    @Override
    public ResConfigRvAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ResConfigRvAdapter.VH holderOut;

        // Plain and sticker rows share VHItem but inflate different layouts. The layout names must
        // match the holder types so that ButterKnife finds every bound id.
        if (viewType == VIEW_TYPE_NONE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in, parent, false);
            holderOut = new ResConfigRvAdapter.VHNone(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.as, parent, false);
            holderOut = new ResConfigRvAdapter.VHItem(view);
        } else if (viewType == VIEW_TYPE_ITEM_STICKER_CONFIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dx, parent, false);
            holderOut = new ResConfigRvAdapter.VHItem(view);
        } else if (viewType == VIEW_TYPE_ANIMATION_CONFIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e8, parent, false);
            holderOut = new ResConfigRvAdapter.VHItemAnim(view);
        } else if (viewType == VIEW_TYPE_ADD_BTN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fq, parent, false);
            holderOut = new ResConfigRvAdapter.VHAddBtn(view);
        } else if (viewType == VIEW_TYPE_TYPEFACE_CONFIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ib, parent, false);
            holderOut = new ResConfigRvAdapter.VHItemTypeface(view);
        } else if (viewType == VIEW_TYPE_HYPE_TEXT_CONFIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.af, parent, false);
            // Hype-text cells are square and two to a row. For example, on a 1080px-wide screen
            // where 10dp is 30px, each side is (1080 - 60) / 2 = 510px.
            int size = (DisplayUtils.getScreenWidth() - 2 * DisplayUtils.dpToPx(10)) / 2;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = size;
            lp.width = size;
            view.setLayoutParams(lp);
            holderOut = new ResConfigRvAdapter.VHItemHypeText(view);
        } else {
            throw new RuntimeException("should not reach here.");
        }

        // item 的点击在 onBindViewHolder 中设置
        return holderOut;
    }

    @Override
    public void onViewRecycled(@NonNull final ResConfigRvAdapter.VH holder) {
        super.onViewRecycled(holder);
        // Only VHItem holders and their subclasses carry the favorite animation and Glide preview,
        // so the other holders need no cleanup.
        if (holder instanceof VHItem) {
            final ResConfigRvAdapter.VHItem holderOut = (VHItem) holder;
            // A running favorite animation has its listeners removed before it is cancelled, so
            // its end and cancel callbacks cannot change the data or redraw a holder that is being
            // reused.
            if (holderOut.favoriteAnimationView.isAnimating()) {
                holderOut.favoriteAnimationView.removeAllAnimatorListeners();
                holderOut.favoriteAnimationView.cancelAnimation();
            }
            holderOut.favoriteAnimationView.setVisibility(View.GONE);

            try {
                // Any exception thrown while clearing the Glide load is caught and ignored, so the
                // view still recycles.
                Glide.with(holderOut.ivPreview).clear(holderOut.ivPreview);
            } catch (Exception e) {
                // do nothing.
            }
        }
    }


    /** The click on an item not downloaded yet, for the click listeners that forward it. */
    public static void selectUnDownloadedItem(ResConfigRvAdapter adapter, IConfigAdapterModel item, View view) {
        // Nothing happens unless pre-selection is enabled on the adapter.
        adapter.preSelectUnDownloadedItem(item, view);
    }

    private void preSelectUnDownloadedItem(IConfigAdapterModel finalData, View view) {
        // Unlike a normal click, this redraws the rows but never notifies cb.
        if (this.preSelectUnDownloadItemEnabled) {
            this.selectedItem = (T) finalData;
            this.notifyDataSetChanged();
        }
    }

    /** The add button's click, for the click listeners that forward it. */
    public static void dispatchAddBtnClick(ResConfigRvAdapter adapter, View view) {
        // Forwards to handleAddBtnClick, so this route also does nothing when no addBtnCb is set.
        adapter.handleAddBtnClick(view);
    }

    private void handleAddBtnClick(View view) {
        if (this.addBtnCb != null) {
            this.addBtnCb.onAddBtnClicked();
        }
    }


    /**
     * Every path returns true. Items that do not support favorites are ignored. finalFixedPos only
     * appears in logs, while fixedPos is the row redrawn when the animation ends. The stored
     * favorite changes only in onAnimationEnd, so a cancelled animation leaves the data as it was,
     * and onViewRecycled removes the listeners it leaves attached.
     */
    private boolean toggleFavorite(IConfigAdapterModel finalData, VHItem holderOut, int finalFixedPos, int fixedPos, View view) {
        if (!finalData.isSupportFavoriteCollect()) {
            return true;
        } else if (finalData.isFavorite()) {
            holderOut.favoriteAnimationView.setVisibility(View.VISIBLE);
            // A tap during a running animation only keeps the view visible and starts nothing new.
            if (holderOut.favoriteAnimationView.isAnimating()) {
                return true;
            }
            // 已收藏，播放取消收藏的动画
            holderOut.favoriteAnimationView.setAnimation("lottie/stock/remove_favorite.json");
            holderOut.favoriteAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // When the animation starts, the static flag is hidden and the name is laid
                    // out as if a label were animating, so the two do not overlap.
                    holderOut.showFavoriteFlagShow(false);
                    holderOut.resolveTvNamePaddingAndGravity(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    Log.d(TAG, "onAnimationCancel: remove favorite " + finalFixedPos);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.d(TAG, "onAnimationEnd: remove favorite " + finalFixedPos);

                    // 数据更新
                    if ((finalData instanceof FxConfig)) {
                        // FxConfig 在这里不移除收藏
                    } else if ((finalData instanceof FxStickerConfig)) {
                        FxStickerConfig.removeFavorite(((FxStickerConfig) finalData).resId);
                    } else if ((finalData instanceof NormalStickerConfig)) {
                        NormalStickerConfig.removeFavorite(((NormalStickerConfig) finalData).resId);
                    } else if ((finalData instanceof FilterConfig)) {
                        FilterConfig.removeFavorite(((FilterConfig) finalData).filterId);
                    } else if ((finalData instanceof TransitionConfig)) {
                        TransitionConfig.removeFavorite(((TransitionConfig) finalData).tranResId);
                    }

                    // UI更新
                    holderOut.favoriteAnimationView.removeAllAnimatorListeners();
                    holderOut.showFavoriteFlagShow(false);

                    // VH更新
                    notifyItemChanged(fixedPos);

                    // 回调更新
                    if (cb != null) {
                        cb.onItemFavoriteChanged((T) finalData);
                    }
                }
            });
            holderOut.favoriteAnimationView.playAnimation();
        } else {
            // Config types not listed below skip the limit check. Filter and transition lists that
            // come back null count as full.
            boolean isFavoriteSpaceEnough = true;
            if (finalData instanceof FxConfig) {
                // Each category holds up to 100 favorites: with 99 stored the add goes ahead, and
                // with 100 stored the toast is shown instead.
                isFavoriteSpaceEnough = FxConfig.getByCategory("Favorite", true).size() < 100;
            } else if (finalData instanceof FxStickerConfig) {
                isFavoriteSpaceEnough = FxStickerConfig.getByGroup("Favorite").size() < 100;
            } else if (finalData instanceof NormalStickerConfig) {
                isFavoriteSpaceEnough = NormalStickerConfig.getByGroup("Favorite").size() < 100;
            } else if (finalData instanceof FilterConfig) {
                List<FilterConfig> configs = FilterConfig.getByCategory("Favorite", true);
                isFavoriteSpaceEnough = null != configs && configs.size() < 100;
            } else if (finalData instanceof TransitionConfig) {
                List<TransitionConfig> configs = TransitionConfig.getByGroupId("Favorite");
                isFavoriteSpaceEnough = null != configs && configs.size() < 100;
            }
            if (!isFavoriteSpaceEnough) {
                ToastUtils.show(MyApplication.context.getString(R.string.wv));
                return true;
            }

            holderOut.favoriteAnimationView.setVisibility(View.VISIBLE);
            if (holderOut.favoriteAnimationView.isAnimating()) {
                return true;
            }
            // 未收藏，播放收藏的动画
            holderOut.favoriteAnimationView.setAnimation("lottie/stock/add_favorite.json");
            holderOut.favoriteAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    holderOut.showFavoriteFlagShow(false);
                    holderOut.resolveTvNamePaddingAndGravity(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    Log.d(TAG, "onAnimationCancel: add favorite " + finalFixedPos);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.d(TAG, "onAnimationEnd: add favorite " + finalFixedPos);

                    // 数据更新
                    if ((finalData instanceof FxConfig)) {
                        // Adding works for FxConfig, even though the remove path above leaves
                        // FxConfig favorites unchanged.
                        FxConfig.addFavorite(((FxConfig) finalData).id);
                    } else if ((finalData instanceof FxStickerConfig)) {
                        FxStickerConfig.addFavorite(((FxStickerConfig) finalData).resId);
                    } else if ((finalData instanceof NormalStickerConfig)) {
                        NormalStickerConfig.addFavorite(((NormalStickerConfig) finalData).resId);
                    } else if ((finalData instanceof FilterConfig)) {
                        FilterConfig.addFavorite(((FilterConfig) finalData).filterId);
                    } else if ((finalData instanceof TransitionConfig)) {
                        TransitionConfig.addFavorite(((TransitionConfig) finalData).tranResId);
                    }

                    // UI更新
                    holderOut.favoriteAnimationView.removeAllAnimatorListeners();
                    // The flag is shown right away, before the redraw of fixedPos binds the row
                    // from isFavorite again.
                    holderOut.showFavoriteFlagShow(true);

                    // VH更新
                    notifyItemChanged(fixedPos);

                    // 回调更新
                    if (cb != null) {
                        cb.onItemFavoriteChanged((T) finalData);
                    }
                }
            });
            holderOut.favoriteAnimationView.playAnimation();
        }
        return true;
    }

    public interface AddBtnCb {
        void onAddBtnClicked();
    }

    /**
     * A common base type lets one adapter generic parameter cover every row holder.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public VH(@NonNull View itemView) {
            super(itemView);
        }

    }

    public static class VHNone extends VH {
        @BindView(R.id.v_selected_mask)
        public View vSelectedMask;

        /**
         * Binds vSelectedMask from the none layout.
         */
        public VHNone(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VHItem extends VH {
        @BindView(R.id.selected_round_rect_mask)
        public View selectedRoundRectMask;
        @BindView(R.id.v_name_bg)
        public View vNameBg;
        @BindView(R.id.iv_preview)
        public RoundRectImageView ivPreview;
        @BindView(R.id.favorite_flag)
        public ImageView favoriteFlag;
        @BindView(R.id.favorite_animation_view)
        public LottieAnimationView favoriteAnimationView;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.iv_icon_download)
        public ImageView ivIconDownload;
        @BindView(R.id.iv_icon_downloading)
        public ImageView ivIconDownloading;
        @BindView(R.id.iv_icon_pro)
        public ImageView iconPro;

        /**
         * ButterKnife.bind looks up the binding for the runtime class of this holder, so typeface
         * and hype-text subclasses also get their extra fields bound through this call.
         */
        public VHItem(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void resolveTvNamePaddingAndGravity() {
            // The favorite flag's visibility is used as the animating argument, so
            // showFavoriteFlagShow has to run before this call.
            resolveTvNamePaddingAndGravity(favoriteFlag.getVisibility() == View.VISIBLE);
        }

        public void showFavoriteFlagShow(boolean show) {
            // INVISIBLE keeps the flag's space in the layout, so the name does not shift when the
            // flag is hidden.
            favoriteFlag.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        public void resolveTvNamePaddingAndGravity(boolean hasStatusLabelAnimating) {
            // Names of five characters or fewer are always centred with no padding. Longer names
            // get 12dp on the left when the argument is true and 12dp on the right when a download
            // icon shows. For example, "Sunset Glow" with the argument true and no icon gets left
            // padding and is aligned left, vertically centred.
            boolean hasStatusLabel = this.ivIconDownload.getVisibility() == View.VISIBLE ||
                    this.ivIconDownloading.getVisibility() == View.VISIBLE;
            if (this.tvName.getText().toString().length() > 5) {
                this.tvName.setPadding(hasStatusLabelAnimating ? DisplayUtils.dpToPx(12) : 0, 0, hasStatusLabel ? DisplayUtils.dpToPx(12) : 0, 0);
                if ((hasStatusLabelAnimating && hasStatusLabel) || (!hasStatusLabelAnimating && !hasStatusLabel)) {
                    this.tvName.setGravity(Gravity.CENTER);
                } else if (hasStatusLabelAnimating) {
                    this.tvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    this.tvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            } else {
                this.tvName.setPadding(0, 0, 0, 0);
                this.tvName.setGravity(Gravity.CENTER);
            }
        }

    }

    /**
     * This holder does not extend VHItem, so it has no favorite views, and glideClear and
     * onViewRecycled skip it.
     */
    public static class VHItemAnim extends VH {
        @BindView(R.id.tv_preview)
        public AnimTextView tvPreview;
        @BindView(R.id.selected_round_rect_mask)
        public View selectedRoundRectMask;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.iv_icon_download)
        public ImageView ivIconDownload;
        @BindView(R.id.iv_icon_downloading)
        public ImageView ivIconDownloading;
        @BindView(R.id.iv_icon_pro)
        public ImageView iconPro;

        public VHItemAnim(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This class makes no bind call of its own: the VHItem constructor binds tvPreview through
     * this subclass's binding. Here tvPreview is a plain TextView.
     */
    public static class VHItemTypeface extends VHItem {
        @BindView(R.id.tv_preview)
        public TextView tvPreview;

        public VHItemTypeface(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * vDivideLine is bound by the VHItem constructor's ButterKnife call, and binding always hides
     * it.
     */
    public static class VHItemHypeText extends VHItem {
        @BindView(R.id.v_divide_line)
        public View vDivideLine;
        public VHItemHypeText(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The click on btnAdd is attached during binding and not here.
     */
    public static class VHAddBtn extends VH {
        @BindView(R.id.btn_add)
        public View btnAdd;

        public VHAddBtn(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
