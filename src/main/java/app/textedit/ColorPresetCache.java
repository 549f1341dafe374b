/*
 * Lazily loads color presets from one bundled JSON asset into a list and a name-keyed map, then
 * answers lookups by name. Callers share the singleton from getInstance. The first getColorPreset
 * call that finds the map null parses the asset under the instance lock. It then publishes the map
 * last, through the volatile field.
 */
package app.textedit;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTColorPresetItem;

import app.assets.AssetStreamLoader;
import json.JSON;
import json.JSONArray;
import app.util.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorPresetCache {

    public static volatile ColorPresetCache instance;

    public boolean loaded;

    public List<HTColorPresetItem> colorPresets;
    public volatile Map<String, HTColorPresetItem> colorPresetMap;

    public static ColorPresetCache getInstance() {
        if (instance == null) {
            synchronized (ColorPresetCache.class) {
                if (instance == null) {
                    instance = new ColorPresetCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the preset whose name field equals name, or null when none matches. If reading or
     * parsing throws, the empty or partly filled map is still published and loaded is set. Later
     * calls then skip loading, because the map is no longer null.
     */
    public HTColorPresetItem getColorPreset(String name) {
        if (colorPresetMap == null) {
            synchronized (this) {
                if (!loaded || colorPresets == null || colorPresets.size() <= 0) {
                    List<HTColorPresetItem> presets = new ArrayList<>(100);
                    Map<String, HTColorPresetItem> presetMap = new HashMap<>();

                    try {
                        InputStream in = AssetStreamLoader.instance.openAsset("c/ct/h.json");
                        String json = FileUtils.readStreamToString(in);
                        in.close();

                        int i;
                        JSONArray array = JSON.parseArray(json);
                        for (i = 0; i < array.size(); i++) {
                            HTColorPresetItem item = array.getJSONObject(i).toJavaObject(HTColorPresetItem.class);
                            presets.add(item);
                            // A later item with the same name replaces the earlier one in the map,
                            // while both stay in the list.
                            presetMap.put(item.name, item);
                        }

                        presets.size();
                    } catch (Exception ex) {
                        ex.toString();
                    }

                    colorPresets = presets;
                    colorPresetMap = presetMap;
                    loaded = true;
                }
            }
        }

        return colorPresetMap.get(name);
    }
}
