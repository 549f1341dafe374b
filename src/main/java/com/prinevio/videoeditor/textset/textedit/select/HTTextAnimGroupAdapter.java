/*
 * Adapter for animation groups that shows each group's title as a bordered tab, marks the selected
 * group and shows a badge when a group reports new content. groups and selectedGroup are public
 * and set from outside. The constructor sets neither, so groups stays null until assigned and the
 * adapter reports zero rows. selectGroup changes the selection and refreshes the old and new rows.
 * Each row's click is handled by a GroupItemClickListener that is given the holder and position.
 */
package com.prinevio.videoeditor.textset.textedit.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.TextAnimGroupItemBinding;
import com.prinevio.videoeditor.textset.textedit.common.adapter.HTBaseAdapter;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimGroup;
import com.prinevio.videoeditor.textset.textedit.text.HTCustomTextView;

import java.util.List;

public class HTTextAnimGroupAdapter extends HTBaseAdapter<HTTextAnimGroup> {

    public List<HTTextAnimGroup> groups;
    public HTTextAnimGroup selectedGroup;

    /**
     * Both arguments are ignored; the instance starts with groups and selectedGroup both null.
     */
    public HTTextAnimGroupAdapter(Context context,int mode) {
    }

    /**
     * Returns selectedGroup's index in groups, or 0 when it is absent or null (indexOf gives -1,
     * which maps to 0). groups must be non-null.
     */
    public int indexOfSelected() {
        int pos = groups.indexOf(selectedGroup);
        if (pos < 0 || pos >= groups.size()) {
            return 0;
        } else {
            return pos;
        }
    }

    /**
     * Resets hasSendFirebase on every group so each group can be flagged again; it does nothing
     * while groups is null.
     */
    public void clearFirebaseFlags() {
        if (groups == null) {
            return;
        }

        for (int i = 0; i < groups.size(); ++i) {
            HTTextAnimGroup group = groups.get(i);
            group.hasSendFirebase = false;
        }
    }

    /**
     * prev is read before the change, and when nothing was selected it is 0, so row 0 is refreshed
     * along with pos. An out-of-range pos or a null groups clears the selection without refreshing
     * any row. indexOfSelected runs before the null check, so groups must already be set.
     */
    public void selectGroup(int pos) {
        int prev = indexOfSelected();
        if (pos < 0 || groups == null || pos >= groups.size()) {
            this.selectedGroup = null;
        } else {
            this.selectedGroup = groups.get(pos);
            notifyItemChanged(prev);
            notifyItemChanged(pos);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry leaves the holder's views as an earlier bind left them.
        viewHolder.group = groups.get(position);
        if (viewHolder.group != null) {
            viewHolder.binding.tvTitle.setHasBorder(true);
            viewHolder.binding.tvTitle.setText(viewHolder.group.title);
            // Selection is decided by identity with selectedGroup.
            viewHolder.binding.tvTitle.setSelected(viewHolder.group == selectedGroup);
            viewHolder.binding.ivNew.setVisibility(viewHolder.group.hasNew() ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind so that its stored position matches the row now
            // shown.
            viewHolder.itemView.setOnClickListener(new GroupItemClickListener(viewHolder, position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e7, null, false);
        // missingId names the lookup in progress, so the exception reports the first required
        // child that is absent.
        int missingId = R.id.iv_new;
        ImageView ivNew = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_new);
        if (ivNew != null) {
            missingId = R.id.tv_title;
            HTCustomTextView tvTitle = (HTCustomTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (tvTitle != null) {
                TextAnimGroupItemBinding binding = new TextAnimGroupItemBinding((RelativeLayout) view, ivNew, tvTitle);
                return new ViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /** The adapter this holder belongs to (read by its click listeners). */
        public final HTTextAnimGroupAdapter adapter = HTTextAnimGroupAdapter.this;

        public TextAnimGroupItemBinding binding;
        public HTTextAnimGroup group;

        public ViewHolder(TextAnimGroupItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }
}
