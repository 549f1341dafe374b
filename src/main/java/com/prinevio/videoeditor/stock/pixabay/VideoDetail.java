/*
 * One rendition: its URL, pixel width and height, and size.
 */
package com.prinevio.videoeditor.stock.pixabay;

public class VideoDetail {
  public String url;
  public int width;
  public int height;
  public long size;
}
