/*
 * Implements TextFontEditPanel.PanelHost by holding the menu, the text parameters and the font
 * panel given to the constructor. The three fields are final, and this class declares no methods
 * of its own.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.model.project.params.TextParams;

public class TextFontSelectListener implements TextFontEditPanel.PanelHost {

  public final SbtEditMenu menu;
  public final TextParams params;
  public final TextFontEditPanel panel;

  public TextFontSelectListener(SbtEditMenu menu, TextParams params, TextFontEditPanel panel) {
    this.menu = menu;
    this.params = params;
    this.panel = panel;
  }

}
