/*
 * Stock video entry: cover and file names plus a duration, on top of the shared fields.
 */
package com.prinevio.videoeditor.stock;

import serialization.FieldKey;

public class AppStockVideoInfo extends StockInfoBase {
  @FieldKey(value = "c") public String coverName;
  @FieldKey(value = "p") public String fileName;
  @FieldKey(value = "d") public float duration;
}
