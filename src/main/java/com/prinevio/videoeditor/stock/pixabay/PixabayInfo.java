/*
 * Search result: two hit counts and the list of video hits.
 */
package com.prinevio.videoeditor.stock.pixabay;

import java.util.List;

public class PixabayInfo {
  public int total;
  public int totalHits;
  public List<PixabayVideoInfo> hits;
}
