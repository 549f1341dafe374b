package com.prinevio.videoeditor.config.typeface;

import com.prinevio.videoeditor.config.ui.ResGroupConfig;

/** A tab of the font panel: a font group read from c/t/t.json, or the user-imported fonts ("Local"). */
public class TypefaceGroupConfig extends ResGroupConfig {
}
