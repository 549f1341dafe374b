/*
 * Abstract speed panel base that hands SecondLevelPanel a null in place of a parent menu.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed;

import app.clicklistener.SecondLevelPanel;

public abstract class SpeedEditPanel extends SecondLevelPanel {

    protected SpeedEditPanel() {
        super(null);
    }
}
