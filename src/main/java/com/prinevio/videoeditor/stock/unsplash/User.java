/*
 * The user behind an image: id, name and links.
 */
package com.prinevio.videoeditor.stock.unsplash;

public class User {
  public String id;
  public String name;
  public Links links;
}
