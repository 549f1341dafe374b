/*
 * Abstract second-level panel whose constructor passes a null host to SecondLevelPanel.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import app.clicklistener.SecondLevelPanel;

public abstract class TextContentEditPanel extends SecondLevelPanel {

  protected TextContentEditPanel() {
    super(null);
  }
}
