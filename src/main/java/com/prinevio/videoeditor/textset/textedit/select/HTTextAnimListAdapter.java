/*
 * Adapter for the animation list. For each item it shows a live TextAnimView preview, an optional
 * small image preview, a pro icon and a new badge. mode is given at construction and chooses which
 * reporting flag the first bind of an item sets. Preview views are cached by position in
 * previewViews and moved into the row's tabShow container on each bind. After binding, each row
 * posts a runnable chosen by item id, and clicks go to a ListItemClickListener that is given the
 * holder and position.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.g_2;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import anim.view.TextAnimView;

import app.assets.BitmapUtil;
import app.assets.DensityUtils;

import app.dispatch.TaskRunnable;

import app.textedit.NewStateCache;
import app.textedit.TextAnimCache;

import ads.AdLoaderCreator;


import bitmaptransform.RoundedCornersTransform;

import java.util.List;

public class HTTextAnimListAdapter extends HTBaseAdapter<HTTextAnimItem> {

    /**
     * Set from outside; null counts as an empty list.
     */
    public List<HTTextAnimItem> items;
    public int mode;
    /**
     * One preview view per position, each created on its first bind; the array length is fixed at
     * the item count when the array is first allocated.
     */
    public TextAnimView[] previewViews;

    /**
     * context is not kept; only mode is stored.
     */
    public HTTextAnimListAdapter(Context context,int mode) {
        this.mode = mode;
    }

    @Override public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.animItem = items.get(position);

        if(viewHolder.animItem != null) {
            // mark the item as reported
            if (mode == 0) {
                // In mode 0, hasSendFirebase is set the first time the item is bound, while mode 1
                // uses hasSendFirebaseSelectPage; any other mode sets neither flag.
                if (!viewHolder.animItem.hasSendFirebase) {

                    int id = viewHolder.animItem.id;
                    viewHolder.animItem.hasSendFirebase = true;
                }
            } else if (mode == 1) {
                if (!viewHolder.animItem.hasSendFirebaseSelectPage) {

                    int id = viewHolder.animItem.id;
                    viewHolder.animItem.hasSendFirebaseSelectPage = true;
                }
            }

            // The image preview is shown only for items that have sequence frames; otherwise it is
            // made INVISIBLE, which keeps its space in the layout.
            if(viewHolder.animItem.seqFrameItems != null && viewHolder.animItem.seqFrameItems.size() > 0) {
                viewHolder.ivPreview.setVisibility(View.VISIBLE);
                try {
                    // The radius is half of dp(5) in integer arithmetic, so an odd pixel count
                    // loses its remainder (15 px gives 7).
                    RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(DensityUtils.dp(5)/2);
                    // When no local small preview is recorded, the image loads from the remote URL
                    // with an asset-decoded bitmap as placeholder; otherwise it loads the local
                    // asset path directly.
                    if (viewHolder.animItem.showItem == null || TextUtils.isEmpty(viewHolder.animItem.showItem.previewSmallLocal)) {
                        BitmapDrawable drawable = new BitmapDrawable(viewHolder.ivPreview.getContext().getResources(),
                                BitmapUtil.decodeAsset(viewHolder.animItem.showItem.getPreviewSmallLocalAssetPath(false)));
                        Glide.with(viewHolder.ivPreview)
                                .load(viewHolder.animItem.showItem.getPreviewSmallUrl())
                                .transform(roundedCornersTransform)
                                .placeholder(drawable)
                                .into(viewHolder.ivPreview);
                    } else {
                        Glide.with(viewHolder.ivPreview)
                                .load(viewHolder.animItem.showItem.getPreviewSmallLocalAssetPath(true))
                                .transform(roundedCornersTransform)
                                .into(viewHolder.ivPreview);
                    }
                } catch(Throwable e) {
                    // Any Throwable raised while setting up the image preview is printed, and
                    // binding carries on with the rest of the row.
                    e.printStackTrace();
                }

            } else {
                viewHolder.ivPreview.setVisibility(View.INVISIBLE);
            }


            // Allocated lazily, sized to the item count at the first bind.
            if (previewViews == null) {
                previewViews = new TextAnimView[getItemCount()];
            }

            // A cached view is reused for its position, so each item keeps one preview instance
            // across rebinds.
            if (previewViews[position] == null) {
                previewViews[position] = g_2.newView(viewHolder.itemView.getContext(), viewHolder.animItem.id);
            }

            viewHolder.previewView = previewViews[position];


            // The animation is applied again on every bind from TextAnimCache by item id, and the
            // preview is then shown on a transparent background at 80% scale.
            viewHolder.previewView.applyAnimItem(TextAnimCache.getInstance().getItemById(viewHolder.animItem.id), 0, -1, -1, false,0);
            viewHolder.previewView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.previewView.setScaleX(0.8f);
            viewHolder.previewView.setScaleY(0.8f);

            // A view can have only one parent, and addView throws IllegalStateException if it
            // still has one. The cached preview is therefore detached from the container it was
            // last in, and removeAllViews empties that old container too.
            ViewGroup parent = (ViewGroup)viewHolder.previewView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            // Clears whatever preview this row showed before, then centres this preview in a 70 dp
            // square.
            viewHolder.tabShow.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dp(70), DensityUtils.dp(70));
            lp.gravity = Gravity.CENTER;
            viewHolder.tabShow.addView(viewHolder.previewView, lp);


            AdLoaderCreator.getInstance();
            // The pro icon shows only when showItem exists and its pro value equals 1.
            if (viewHolder.animItem.showItem == null || viewHolder.animItem.showItem.pro != 1) {
                viewHolder.ivIcon.setVisibility(View.GONE);
            } else {
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
            }

            viewHolder.ivSelect.setVisibility(View.GONE);

            // The new state is read from NewStateCache, whose id list is loaded on first use while
            // still null; a linear scan then compares each stored id with the item id.
            if (viewHolder.animItem.showItem.isNew == 1) {
                NewStateCache newStateCache = NewStateCache.getInstance();
                if (newStateCache.animIds == null) {
                    newStateCache.loadState(null);
                }
                // the badge is hidden once the item id is in the viewed list
                boolean viewed = false;
                for (int i = 0; i < newStateCache.animIds.size(); i++) {
                    if (newStateCache.animIds.get(i).intValue() == viewHolder.animItem.id) {
                        viewed = true;
                        break;
                    }
                }
                if (viewed) {
                    viewHolder.ivNew.setVisibility(View.GONE);
                } else {
                    viewHolder.ivNew.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.ivNew.setVisibility(View.GONE);
            }

            // A fresh listener on each bind keeps its position in step with the row.
            viewHolder.itemView.setOnClickListener(new ListItemClickListener(viewHolder, position));

            viewHolder.tvHint.setVisibility(View.GONE);

            // Items whose preview id is below 35 post one runnable and the rest post another;
            // either runs later on the UI thread through the item view's message queue.
            if (viewHolder.previewView.animItem.id < 35) {
                viewHolder.itemView.post(new androidx.lifecycle.a_2(viewHolder, 8));
            } else {
                viewHolder.itemView.post(new TaskRunnable(viewHolder, 12));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.view.b_2.inflate(parent, R.layout.eh, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /** The adapter this holder belongs to (read by its click listeners). */
        public final HTTextAnimListAdapter adapter = HTTextAnimListAdapter.this;

        @BindView(R.id.tabShow) public FrameLayout tabShow;
        @BindView(R.id.ivSelect) public ImageView ivSelect;
        @BindView(R.id.ivIcon) public ImageView ivIcon;
        @BindView(R.id.tvHint) public TextView tvHint;
        @BindView(R.id.iv_new) public ImageView ivNew;
        @BindView(R.id.ivPreview) public ImageView ivPreview;

        public HTTextAnimItem animItem;
        public TextAnimView previewView;

        public ViewHolder(View itemView) {
            super(itemView);
            DensityUtils.dp(120);
            DensityUtils.refresh();
            ButterKnife.bind(this, itemView);
        }
    }
}
