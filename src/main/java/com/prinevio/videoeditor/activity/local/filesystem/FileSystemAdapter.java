/*
 * Recycler adapter for the folder browser: each KeyValue row holds a display name and a full path,
 * and the holder decides at render time whether that path is a folder or a font file. Folders show
 * a count of their subfolders and font files. Fonts show a sample in their own typeface, loaded
 * through LocalFontLoader, together with the full path. Each rendered row gets a
 * SelectionClickListener built from the holder and the item.
 */
package com.prinevio.videoeditor.activity.local.filesystem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;

import app.editor.listeners.SelectionClickListener;

import java.io.File;
import java.util.List;

import model.KeyValue;

import typeface.LocalFontLoader;

public class FileSystemAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list the activity fills, and the activity may reassign it before calling
     * notifyDataSetChanged.
     */
    public List<KeyValue> items;
    public Context context;
    /**
     * FileSystemActivity sets this when it creates the adapter; the interface it is typed as
     * declares no methods.
     */
    public OnItemClickListener clickListener;

    public FileSystemAdapter(Context context, List<KeyValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalFontHolder localFontHolder = (LocalFontHolder) holder;
        KeyValue keyValue = items.get(position);
        localFontHolder.render(keyValue);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it is inflated directly.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new LocalFontHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and its resource id doubles as the view type.
        return R.layout.cv;
    }

    public interface OnItemClickListener {

    }


    public class LocalFontHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        public final FileSystemAdapter adapter = FileSystemAdapter.this;

        public TextView nameView;
        public ImageView flagView;
        public TextView subNumView;
        public TextView fontView;

        public LocalFontHolder(@NonNull View itemView) {
            super(itemView);

            flagView = itemView.findViewById(R.id.file_flag);
            fontView = itemView.findViewById(R.id.font_text);
            nameView = itemView.findViewById(R.id.file_name);
            subNumView = itemView.findViewById(R.id.sub_nums);
        }

        public void render(KeyValue item) {
            // A row with no path is left as it is, without rebinding.
            if (item == null || TextUtils.isEmpty(item.value)) {
                return;
            }
            File file = new File(item.value);
            // The check is made against the file system on each bind, so a path removed since the
            // listing shows as a file row.
            if (file.isDirectory()) {
                fontView.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.VISIBLE);

                int subFileNum = 0;
                int subDirNum = 0;
                // Counts direct children only, with the same extension test as the activity: the
                // text after the last dot must equal ttf, otf or ttc, in any case.
                File[] subFiles = file.listFiles();
                // unreadable directories list as null
                if (subFiles == null) {
                    subFiles = new File[0];
                }
                for (File subFile : subFiles) {
                    if (subFile.isDirectory()) {
                        subDirNum++;
                    } else {
                        String path = subFile.getName();
                        int index = path.lastIndexOf(".");
                        index++;
                        if (index < path.length()) {
                            path = path.substring(index);
                            if (path.equalsIgnoreCase("ttf")
                                    || path.equalsIgnoreCase("otf")
                                    || path.equalsIgnoreCase("ttc")) {
                                subFileNum++;
                            }
                        }
                    }
                }
                nameView.setText(item.name);
                // Each noun is plural only when its count is above one. So 3 fonts and 1 folder
                // read "3 font files & 1 subfolder", and 0 and 0 read "0 font file & 0 subfolder".
                if (subFileNum > 1 && subDirNum > 1) {
                    subNumView.setText(String.format("%d font files & %d subfolders", subFileNum,subDirNum));
                } else if (subFileNum > 1) {
                    subNumView.setText(String.format("%d font files & %d subfolder", subFileNum,subDirNum));
                } else if (subDirNum > 1) {
                    subNumView.setText(String.format("%d font file & %d subfolders", subFileNum,subDirNum));
                } else {
                    subNumView.setText(String.format("%d font file & %d subfolder", subFileNum,subDirNum));
                }
            } else {
                fontView.setVisibility(View.VISIBLE);
                flagView.setVisibility(View.INVISIBLE);
                // The font file itself supplies the typeface for the sample text.
                Typeface typeface = LocalFontLoader.getInstance().getTypeface(item.value);
                fontView.setTypeface(typeface);
                nameView.setText(item.name);
                subNumView.setText(item.value);
            }
            itemView.setOnClickListener(new SelectionClickListener(this, item, 2));
        }

    }
}
