/*
 * Sequence-frame element identified by name, whose frames may ship in the app assets, sit unpacked
 * in external storage or be fetched as a zip through ApiConfig. isDownloaded probes those places
 * once and caches the answer in fileState. The path helpers build the matching asset, local, zip
 * and URL locations from name.
 */
package com.prinevio.videoeditor.textset.textedit.text.data;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.appcompat.widget.b_2;
import androidx.constraintlayout.solver.a_2;

import app.context.AppContext;
import app.util.ApiConfig;
import app.media.TextBuilder;

import java.io.File;
import java.util.Objects;

public class HTSeqFrameItem extends HTBaseElementItem {
    private static final String TAG = "HTSeqFrameItem";
    public String name;
    /**
     * -1 means not yet checked; otherwise it holds the last result of isDownloaded.
     */
    public int fileState = -1;

    /**
     * Creates the folder under the app's external files directory when it is missing, so callers
     * can write into the returned path.
     */
    private String getSeqFrameDir() {
        String dirPath = AppContext.context.getExternalFilesDir("") + File.separator + "animExtraPicture/seqFrame";
        if (!a_2.fileExists(dirPath)) {
            new File(dirPath).mkdirs();
        }
        return dirPath;
    }

    /**
     * Copies only page, index and name; fileState stays -1 in the copy, so the copy's state is
     * probed again.
     */
    public void copyValueFromEntity(HTSeqFrameItem item) {
        if (item == null) {
            return;
        }
        this.page = item.page;
        this.index = item.index;
        this.name = item.name;
    }

    public String getAssetPath() {
        return TextBuilder.newBuilder("/animExtraPicture/seqFrame/").append(this.name).toString();
    }

    public String getLocalPath() {
        return getSeqFrameDir() + "/" + this.name;
    }

    public String getName() {
        return this.name;
    }

    public String getZipPath() {
        StringBuilder builder = new StringBuilder();
        builder.append(getSeqFrameDir());
        builder.append("/");
        return b_2.appendAndToString(builder, this.name, ".zip");
    }

    public String getZipUrl() {
        return ApiConfig.getInstance().url("animExtraPicture/seqFrame/" + this.name + ".zip");
    }

    /**
     * 返回 2 表示资源在 assets 中，1 表示本地已有（或无名称），0 表示未下载。
     */
    public int isDownloaded() {
        // A cached state is returned without touching storage, so a file added or deleted later is
        // not seen until fileState is set back to -1.
        int state = this.fileState;
        if (state != -1) {
            return state;
        }
        if (TextUtils.isEmpty(this.name)) {
            this.fileState = 1;
            return 1;
        }
        try {
            AssetManager assets = AppContext.context.getAssets();
            StringBuilder path = TextBuilder.newBuilder("/animExtraPicture/seqFrame/");
            path.append(this.name);
            assets.open(path.toString()).close();
            this.fileState = 2;
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            if (new File(getLocalPath()).exists()) {
                this.fileState = 1;
                return 1;
            }
            this.fileState = 0;
            return 0;
        }
    }

    public HTSeqFrameItem makeAnotherEntity() {
        HTSeqFrameItem item = new HTSeqFrameItem();
        item.copyValueFromEntity(this);
        return item;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementItem, com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getElementType() {
        return 2;
    }
}
