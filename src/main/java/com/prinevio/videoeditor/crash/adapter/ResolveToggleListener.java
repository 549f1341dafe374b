/*
 * Checkbox click handler that flips the captured entry's resolved flag and then reports the
 * position and entry to the adapter's listener if one is set. The flag flips even when there is no
 * listener.
 */
package com.prinevio.videoeditor.crash.adapter;

import android.view.View;

import crashlog.CrashLogEntry;

public class ResolveToggleListener implements View.OnClickListener {
    public final CrashLogAdapter.LogViewHolder holder;
    public final CrashLogEntry item;
    public final int position;
    public ResolveToggleListener(CrashLogAdapter.LogViewHolder holder, CrashLogEntry item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        item.resolved = !item.resolved;
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onResolveChanged(position, item);
        }
    }
}
