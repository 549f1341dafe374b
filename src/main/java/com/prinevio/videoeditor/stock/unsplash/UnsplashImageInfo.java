/*
 * One image result with its URL set, links, pixel size and user, plus an isAppRes flag.
 */
package com.prinevio.videoeditor.stock.unsplash;

public class UnsplashImageInfo {
  public String id;
  public String dn;
  public UnsplashImageUrl urls;
  public Links links;
  public int width;
  public int height;
  public User user;

  public boolean isAppRes;
}
