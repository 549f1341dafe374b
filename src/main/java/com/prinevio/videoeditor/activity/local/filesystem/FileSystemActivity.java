/*
 * Lets the user browse external storage for font files, starting at the storage root when onCreate
 * finds storage mounted. loadDirectory handles every move: it updates the header, lists the
 * folder, and refills the shared items list that the adapter renders, with fonts first and then
 * folders. The close button and the back key both go through onViewClick, which climbs one folder
 * at a time. It finishes the activity only at the root, or when nothing was loaded.
 * FileSystemAdapter is created on the first successful listing and reused after that.
 */
package com.prinevio.videoeditor.activity.local.filesystem;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.effect.SwitchingCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;

import app.util.FieldSortUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.KeyValue;

public class FileSystemActivity extends Activity {
    @BindView(R.id.close_btn)
    public ImageView closeBtn;
    @BindView(R.id.dir_name)
    public TextView dirName;
    @BindView(R.id.parent_path)
    public TextView parentPathTV;
    @BindView(R.id.dir_list)
    public RecyclerView dirRv;

    /**
     * This is the same list object the adapter holds, and loadDirectory clears and refills it in
     * place on each visit.
     */
    public List<KeyValue> items = new LinkedList<>();
    public FileSystemAdapter adapter;
    public Unbinder unbinder;
    public String rootPath;
    public String currentPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c2);
        unbinder = ButterKnife.bind(this);

        // Without mounted storage there is no root to browse, so rootPath stays null, no listing
        // is ever loaded, and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
            loadDirectory(rootPath);
        } else {//sd没挂载好
            ToastUtils.show(getString(R.string.po));
        }
    }

    /**
     * An empty or null path is ignored. Otherwise the header is set before the path is checked, so
     * a missing or non-directory path changes the header text but leaves the previous list on
     * screen.
     */
    public final void loadDirectory(final String currentPath) {
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        this.currentPath = currentPath;
        if (this.currentPath.equalsIgnoreCase(rootPath)) {
            dirName.setText(R.string.m0);
        } else {
            // Shows only the last path segment, e.g. /storage/emulated/0/Fonts becomes Fonts.
            dirName.setText(this.currentPath.substring(this.currentPath.lastIndexOf("/")+1));
        }
        parentPathTV.setText(this.currentPath);

        File curDir = new File(this.currentPath);
        if (!curDir.exists()) {
            return;
        }
        if (!curDir.isDirectory()) {
            return;
        }
        items.clear();
        List<KeyValue> subDirs = new ArrayList<>();
        File[] subFiles = curDir.listFiles();
        // unreadable directories list as null
        if (subFiles == null) {
            subFiles = new File[0];
        }
        // A child folder is kept only when its listing is readable and holds at least one
        // subfolder or font file; a child file is kept only when its extension is ttf, otf or ttc,
        // in any case.
        for (File subFile : subFiles) {
            if (subFile.isDirectory()) {
                File[] subSubFiles = subFile.listFiles();
                if (subSubFiles == null) {
                    continue;
                }
                int subFileNum = 0;
                int subDirNum = 0;
                for (File subSubFile : subSubFiles) {
                    if (subSubFile.isDirectory()) {
                        subDirNum++;
                    } else {
                        String path = subSubFile.getName();
                        // The extension is the text after the last dot: for Title.TTF the index
                        // becomes 6 and TTF is compared, while a name ending in a dot gives an
                        // index equal to the length and is skipped.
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
                if (subDirNum > 0 || subFileNum > 0) {
                    KeyValue keyValue = new KeyValue(subFile.getName(), subFile.getPath());
                    subDirs.add(keyValue);
                }
            } else {
                String path = subFile.getName();
                int index = path.lastIndexOf(".");
                index++;
                if (index < path.length()) {
                    path = path.substring(index);
                    if (path.equalsIgnoreCase("ttf")
                            || path.equalsIgnoreCase("otf")
                            || path.equalsIgnoreCase("ttc")) {
                        KeyValue keyValue = new KeyValue(subFile.getName(), subFile.getPath());
                        items.add(keyValue);
                    }
                }
            }

        }

        FieldSortUtils.sortByFields(items, true, "name"); //fonts
        FieldSortUtils.sortByFields(subDirs, true, "name"); //folder
        // Folders are appended after the sorted fonts, so fonts come first in the list.
        items.addAll(items.size(), subDirs);

        // The first listing creates the adapter and layout manager; later listings only notify,
        // since the adapter already holds this same list.
        if (adapter == null) {
            adapter = new FileSystemAdapter(this, items);
            adapter.clickListener = new SwitchingCallback(this, 4);
            dirRv.setLayoutManager(new LinearLayoutManager(FileSystemActivity.this, RecyclerView.VERTICAL, false));
            dirRv.setAdapter(adapter);

        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.close_btn})
    public void onViewClick(View view) {
        if (view.getId() == R.id.close_btn) {
            // Climbs by cutting at the last slash, e.g. /storage/emulated/0/Fonts goes back to
            // /storage/emulated/0; at the root, or before any listing, it closes with the exit
            // animation instead.
            if (TextUtils.isEmpty(currentPath) || currentPath.equals(rootPath)) {
                finish();
                overridePendingTransition(0, R.anim.af);
            } else {
                loadDirectory(currentPath.substring(0, currentPath.lastIndexOf("/")));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the close button, so it walks up the folder tree before
        // leaving.
        onViewClick(closeBtn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null)
            unbinder.unbind();
    }
}
