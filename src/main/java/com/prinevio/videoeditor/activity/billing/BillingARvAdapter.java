/*
 * Feeds a RecyclerView an endlessly repeating run of cover items, each shown as an icon background
 * and a title taken from the resource ids that CoverItem supplies. Callers fill items directly.
 * getItemCount reports a huge count whenever items is non-empty, and onBindViewHolder maps each
 * position back onto the list with a modulo.
 */
package com.prinevio.videoeditor.activity.billing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.b_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class BillingARvAdapter<T extends BillingARvAdapter.CoverItem>
    extends RecyclerView.Adapter {

  public List<T> items = new ArrayList<>();

  @Override
  public int getItemCount() {
    // An empty list must report 0 because onBindViewHolder takes the position modulo items.size(),
    // so binding only happens while there are entries.
    if (items.isEmpty()) {
      return 0;
    }
    return Integer.MAX_VALUE;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    VH vh = (VH) holder;
    // Wraps the position into the list; for example, with three items position 7 maps to 7 % 3 =
    // 1, the second item.
    int i = position % items.size();
    T item = items.get(i);
    vh.iv.setBackgroundResource(item.getIconRes());
    vh.tv.setText(item.getTitleRes());
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = b_2.inflate(parent, R.layout.c6, parent, false);
    return new VH(view);
  }

  public static class VH extends RecyclerView.ViewHolder {

    @BindView(R.id.iv)
    public ImageView iv;
    @BindView(R.id.tv)
    public TextView tv;

    public VH(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface CoverItem {

    int getIconRes();

    int getTitleRes();
  }
}
