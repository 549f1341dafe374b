/*
 * RecyclerView adapter for the five-column font grid. Each cell shows a preview from the fontThumb
 * assets named by the item's fit name, a pro badge, a selection mark and a download indicator.
 * Binding asks the shared font helper for the font's status and stores it on the item before
 * updating the indicator. fontItems, selectedItem and onFontSelectListener are assigned from
 * outside, and the click and long-click listeners are built from the holder.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.R;

import ads.AdLoaderCreator;
import app.download.DownloadStatus;
import app.assets.DensityUtils;

import java.util.List;
import java.util.Objects;

public class HTTextFontItemAdapter extends RecyclerView.Adapter {

    public List<HTTextFontItem> fontItems;
    public HTTextFontItem selectedItem;

    public OnFontSelectListener onFontSelectListener;

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return fontItems == null ? 0 : fontItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HTTextFontItem item = fontItems.get(position);
        viewHolder.item = item;
        // A null entry becomes a blank cell: preview cleared, the four indicator views hidden and
        // the click listener replaced by StartListener.NO_OP, so the holder drops the listener set
        // when it last showed a real font.
        if (item == null) {
            viewHolder.ivPreview.setImageBitmap(null);

            viewHolder.ivPro.setVisibility(View.INVISIBLE);
            viewHolder.progressState.setVisibility(View.INVISIBLE);
            viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            viewHolder.tvFont.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(StartListener.NO_OP);
        } else {

            // The selection mark follows the item's isSelect flag, which the font layout keeps in
            // step with selectedItem.
            viewHolder.ivSelect.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);

            int proVisibility = View.INVISIBLE;
            // The badge depends only on pro being 1; the requireNonNull call just fails fast if
            // the ad loader singleton is absent.
            if (viewHolder.item.pro == 1) {
                Objects.requireNonNull(AdLoaderCreator.getInstance());
                proVisibility = View.VISIBLE;
            }
            viewHolder.ivPro.setVisibility(proVisibility);

            viewHolder.itemView.setOnLongClickListener(new PauseListener(viewHolder));

            // 加载预览图
            Glide.with(viewHolder.ivPreview).load("file:///android_asset/fontThumb/" + viewHolder.item.getFitName() + ".png").into(viewHolder.ivPreview);

            // Any status above 0 (bundled or already on disk) is stored as SUCCESS and 0 as FAIL,
            // so each bind replaces whatever state the item held before.
            viewHolder.item.downloadState = HTTextFontHelper.INSTANCE.getFontStatus(viewHolder.item.name) > 0 ? DownloadStatus.SUCCESS : DownloadStatus.FAIL;

            // 字体下载状态
            viewHolder.updateDownloadState(viewHolder.item);

            // 条目点击
            viewHolder.itemView.setOnClickListener(new FrameCallback(viewHolder, position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent still supplies layout params, which the holder
        // constructor then resizes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Row holder; binding its views needs HTTextFontItemAdapter$ViewHolder_ViewBinding, which
     * ButterKnife.bind uses for this class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /** The adapter this holder belongs to (read by its click listeners). */
        public final HTTextFontItemAdapter adapter = HTTextFontItemAdapter.this;

        public static final int VIEW_TYPE = 0;

        public HTTextFontItem item;

        @BindView(R.id.ivPro) public ImageView ivPro;
        @BindView(R.id.ivSelect) public ImageView ivSelect;
        @BindView(R.id.tvFont) public TextView tvFont;
        @BindView(R.id.ivPreview) public ImageView ivPreview;
        @BindView(R.id.progressState) public ProgressBar progressState;
        @BindView(R.id.progress_view) public HTProgressView progressView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // 约束 item 宽度
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Fits five cells across the screen after 20 dp of side space; e.g. a 1080 px screen
            // at 3x density gives (1080 - 60) / 5 = 204 px, with integer division dropping any
            // remainder.
            layoutParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20.0f)) / 5;
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * 根据下载状态更新显示
         */
        public final void updateDownloadState(HTTextFontItem fontItem) {
            // Pro fonts hide both download indicators whatever their state.
            if (fontItem.pro == 1) {
                Objects.requireNonNull(AdLoaderCreator.getInstance());
                // VIP字体不显示下载状态
                progressView.setVisibility(View.GONE);
                progressState.setVisibility(View.GONE);
            } else {
                // A state of NOTRECOGNIZED matches no branch and leaves the indicators as an
                // earlier bind set them.
                if (fontItem.downloadState == DownloadStatus.SUCCESS) {
                    // 下载成功
                    progressState.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                } else if (fontItem.downloadState == DownloadStatus.FAIL) {
                    // 未下载
                    progressState.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    // The selected flag is false here and true while downloading, so it mirrors
                    // whether a download is running.
                    progressState.setSelected(false);
                } else if (fontItem.downloadState == DownloadStatus.ING) {
                    // 下载中
                    progressState.setVisibility(View.GONE);
                    progressState.setSelected(true);
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public interface OnFontSelectListener {
        void onFontSelected(HTTextFontItem item);
    }

}
