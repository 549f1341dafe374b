/*
 * Loads speed-curve presets from a JSON asset into a list and an id-keyed SparseArray on first
 * lookup, turning each preset's progress/speed nodes into PointF points. Static helpers fill a
 * node list with a preset's defaults, test whether a list still matches a preset, and deep-copy
 * point lists and maps so edits never touch the cached presets. Instances give a localized name
 * and a thumbnail, and compare by id alone.
 */
package com.prinevio.videoeditor.config.speedcurve;

import android.graphics.PointF;
import android.util.SparseArray;
import android.widget.ImageView;

import files.AssetPaths;
import app.json.JsonParser;
import math.MathUtils;
import app.easing.BezierTimingCurve;

import com.bumptech.glide.Glide;
import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import serialization.Exported;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SpeedCurveConfig {
    /**
     * For this preset id, applyDefNodes builds a flat line at the base speed instead of copying
     * the stored nodes.
     */
    public static final int CURVE_TYPE_ORIGINAL = 0;
    public static final int CURVE_TYPE_CUSTOM = 1;
    private static final int DEF_NODE_COUNT = 5;
    /**
     * loadConfigs replaces both caches together, and getConfigs and getConfigById read them.
     */
    private static List<SpeedCurveConfig> configs;
    private static SparseArray<SpeedCurveConfig> configIdMap;
    public int id;
    public String thumb;
    public Map<String, String> dn;
    public ArrayList<JsonNodeStructure> configNodes;
    public List<PointF> nodes;

    public static List<SpeedCurveConfig> getConfigs() {
        if (configs == null) {
            loadConfigs();
        }
        return configs;
    }

    public static SpeedCurveConfig getConfigById(int curveType) {
        if (configIdMap == null) {
            loadConfigs();
        }
        return configIdMap.get(curveType);
    }

    public static void loadConfigs() {
        configs = new ArrayList<>();
        configIdMap = new SparseArray<>();
        String jsonUrl = AssetPaths.resolve("c/p/pa.json");
        // This local list shadows the static field, which is why the additions go through
        // SpeedCurveConfig.configs. If parsing returns null, both caches stay empty rather than
        // null, so no reload follows.
        List<SpeedCurveConfig> configs = (List<SpeedCurveConfig>) JsonParser.parse(jsonUrl, ArrayList.class, SpeedCurveConfig.class);
        if (configs != null) {
            SpeedCurveConfig.configs.addAll(configs);
            for (SpeedCurveConfig configItem : configs) {
                configItem.nodes = new ArrayList<>();
                for (JsonNodeStructure jsonNodeStructure : configItem.configNodes) {
                    configItem.nodes.add(jsonNodeStructure.createPointF());
                }
                configIdMap.put(configItem.id, configItem);
            }
        }
    }

    public static void deepClonePointListMap(Map<Integer, List<PointF>> target, Map<Integer, List<PointF>> source) {
        // target is emptied first, then refilled under the same keys with fresh PointF copies.
        target.clear();
        for (Map.Entry<Integer, List<PointF>> entry : source.entrySet()) {
            List<PointF> curvePointFS = entry.getValue();
            target.put(entry.getKey(), deepClonePointFList(curvePointFS));
        }
    }

    public static List<PointF> deepClonePointFList(List<PointF> source) {
        List<PointF> dest = new ArrayList<>(source.size());
        for (PointF p : source) {
            PointF d = new PointF();
            d.set(p);
            dest.add(d);
        }
        return dest;
    }

    public static void applyDefNodes(List<PointF> nodes, int curveType, double baseSpeed) {
        nodes.clear();
        // curveType must be a loaded id, because the config is used without a null check.
        SpeedCurveConfig config = getConfigById(curveType);
        if (config.id == CURVE_TYPE_ORIGINAL) {
            float y = BezierTimingCurve.expandToUnit(baseSpeed);
            // Gives five points at x 0, 0.25, 0.5, 0.75 and 1.0, all at the y derived from
            // baseSpeed.
            for (int z = 0; z < DEF_NODE_COUNT; z++) {
                nodes.add(new PointF(z * 0.25f, y));
            }
        } else {
            // Copies each point so that later edits to nodes leave the cached preset intact.
            nodes.addAll(SpeedCurveConfig.deepClonePointFList(config.nodes));
        }
    }

    public static boolean isDefNodes(List<PointF> nodes, int type) {
        SpeedCurveConfig speedCurveConfig = SpeedCurveConfig.getConfigById(type);
        if (speedCurveConfig == null) {
            return false;
        }
        // An unknown type returns false. Otherwise the sizes must match and each point, in order,
        // must pass MathUtils.DoubleCompare.isEqual against the stored nodes, even for the
        // original type.
        if (nodes.size() != speedCurveConfig.nodes.size()) {
            return false;
        }
        for (int w = 0, len = nodes.size(); w < len; w++) {
            PointF p0 = nodes.get(w);
            PointF p1 = speedCurveConfig.nodes.get(w);
            if (!MathUtils.DoubleCompare.isEqual(p0.x, p1.x) || !MathUtils.DoubleCompare.isEqual(p0.y, p1.y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the caller's list in place instead of allocating a new one, and returns that same
     * list.
     */
    public static List<PointF> deepClonePointFList(List<PointF> dest, List<PointF> source) {
        dest.clear();
        for (PointF p : source) {
            PointF d = new PointF();
            d.set(p);
            dest.add(d);
        }
        return dest;
    }

    public static boolean isTheSame(List<PointF> a, List<PointF> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int x = 0, len = a.size(); x < len; x++) {
            PointF p0 = a.get(x);
            PointF p1 = b.get(x);
            if (!MathUtils.DoubleCompare.isEqual(p0.x, p1.x) || !MathUtils.DoubleCompare.isEqual(p0.y, p1.y)) {
                return false;
            }
        }
        return true;
    }

    @Exported
    public String getDisplayName() {
        if (dn == null) {
            return "";
        }
        // R.string.p8 is the key into dn. A missing key yields null, while a missing map yields
        // "".
        String languageCode = MyApplication.context.getString(R.string.p8);
        return dn.get(languageCode);
    }

    @Exported
    public String getEnDisplayName() {
        if (dn == null) {
            return "";
        }
        return dn.get("en");
    }

    public void displayLoadIcon(ImageView imageView) {
        Glide.with(imageView).load("file:///android_asset/thumbnail/curveSpeed/" + thumb).into(imageView);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only id counts, matching how configIdMap keys the presets.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SpeedCurveConfig that = (SpeedCurveConfig) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "SpeedCurveConfig{" +
                "id=" + id +
                ", dn='" + dn + '\'' +
                '}';
    }

    public static class JsonNodeStructure {
        public float progress;
        public float speed;

        @Exported
        public PointF createPointF() {
            // Progress becomes x. Speed passes through BezierTimingCurve.expandToUnit to become y,
            // the same conversion applyDefNodes applies to the base speed.
            return new PointF(progress, BezierTimingCurve.expandToUnit(speed));
        }
    }
}
