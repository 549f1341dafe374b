/*
 * Loads two preset lists from bundled JSON assets: plain presets, and group presets flagged with
 * groupType 1. loadPresets does the work under the instance lock and skips it once loaded is set
 * and presets is non-empty.
 */
package app.textedit;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTPreset;

import app.assets.AssetStreamLoader;
import json.JSON;
import json.JSONArray;
import app.util.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 预设管理器
 */
public class PresetCache {

    public static volatile PresetCache instance;

    public boolean loaded;

    public List<HTPreset> presets;

    public List<HTPreset> groupPresets;

    public static PresetCache getInstance() {
        if (instance == null) {
            synchronized (PresetCache.class) {
                if (instance == null) {
                    instance = new PresetCache();
                }
            }
        }
        return instance;
    }

    /**
     * A read or parse error is printed, and the lists keep what was added before it. loaded is set
     * regardless, but an empty presets list still triggers a fresh attempt on the next call.
     */
    public synchronized void loadPresets(final PresetLoadListener listener) {
        if (!loaded || presets == null || presets.size() <= 0) {
            presets = new ArrayList<>(100);
            // Both lists are recreated together, so a reload drops earlier group presets as well
            // as plain ones.
            groupPresets = new ArrayList<>(100);

            try {
                InputStream in = AssetStreamLoader.instance.openAsset("c/ct/k.json");
                String json = FileUtils.readStreamToString(in);
                in.close();

                int i;
                JSONArray array = JSON.parseArray(json);
                for (i = 0; i < array.size(); i++) {
                    HTPreset item = array.getJSONObject(i).toJavaObject(HTPreset.class);
                    presets.add(item);
                }

                in = AssetStreamLoader.instance.openAsset("c/ct/l.json");
                json = FileUtils.readStreamToString(in);
                in.close();

                array = JSON.parseArray(json);
                for (i = 0; i < array.size(); i++) {
                    HTPreset group = array.getJSONObject(i).toJavaObject(HTPreset.class);
                    groupPresets.add(group);
                    // The flag is set after the add, but the list holds this same object, so the
                    // stored group carries it.
                    group.groupType = 1;
                }

                presets.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        loaded = true;
    }

    public interface PresetLoadListener{

    }
}
