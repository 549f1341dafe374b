/*
 * Handles a tap on a group cell. It hides the cell's new badge, marks the group selected in its
 * adapter, and then, if a select listener is set, passes it the position and group.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.view.View;

public class GroupItemClickListener implements View.OnClickListener {
    public final HTTextAnimGroupAdapter.ViewHolder holder;
    public final int position;

    public GroupItemClickListener(HTTextAnimGroupAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.binding.newBadge.setVisibility(View.GONE);
        holder.adapter.selectGroup(position);
        if (holder.adapter.selectListener != null) {
            holder.adapter.selectListener.onItemSelect(position,holder.group);
        }
    }


}
