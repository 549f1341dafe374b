/*
 * Row click handler that reports its captured position and entry to the adapter's
 * OnLogActionListener. It reads the listener through the holder at click time, so a listener set
 * after binding still receives the click, and nothing happens while it is null.
 */
package com.prinevio.videoeditor.crash.adapter;

import android.view.View;

import crashlog.CrashLogEntry;

public class CrashLogClickListener implements View.OnClickListener {
    public final CrashLogAdapter.LogViewHolder holder;
    public final int position;
    public final CrashLogEntry item;
    public CrashLogClickListener(CrashLogAdapter.LogViewHolder holder, int position, CrashLogEntry item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemClick(position, item);
        }
    }
}
