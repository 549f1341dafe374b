/*
 * One category of effects as parsed from JSON: its key, an optional display name, and its effects.
 * Two groups are equal when their category strings are equal, and a null category counts as equal
 * to another null one.
 */
package com.prinevio.videoeditor.effect;

import serialization.FieldKey;

import java.util.ArrayList;

public class FxEffectGroupConfig {

    public String category;
    /**
     * Read under the JSON key category_dn; FxEffectConfig.loadConfigs fills it from category when
     * empty.
     */
    @FieldKey("category_dn")
    public String displayName;
    public ArrayList<FxEffectConfig> effects;

    public FxEffectGroupConfig() {
    }

    @Override
    public int hashCode() {

        return category != null ? category.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FxEffectGroupConfig fxEffectGroupConfig = (FxEffectGroupConfig) obj;
        return category != null ? category.equals(fxEffectGroupConfig.category) : fxEffectGroupConfig.category == null;
    }

}
