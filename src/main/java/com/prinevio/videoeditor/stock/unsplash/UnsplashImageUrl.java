/*
 * Five URLs for one image: raw, full, regular, small and thumb.
 */
package com.prinevio.videoeditor.stock.unsplash;

public class UnsplashImageUrl {

  public String raw;
  public String full;
  public String regular;
  public String small;
  public String thumb;
}
