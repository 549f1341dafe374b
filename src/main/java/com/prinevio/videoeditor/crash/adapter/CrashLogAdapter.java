/*
 * Binds a list of CrashLogEntry items to rows that show the time, count, a resolve checkbox, the
 * exception name and the trace, and strikes through the text of resolved entries. Each bind
 * creates new click listeners that capture the row's holder, position and entry. Those listeners
 * call back through the holder's adapter to the single OnLogActionListener field, which may be
 * null. The owner sets the items list and the listener directly, and a null list shows as no rows.
 */
package com.prinevio.videoeditor.crash.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import crashlog.CrashLogEntry;

public class CrashLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set directly by the owner, and null means zero rows. After replacing or changing it, the
     * owner must call the adapter's notify methods for the rows to refresh.
     */
    public List<CrashLogEntry> items;
    /**
     * Formats entry times as month-day and 24-hour hour:minute, using the default locale and time
     * zone because none is given.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    /**
     * Callbacks for row interactions. onResolveChanged runs after the entry's resolved flag has
     * already been flipped.
     */
    public interface OnLogActionListener {
        void onResolveChanged(int position, CrashLogEntry item);
        void onItemClick(int position, CrashLogEntry item);
    }
    
    public OnLogActionListener listener;
    
    @Override
    public int getItemCount() { return items != null ? items.size() : 0; }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        LogViewHolder vh = (LogViewHolder) holder;
        final CrashLogEntry item = items.get(position);
        // new Date reads item.time as epoch milliseconds.
        vh.timeView.setText(dateFormat.format(new Date(item.time)));
        vh.countView.setText(String.valueOf(item.count));
        vh.resolveCheckBox.setChecked(item.resolved);
        vh.exceptionNameView.setText(item.exceptionName);
        vh.exceptionTraceView.setText(item.exceptionTrace);
        // 根据解决状态设置删除线
        if (item.resolved) {
            vh.exceptionNameView.setPaintFlags(vh.exceptionNameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            vh.exceptionNameView.setPaintFlags(vh.exceptionNameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Both else branches clear the flag because row views are recycled. Without that, a row
        // last bound to a resolved entry would keep its strike-through. OR adds only the strike
        // bit and AND-NOT removes only that bit, so the other paint flags stay as they were.
        if (item.resolved) {
            vh.exceptionTraceView.setPaintFlags(vh.exceptionTraceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            vh.exceptionTraceView.setPaintFlags(vh.exceptionTraceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // One listener instance serves the time, the name and the content area. The position it
        // reports is the one captured at this bind and is not read again on click.
        CrashLogClickListener clickListener = new CrashLogClickListener(vh, position, item);
        vh.timeView.setOnClickListener(clickListener);
        vh.exceptionNameView.setOnClickListener(clickListener);
        vh.contentLayout.setOnClickListener(clickListener);
        // The checkbox gets its own listener, which flips item.resolved before it notifies. The
        // strike-through changes only when the row is bound again.
        vh.resolveCheckBox.setOnClickListener(new ResolveToggleListener(vh, item, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = androidx.appcompat.view.b_2.inflate(parent, R.layout.at, parent, false);
        return new LogViewHolder(v);
    }

    /**
     * An inner, non-static class, so each holder carries its adapter. The separate listener
     * classes use that adapter to read the current listener field.
     */
    public class LogViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listeners
        final CrashLogAdapter adapter = CrashLogAdapter.this;
        public TextView timeView, countView, exceptionNameView, exceptionTraceView;
        public CheckBox resolveCheckBox;
        public LinearLayout contentLayout;
        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            countView = itemView.findViewById(R.id.tv_count);
            resolveCheckBox = itemView.findViewById(R.id.cb_resolve);
            exceptionNameView = itemView.findViewById(R.id.tv_exception_name);
            exceptionTraceView = itemView.findViewById(R.id.tv_exception_trace);
            contentLayout = itemView.findViewById(R.id.ll_exception_content);
        }
    }
}
