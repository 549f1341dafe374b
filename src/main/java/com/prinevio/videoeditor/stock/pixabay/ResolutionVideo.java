/*
 * Groups one clip's large, medium, small and tiny renditions.
 */
package com.prinevio.videoeditor.stock.pixabay;

public class ResolutionVideo {
  public VideoDetail large;
  public VideoDetail medium;
  public VideoDetail small;
  public VideoDetail tiny;
}
