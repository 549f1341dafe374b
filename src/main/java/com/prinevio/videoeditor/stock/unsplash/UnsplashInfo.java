/*
 * One page of image results with totals; results starts as an empty list rather than null.
 */
package com.prinevio.videoeditor.stock.unsplash;

import java.util.ArrayList;
import java.util.List;

public class UnsplashInfo {
  public int total;
  public int total_pages;
  public List<UnsplashImageInfo> results = new ArrayList<>();
}
