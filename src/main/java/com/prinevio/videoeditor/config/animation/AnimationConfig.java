package com.prinevio.videoeditor.config.animation;

import androidx.annotation.Nullable;

import com.prinevio.videoeditor.config.ResItemConfig;
import com.prinevio.videoeditor.config.ui.AnimTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.json.JsonParser;
import app.ui.misc.BillingHelper;
import assets.AppContextHolder;
import serialization.FieldKey;

/**
 * An in, out or loop animation of clips and stickers: id is the name of its animator in
 * AnimatorManager ("anim1", "anim20", ...); its type is its group ("Anim In", "Anim Out",
 * "Anim Loop"). Read from c/an/an.json with the fixed parameter sets picked at random
 * (fakeRandomParams) and, per animation, the parameter values it does not offer (disabledFEPVList).
 * The empty id "" is "no animation".
 */
public class AnimationConfig extends ResItemConfig {
    public static final String TYPE_IN = "Anim In";
    public static final String TYPE_OUT = "Anim Out";
    public static final String TYPE_LOOP = "Anim Loop";

    public String id;
    public String displayName;
    /** The group (animation type) it belongs to. */
    @FieldKey("type")
    public String groupId;
    /** Ids of the FakeRandomParam sets one is picked from. */
    public List<String> fakeRandomIdList;
    /** Parameter values (by parameter type) this animation does not offer. */
    public List<FEPV> disabledFEPVList;

    /** A parameter type ("Spin", "Scale", "Fade", "Shake") and some of its values. */
    public static class FEPV {
        public String type;
        public List<String> values;
    }

    private static List<AnimationConfig> configs;
    private static Map<String, AnimationConfig> configIdMap;
    private static Map<String, List<AnimationConfig>> typeMap;
    private static List<AnimationGroupConfig> groups;
    private static Map<String, FakeRandomParam> fakeRandomMap;

    public static synchronized void loadConfigs() {
        if (configs != null) return;
        List<AnimationConfig> list = new ArrayList<>();
        Map<String, AnimationConfig> idMap = new LinkedHashMap<>();
        Map<String, List<AnimationConfig>> byType = new LinkedHashMap<>();
        List<AnimationGroupConfig> groupList = new ArrayList<>();
        Map<String, FakeRandomParam> fakeMap = new LinkedHashMap<>();

        // The "no animation" item heads every type.
        AnimationConfig none = new AnimationConfig();
        none.id = "";
        none.displayName = "";
        idMap.put(none.id, none);

        for (String type : new String[]{TYPE_IN, TYPE_OUT, TYPE_LOOP}) {
            AnimationGroupConfig g = new AnimationGroupConfig(type);
            g.publishV = "1.0.0";
            groupList.add(g);
            List<AnimationConfig> l = new ArrayList<>();
            l.add(none);
            byType.put(type, l);
        }
        ConfigJson json = JsonParser.parse(AppContextHolder.getInstance().readAsset("c/an/an.json"), ConfigJson.class);
        if (json != null) {
            if (json.data != null) {
                for (AnimationConfig c : json.data) {
                    list.add(c);
                    idMap.put(c.id, c);
                    List<AnimationConfig> l = byType.get(c.groupId);
                    if (l == null) {
                        l = new ArrayList<>();
                        l.add(none);
                        byType.put(c.groupId, l);
                    }
                    l.add(c);
                }
            }
            if (json.fakeRandomParams != null) {
                for (FakeRandomParam p : json.fakeRandomParams) fakeMap.put(p.id, p);
            }
        }
        configIdMap = idMap;
        typeMap = byType;
        groups = Collections.unmodifiableList(groupList);
        fakeRandomMap = fakeMap;
        configs = Collections.unmodifiableList(list);
    }

    public static AnimationConfig getConfig(String id) {
        if (configIdMap == null) loadConfigs();
        return id == null ? null : configIdMap.get(id);
    }

    /** The animations of a type, the "no animation" item first (empty for an unknown type). */
    public static List<AnimationConfig> getConfigs(String animType) {
        if (typeMap == null) loadConfigs();
        List<AnimationConfig> l = typeMap.get(animType);
        return l == null ? Collections.emptyList() : l;
    }

    public static List<AnimationGroupConfig> getGroups() {
        if (groups == null) loadConfigs();
        return groups;
    }

    public static FakeRandomParam getFakeRandomPById(String id) {
        if (fakeRandomMap == null) loadConfigs();
        return fakeRandomMap.get(id);
    }

    /** The preview text plays the animation itself. */
    @Override
    public void displayLoadPreviewForAnimationRes(AnimTextView animTextView) {
        animTextView.setAnimatorId(id == null ? "" : id);
    }

    @Override
    public String displayName() {
        return displayName;
    }

    /** Whether pro animations may be used: the app's billing check for the animation SKU. */
    @Override
    public boolean isProAvailable() {
        return BillingHelper.isValidSku("SKU_ANIMATION");
    }

    @Override
    public boolean isAnimationRes() {
        return true;
    }

    @Nullable
    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String resId() {
        return id;
    }

    @Override
    public String toString() {
        return "AnimationConfig{id=" + id + ", type=" + groupId + '}';
    }

    /** Shape of c/an/an.json. */
    public static class ConfigJson {
        public int version;
        public List<AnimationConfig> data;
        public List<FakeRandomParam> fakeRandomParams;
    }
}
