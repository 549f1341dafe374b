/*
 * Handles a tap on an animation cell. In adapter mode 1, a pro item only posts HTBaseEvent type 2
 * and stops. Otherwise the cell's new marker is hidden, the item id is recorded in
 * NewStateCache.animIds, and the adapter's select listener, if set, receives the position and
 * item.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.view.View;

import androidx.activity.f;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.texteditassist.common.HTBaseEvent;

import ads.AdLoaderCreator;
import app.assets.MainThread;
import app.textedit.NewStateCache;

import java.util.Objects;

public class ListItemClickListener implements View.OnClickListener {
    public final HTTextAnimListAdapter.ViewHolder holder;
    public final int position;

    public ListItemClickListener(HTTextAnimListAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The pro gate needs mode 1, a non-null showItem and pro equal to 1. Such taps never mark
        // the item seen or reach the select listener.
        if (holder.adapter.mode == 1 && holder.animItem.showItem != null && holder.animItem.showItem.pro == 1) {
            Objects.requireNonNull(AdLoaderCreator.getInstance());
            com.prinevio.videoeditor.MyApplication.eventBusDef().post(new HTBaseEvent(null, 2));
            return;
        }
        holder.ivNew.setVisibility(View.GONE);


        // Record the item id as seen
        NewStateCache cache = NewStateCache.getInstance();
        HTTextAnimItem item = holder.animItem;
        // The id list is loaded lazily on first use, and animIds must be non-null once loadState
        // returns.
        if (cache.animIds == null) {
            cache.loadState(null);
        }
        // An id already present is neither added again nor queued on the executor, so repeat taps
        // only cost the lookup.
        if (!cache.animIds.contains(item.id)) {
            cache.animIds.add(Integer.valueOf(item.id));
            MainThread.executor.execute(new f(cache, 12));
        }

        if (holder.adapter.mode == 0) {

        } else if (holder.adapter.mode == 1) {
        }

        if (holder.adapter.selectListener != null) {
            holder.adapter.selectListener.onItemSelect(position,holder.animItem);
        }
    }

}
