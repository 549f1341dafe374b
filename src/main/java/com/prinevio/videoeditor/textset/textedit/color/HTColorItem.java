/*
 * A plain color value with a pro flag.
 */
package com.prinevio.videoeditor.textset.textedit.color;

public class HTColorItem {
  public int color;
  public boolean pro;

  public HTColorItem() {}
}
