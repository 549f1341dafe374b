/*
 * Intro entry: cover, intro, pjt and aepj names plus a duration, each tagged with a short
 * @FieldKey, alongside the shared base fields.
 */
package com.prinevio.videoeditor.stock;

import serialization.FieldKey;

public class IntroInfo extends StockInfoBase {
  @FieldKey(value = "c") public String coverName;
  @FieldKey(value = "p") public String introName;
  @FieldKey(value = "pjt") public String pjtName;
  @FieldKey(value = "aepj") public String aepjName;
  @FieldKey(value = "d") public float duration;
}
