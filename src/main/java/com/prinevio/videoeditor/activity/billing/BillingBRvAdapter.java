/*
 * Lists purchase plans in a RecyclerView, one row per entry in items, each showing the plan's
 * description and price text. getItemViewType returns ITEM for every position, so rows are created
 * from the ITEM layout. Binding puts each row into a state where the loading view is shown and the
 * price text is hidden. Tapping a row passes the adapter, the plan and 0 to an
 * OptionClickListener.
 */
package com.prinevio.videoeditor.activity.billing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.b_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;

import app.ui.misc.BillingHelper;
import app.ui.misc.MultiClickListener;
import app.ui.misc.OptionClickListener;

import java.util.ArrayList;
import java.util.List;

public class BillingBRvAdapter<T extends BillingBRvAdapter.PlanItem>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The reference is final, so callers change the plans by mutating this list; the list object
     * itself is never replaced.
     */
    public final List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Branching on the view type keeps the cast to VHItem matched to the holder that
        // onCreateViewHolder created for that type.
        int type = getItemViewType(position);
        if (type == ViewType.ITEM) {
            T item = items.get(position);
            VHItem vh = (VHItem) holder;
            vh.tvBillingItemDesc.setText(item.getDescRes());
            List<String> skus = BillingHelper.allSkus;
            // The price text is filled but hidden and the loading view shown, so every bind puts a
            // recycled row into this state, whatever it displayed before.
            vh.tvItemPrice.setVisibility(View.GONE);
            vh.tvItemPrice.setText(item.getPrice());
            vh.priceLoading.setVisibility(View.VISIBLE);
            // A new listener is made on every bind, so a recycled row always carries the plan at
            // its current position.
            vh.itemView.setOnClickListener(new OptionClickListener(this, item, 0));
        } else if (type == ViewType.FOOTER) {
            holder.itemView.setOnClickListener(new MultiClickListener(this, 0));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.ITEM) {
            View view = b_2.inflate(parent, R.layout.bv, parent, false);
            return new VHItem(view);
        } else if (viewType == ViewType.FOOTER) {
            View view = b_2.inflate(parent, R.layout.b2, parent, false);
            return new FooterViewHolder(view);
        }
        // Any view type other than the two constants ends here with an exception.
        throw new RuntimeException("???");
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.ITEM;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class VHItem extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_billing_item_desc)
        public TextView tvBillingItemDesc;
        @BindView(R.id.tv_item_price)
        public TextView tvItemPrice;
        @BindView(R.id.price_loading)
        public View priceLoading;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Integer view-type tags shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static class ViewType {
        private static final int FOOTER = 0;
        private static final int ITEM = 1;
    }

    /**
     * A plan supplies a string resource for its description and a price as a String, which is set
     * as the text unchanged.
     */
    public interface PlanItem {

        int getDescRes();

        String getPrice();

    }
}
