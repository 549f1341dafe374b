/*
 * Shared font catalog and download coordinator. loadFontList reads the bundled JSON once into
 * fontItems under a lock, and lookups by id or name run over that list. getFontStatus and
 * checkFontState return one code: 1 when the font needs no download (default, bundled in assets),
 * 2 when its file is already in the app's external font folder, 0 when it still has to be fetched.
 * downloadFont fetches one file and updates its downloadState; downloadFonts walks a list one font
 * at a time, skipping those not at status 0 and posting progress and finish events to the main
 * thread.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import app.context.AppContext;
import app.util.ApiConfig;
import app.util.FileUtils;
import app.download.DownloadHelper;
import app.download.DownloadStatus;
import json.JSON;
import json.JSONArray;
import tasks.FontFinishTask;
import tasks.FontProgressTask;
import app.assets.AssetStreamLoader;
import app.assets.MainThread;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HTTextFontHelper {

    /**
     * Process-wide instance; its fontItems list is what the font panel and adapter display and
     * mark.
     */
    public static volatile HTTextFontHelper INSTANCE = new HTTextFontHelper();

    public HTTextFontHelper() {}

    public List<HTTextFontItem> fontItems = new ArrayList<>();

    /**
     * Set once a load attempt has run, whether it succeeded or not.
     */
    public volatile boolean loaded = false;

    /**
     * 更新 fontItems 的 download
     */
    public void downloadFont(HTTextFontItem fontItem, int ruleId, FontDownloadListener listener) {
        // Any font that does not need fetching finishes at once with success, without touching the
        // network.
        if (getFontStatus(fontItem.name) != 0) {
            listener.onFinished(true);
            return;
        }
        DownloadHelper downloader = DownloadHelper.getInstance();
        Objects.requireNonNull(ApiConfig.getInstance());
        // The remote URL is the configured base plus "font/" and the item's file name; the
        // download is keyed by the font name and saved to the same path getFontFilePath later
        // checks.
        downloader.download(fontItem.name, ApiConfig.getInstance().url("font/" + fontItem.file), getFontFilePath(fontItem), new DownloadHelper.DownloadListener() {
            @Override
            public void onProgress(String from, long offset, long total, DownloadStatus status) {
                // Every state other than SUCCESS or FAIL is treated as in progress; progress is
                // offset divided by total as a float, so a total of 0 yields NaN or infinity
                // instead of throwing.
                if (status == DownloadStatus.SUCCESS) {
                    // 下载完成
                    fontItem.downloadState = DownloadStatus.SUCCESS;
                    listener.onFinished(true);

                } else if (status == DownloadStatus.FAIL) {
                    // 下载失败
                    fontItem.downloadState = DownloadStatus.FAIL;
                    listener.onFinished(false);

                } else {
                    // 下载中
                    listener.onProgress(ruleId, 1, offset / (float) total);
                }
            }
        });
    }

    /**
     * Recursive walk that consumes the caller's list from the front: each skipped font is removed
     * and the next call looks at the new head, so the list is emptied as it goes. An empty list
     * finishes with success.
     */
    public void downloadFonts(List<HTTextFontItem> fonts, int ruleId, FontDownloadListener listener) {

        if (fonts.size() == 0) {
            listener.onFinished(true);
            return;
        }

        // Only a non-null head with status 0 starts a download; a null head or a font already
        // usable is removed and skipped.
        HTTextFontItem fontItem = fonts.get(0);
        // 已下载跳过
        if (fontItem != null && getFontStatus(fontItem.name) == 0) {
            downloadFont(fontItem, ruleId, new FontDownloadListener() {
                @Override
                public void onProgress(int position, int count, float progress) {
                    // Progress is posted to the main thread with zero delay rather than delivered
                    // on the downloader's callback thread.
                    MainThread.postDelayed(new FontProgressTask(listener, ruleId, fonts, progress), 0);
                }

                @Override
                public void onFinished(boolean success) {
                    // The finish event is also posted to the main thread, passing this inner
                    // listener, the outer listener, the list and the rule id on to FontFinishTask.
                    MainThread.postDelayed(new FontFinishTask(this, success, listener, fonts, ruleId), 0);
                }
            });
        } else {
            // Removing before recursing is what makes the recursion end: each call either starts a
            // download or shortens the list by one.
            fonts.remove(0);
            downloadFonts(fonts, ruleId, listener);
        }
    }

    /**
     * Linear scan; returns the first item with the id, or null when none matches.
     */
    public HTTextFontItem findById(int fontId) {
        for (int i = 0; i < fontItems.size(); i++) {
            if (fontItems.get(i).id == fontId) return fontItems.get(i);
        }
        return null;
    }

    /**
     * Double-checked load: the outer size test avoids the lock once the list is filled, and the
     * inner test repeats it under the lock so two threads do not both parse the file.
     */
    public List<HTTextFontItem> loadFontList() {
        if (fontItems == null || fontItems.size() == 0) {
            synchronized (this) {
                // Because an empty list also passes this test, a load that failed or found nothing
                // is retried on the next call even though loaded is already true.
                if (!loaded || (fontItems == null || fontItems.size() <= 0)) {
                    try {
                        if (fontItems == null) fontItems = new ArrayList<>(150);
                        fontItems.clear();

                        InputStream listStream = AssetStreamLoader.instance.openAsset("c/ct/i.json");
                        String localConfigString = FileUtils.readStreamToString(listStream);
                        listStream.close();

                        JSONArray jsArray = new JSONArray();
                        JSONArray parseToJArray = JSON.parseArray(localConfigString);
                        // The JSON is an array of groups, each holding an "items" array; all
                        // groups are flattened into one list in order.
                        for (int i = 0; i < parseToJArray.size(); i++) {
                            jsArray.addAll(parseToJArray.getJSONObject(i).getJSONArray("items"));
                        }

                        for (int i = 0; i < jsArray.size(); i++) {
                            HTTextFontItem item = jsArray.getObject(i, HTTextFontItem.class);
                            // An empty or missing name becomes "Default", which later lookups
                            // treat as the built-in font.
                            if (TextUtils.isEmpty(item.name)) item.name = "Default";

                            // 特殊处理 Times New Roman 字体
                            if (item.name.equals("Times New Roman")) {
                                // This entry's file name and size are overridden regardless of
                                // what the JSON says.
                                item.file = "Times New Roman.ttf";
                                item.byteCount = 1195688;
                            }

                            // 统一设为基础字体分类
                            item.category = "Basic";
                            // Every entry is filed under the "Basic" category whatever its source
                            // group.
                            fontItems.add(item);
                        }

                    } catch (Exception e) {
                        Log.e("HTTextFontHelper", "loadLocalConfig: " + e.getLocalizedMessage());
                    }
                    // A parse error is only logged; whatever items were added before it stay in
                    // the list.
                    loaded = true;
                }
            }
        }
        return fontItems;
    }

    public String getFontFilePath(HTTextFontItem info) {
        // Downloaded fonts live in the app-specific external "font" directory under their file
        // name.
        return AppContext.context.getExternalFilesDir("font") + File.separator + info.file;
    }

    public int checkFontState(int fontId) {
        // Id 0 counts as available without a download; other ids are looked up and tested in the
        // same order as getFontStatus: assets first, then the downloaded file.
        if (fontId == 0) {
            return 1;
        } else {
            Typeface typeface = null;
            HTTextFontItem item = findById(fontId);
            try {
                typeface = Typeface.createFromAsset(AppContext.context.getAssets(), "font/" + item.file);
            } catch (Exception e) {
                // font not found in assets , read from filesystem
            }
            if (typeface != null) {
                return 1;
            } else {
                // 2 when the fileExists check passes for the downloaded path, otherwise 0.
                return androidx.constraintlayout.solver.a_2.fileExists(getFontFilePath(item)) ? 2 : 0;
            }
        }
    }

    /**
     * Resolves a name to a font and returns the 1, 2 or 0 code; a null name returns 1.
     */
    public int getFontStatus(String fontName) {
        if (fontName == null) {
            return 1;
        } else {
            HTTextFontItem item = null;
            int i = 0;
            while (true) {
                if (i < loadFontList().size()) {
                    item = loadFontList().get(i);
                    // A font matches on its display name, its full file name, or its file name
                    // without the extension, so "Lato", "Lato.ttf" and a display name all find the
                    // same entry.
                    if (!item.name.equals(fontName) && !item.file.equals(fontName)) {
                        // Without a dot the index becomes 0, so the bare name is empty and only
                        // name or full file name can match; e.g. "Lato.ttf" has its dot at 4 and
                        // gives "Lato".
                        int index = item.file.lastIndexOf(".");
                        if (index < 0) index = 0;
                        String onlyName = item.file.substring(0, index);
                        if (!item.name.equals(fontName) && !onlyName.equals(fontName)) {
                            i++;
                            continue;
                        }
                    }
                } else {
                    // 都找不到，选中默认字体
                    if (loadFontList().size() > 0) {
                        // When nothing matches, the font named "Default" is used, or the first one
                        // if there is none, so an unknown name reports the status of that fallback
                        // entry.
                        item = null;
                        for (int j = 0; j < fontItems.size(); j++) {
                            if (fontItems.get(j).name.equals("Default")) {
                                item = fontItems.get(j);
                                break;
                            }
                        }
                        if (item == null) {
                            item = fontItems.get(0);
                        }
                    } else {
                        item = null;
                    }
                }
                break;
            }
            // An empty name, any casing of "default", or a resolved entry named "Default" all
            // count as available.
            if (item == null || fontName.length() == 0 || fontName.toLowerCase().equals("default") || item.name.equals("Default")) {
                return 1;
            } else {
                Typeface typefaceLocal = null;
                try {
                    long createTime = System.currentTimeMillis();
                    // Loading the typeface from assets is the bundled-font test; a failure leaves
                    // it null and falls through to the file check.
                    typefaceLocal = Typeface.createFromAsset(AppContext.context.getAssets(), "font/" + item.file);
                    long endTime = System.currentTimeMillis();
                    Log.e("HTTextFontHelper", "isFontItemDownload: cccc " + (endTime - createTime));
                } catch (Exception e) {
                    // font not found in assets , read from filesystem
                }
                if (typefaceLocal != null) {
                    return 1;
                } else {
                    return androidx.constraintlayout.solver.a_2.fileExists(getFontFilePath(item)) ? 2 : 0;
                }
            }
        }
    }

    /**
     * onProgress receives the rule id as its first argument, a count of 1 and a progress fraction;
     * onFinished receives whether the download succeeded.
     */
    public interface FontDownloadListener {
        void onProgress(int ruleId, int count, float progress);
        void onFinished(boolean success);
    }
}
