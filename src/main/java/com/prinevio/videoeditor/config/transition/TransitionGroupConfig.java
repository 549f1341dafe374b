package com.prinevio.videoeditor.config.transition;

import com.prinevio.videoeditor.config.ui.ResGroupConfig;

/** A tab of the transition panel: a transition group read from c/tr/tr.json. */
public class TransitionGroupConfig extends ResGroupConfig {
}
