/*
 * Two link strings: a download location and an html page.
 */
package com.prinevio.videoeditor.stock.unsplash;

public class Links {
  public String download_location;
  public String html;
}
