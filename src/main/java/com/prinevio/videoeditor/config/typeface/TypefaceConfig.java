/*
 * Keeps the bundled fonts in a shared Catalogue loaded by loadConfigs, and the imported fonts in a
 * separate static list that the same fill rebuilds and that is saved as a JSON array of paths. An
 * imported font uses its path as resId and belongs to the Local group, which is merged into the
 * group and map views only when includeLocal is set. The synchronized methods call loadConfigs
 * before touching the imported list, and each add or delete that changes it rewrites the saved
 * path list at once. loadTypeface reads either the local file or the asset, turning any failure
 * into null.
 */
package com.prinevio.videoeditor.config.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.config.FavoriteResHelper;
import com.prinevio.videoeditor.config.ResItemConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ui.misc.BillingHelper;
import app.util.JsonUtils;
import typeface.LocalFontLoader;

/**
 * A text font: a bundled one (file under assets fontres/, groups in c/t/t.json, each group's
 * fonts in c/t/&lt;groupId&gt;.json) or one the user imported from a local file
 * (importFromLocal, importLocalPath; kept in the favorites store under "UserImportTypeface").
 */
public class TypefaceConfig extends ResItemConfig {
    public static final String GROUP_ID_LOCAL = "Local";
    public static final String DEFAULT_TYPEFACE_ID = "fo1";
    private static final String USER_IMPORT_JSON_FN_KEY = "UserImportTypeface";

    public String resId;
    public String file;
    public String displayName;
    public String groupId;
    public boolean importFromLocal;
    public String importLocalPath;

    private static List<TypefaceConfig> userImportList;
    private static TypefaceGroupConfig localGroup;

    private static final Catalogue<TypefaceConfig, TypefaceGroupConfig> catalogue = new Catalogue<TypefaceConfig, TypefaceGroupConfig>(null) {
        @Override
        protected void fill() {
            userImportList = new ArrayList<>();
            localGroup = new TypefaceGroupConfig();
            localGroup.id = GROUP_ID_LOCAL;
            localGroup.displayName = GROUP_ID_LOCAL;
            localGroup.publishV = "1.0.0";
            readGroups("c/t/", "t.json", TypefaceGroupConfig.class, TypefaceConfig.class, (c, groupId) -> c.groupId = groupId);
            String json = FavoriteResHelper.atomicReadJsonContent(USER_IMPORT_JSON_FN_KEY);
            // An empty file gives no paths, and the imported list stays empty.
            List<String> paths = TextUtils.isEmpty(json) ? null : JsonUtils.fromJsonParametric(json, ArrayList.class, String.class);
            if (paths != null) {
                for (String path : paths) {
                    // Skips blank paths and repeats, so a path saved twice loads once; the saved
                    // order, newest first, is kept.
                    if (!TextUtils.isEmpty(path) && findUserImport(path) == null) {
                        userImportList.add(newUserImport(path));
                    }
                }
            }
        }
    };

    public static void loadConfigs() {
        catalogue.load();
    }

    private static TypefaceConfig newUserImport(String path) {
        TypefaceConfig c = new TypefaceConfig();
        c.importFromLocal = true;
        c.importLocalPath = path;
        c.resId = path;
        c.groupId = GROUP_ID_LOCAL;
        // Example: "/sdcard/fonts/My.Font.ttf" gives the name "My.Font", cut at the last dot; a
        // name whose only dot is its first character, such as ".ttf", is kept whole because dot
        // must be above 0.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        c.displayName = dot > 0 ? name.substring(0, dot) : name;
        return c;
    }

    public static TypefaceConfig getConfig(String resId) {
        return catalogue.getById(resId);
    }

    /** The groups of the font panel; the imported fonts' group last when includeLocal. */
    public static List<TypefaceGroupConfig> getGroups(boolean includeLocal) {
        // Copies the catalogue's list, so adding the Local tab never changes the shared one.
        List<TypefaceGroupConfig> result = new ArrayList<>(catalogue.getGroups());
        if (includeLocal) result.add(localGroup);
        return result;
    }

