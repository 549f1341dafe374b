package com.prinevio.videoeditor.config.mediaselector.intromaker.animator;

import java.util.Map;

/** The localized names of an intro-maker animator, by language code. */
public class AnimatorDict {
    public Map<String, String> names;

    public String get(String languageCode) {
        return names == null ? null : names.get(languageCode);
    }
}
