/*
 * Shared base for stock entries: an id, a title and a free flag.
 */
package com.prinevio.videoeditor.stock;

import serialization.FieldKey;

public class StockInfoBase {

  @FieldKey("id") public String id;
  @FieldKey("t") public String title;

  @FieldKey("free") public boolean free;
}
