package com.prinevio.videoeditor.config.filter;

import com.prinevio.videoeditor.config.ui.ResGroupConfig;

/** A tab of the filter panel: a filter group read from c/f/f.json. */
public class FilterGroupConfig extends ResGroupConfig {
}
