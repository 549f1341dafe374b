package com.prinevio.videoeditor.config.fx;

import com.prinevio.videoeditor.config.ui.ResGroupConfig;

/** A tab of the effect panel: an effect category of the effect catalogue. */
public class FxGroupConfig extends ResGroupConfig {
}
