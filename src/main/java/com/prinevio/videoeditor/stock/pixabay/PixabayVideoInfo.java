/*
 * One video hit with its user, counts and tags; videos holds the same clip at up to four sizes.
 */
package com.prinevio.videoeditor.stock.pixabay;

public class PixabayVideoInfo {
  public int likes;
  public String id;
  public String pageURL;
  public String type;
  public String tags;
  public int downloads;
  public int views;
  public int duration;
  public int comments;
  public long user_id;
  public String user;
  public String userImageURL;
  public ResolutionVideo videos;
  public String picture_id;
}
