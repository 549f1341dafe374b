/*
 * A vertical RecyclerView that lists every shape and text element of a copied HTTextAnimItem, one
 * row per element. Each row has a numbered label above a horizontal strip of preset colour
 * swatches. setData copies the given item into animItem and rebuilds elements with shapes first,
 * then texts. Each row marks the swatch matching its element's current colour and installs an
 * HtColorPickListener built from the adapter and that element.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem;

import java.util.ArrayList;
import java.util.List;

import listeners.hypetext.HtColorPickListener;

import textcolor.ColorPresets;

public class HTCustomColorView extends RecyclerView {

    /**
     * setData copies values into this object, and elements is then filled from its shape and text
     * lists.
     */
    public final HTTextAnimItem animItem = new HTTextAnimItem();

    public RvHTEleAdapter adapter;

    public ColorViewCallback callback;

    /**
     * Shape items come before text items, and indices in this list are the adapter positions.
     */
    public final List<HTBaseElementItem> elements = new ArrayList<>();

    public HTCustomColorView(@NonNull Context context) {
        super(context, null, 0);
        setAdapter((adapter = new RvHTEleAdapter()));
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public void setCb(ColorViewCallback callback) {
        this.callback = callback;
    }

    public void setData(HTTextAnimItem data) {
        this.animItem.copyFullValueFromEntity(data);
        elements.clear();
        // With null data the element list ends up empty and the adapter is still refreshed.
        if (data == null) {
            adapter.notifyDataSetChanged();
            return;
        } else {
            if (null != data.shapeItems) {
                elements.addAll(animItem.shapeItems);
            }
            if (null != data.textItems) {
                elements.addAll(animItem.textItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public interface ColorViewCallback {
        void onColorChanged(HTTextAnimItem item);
    }

    public class RvHTEleAdapter extends RecyclerView.Adapter<RvHTEleAdapter.VH> {
        /** The HTCustomColorView this adapter belongs to (read by its listeners). */
        public final HTCustomColorView colorView = HTCustomColorView.this;


        public class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_label)
            public TextView tvLabel;

            @BindView(R.id.rv_color)
            public RecyclerView rvColor;
            public final HTColorRvAdapter colorAdapter = new HTColorRvAdapter();

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Each row holder gets its own colour adapter with the full preset list, so rows
                // keep independent selections.
                colorAdapter.setData(ColorPresets.instance.getColors());
                rvColor.setAdapter(colorAdapter);
                rvColor.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            }
        }

        @Override
        public int getItemCount() {
            return elements.size();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH vh = new VH(androidx.appcompat.view.b_2.inflate(parent, R.layout.gr, parent, false));
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            VH vh = holder;
            HTBaseElementItem element = elements.get(position);
            String label = "";
            // Type 0 and type 1 use different strings, followed by the 1-based overall position;
            // e.g. a type-1 element at position 2 gets its string plus "3". Any other type leaves
            // the label empty.
            if(element.getElementType() == 0){
                label = getContext().getString(R.string.a0_) + (position + 1);
            }else if(element.getElementType() == 1){
                label = getContext().getString(R.string.a09) + (position + 1);
            }
            vh.tvLabel.setText(label);

            // The element's colour int is looked up as an HTColorItem; setSelectedItem skips the
            // refresh when the marked colour already matches.
            HTColorItem item = HTConfigWrapper.getHTColorItemByColorInt(element.getColor());
            vh.colorAdapter.setSelectedItem(item);
            // The pick listener is replaced on every bind, since recycled holders move between
            // elements.
            vh.colorAdapter.listener = new HtColorPickListener(RvHTEleAdapter.this, element);
        }
    }
}
