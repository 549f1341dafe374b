/*
 * Serializable gradient entry with an id, a pro flag, image and thumb strings, and a download
 * state that starts as NOTRECOGNIZED.
 */
package com.prinevio.videoeditor.textset.textedit.color;

import app.download.DownloadStatus;

import serialization.Exported;

import java.io.Serializable;

public class HTGradientItem implements Serializable {
  public int id;

  public boolean pro;

  public String img;

  public String thumb;

  @Exported public DownloadStatus downloadState = DownloadStatus.NOTRECOGNIZED;
}
