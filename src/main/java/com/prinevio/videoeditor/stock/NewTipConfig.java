/*
 * Four integer version numbers, one each for transitions, intros, overlays and green screen.
 */
package com.prinevio.videoeditor.stock;

import serialization.FieldKey;

public class NewTipConfig {
  @FieldKey(value = "tv") public int transitonVersion;
  @FieldKey(value = "iv") public int introVersion;
  @FieldKey(value = "ov") public int overlayVersion;
  @FieldKey(value = "gv") public int greenScreenVersion;
}