    public static Map<String, List<TypefaceConfig>> getConfigsMap(boolean includeLocal) {
        // The LinkedHashMap copy keeps the catalogue's group order and puts Local at the end,
        // holding a copy of the imported list.
        Map<String, List<TypefaceConfig>> result = new LinkedHashMap<>(catalogue.getConfigsMap());
        if (includeLocal) result.put(GROUP_ID_LOCAL, getUserImportLocalTypefaceList(true));
        return result;
    }

    /** The imported fonts, newest first (a copy when copy is set). */
    public static synchronized List<TypefaceConfig> getUserImportLocalTypefaceList(boolean copy) {
        // Runs loadConfigs before reading userImportList, which only fill creates; with copy false
        // the caller holds the live list that add and delete change.
        loadConfigs();
        return copy ? new ArrayList<>(userImportList) : userImportList;
    }

    /** The imported font with that local path, or null. */
    public static synchronized TypefaceConfig getUserImportLocalTypefaceConfig(String path) {
        loadConfigs();
        return findUserImport(path);
    }

    private static TypefaceConfig findUserImport(String path) {
        for (TypefaceConfig c : userImportList) {
            // TextUtils.equals also matches two null paths.
            if (TextUtils.equals(c.importLocalPath, path)) return c;
        }
        return null;
    }

    /** Adds an imported font (first in the list) and returns its config; an already imported path is returned as it is. */
    public static synchronized TypefaceConfig addUserImportLocalTypeface(String path) {
        TypefaceConfig c = getUserImportLocalTypefaceConfig(path);
        if (c != null) return c;
        c = newUserImport(path);
        // Index 0 keeps the newest import first, the order saveUserImports writes and fill reads
        // back.
        userImportList.add(0, c);
        saveUserImports();
        return c;
    }

    public static synchronized void deleteImportLocalTypefaceList(String path) {
        TypefaceConfig c = getUserImportLocalTypefaceConfig(path);
        if (c == null) return;
        userImportList.remove(c);
        saveUserImports();
    }

    private static void saveUserImports() {
        List<String> paths = new ArrayList<>();
        for (TypefaceConfig c : userImportList) paths.add(c.importLocalPath);
        FavoriteResHelper.atomicWriteJsonContent(USER_IMPORT_JSON_FN_KEY, JsonUtils.toJson(paths));
    }

    /** The font itself, or null when it cannot be loaded. */
    @Nullable
    public Typeface loadTypeface() {
        try {
            // Imported fonts go through LocalFontLoader by file path; bundled ones come from
            // assets "fontres/" plus file.
            if (importFromLocal) return LocalFontLoader.getInstance().getTypeface(importLocalPath);
            return Typeface.createFromAsset(MyApplication.context.getAssets(), "fontres/" + file);
        } catch (Exception e) {
            // A missing or unreadable font gives null instead of an exception, and the preview
            // below falls back to Typeface.DEFAULT.
            return null;
        }
    }

    /** Shows the font's name written in the font. */
    @Override
    public void displayLoadPreviewForTypeface(Context context, ImageView imageView, TextView textView) {
        if (textView == null) return;
        textView.setText(displayName);
        Typeface typeface = loadTypeface();
        textView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
    }

    @Override
    public String displayName() {
        return displayName;
    }

    /** Whether pro fonts may be used: the app's billing check for the font SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_FONT");
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String resId() {
        return resId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TypefaceConfig that = (TypefaceConfig) o;
        // Only resId and importFromLocal count, so an imported font whose path equals a bundled
        // resId still differs from it; hashCode uses the same two fields.
        return importFromLocal == that.importFromLocal && Objects.equals(resId, that.resId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resId, importFromLocal);
    }

    @Override
    public String toString() {
        return "TypefaceConfig{resId=" + resId + ", file=" + file + ", importLocalPath=" + importLocalPath + '}';
    }
}
