package com.prinevio.videoeditor.activity.edit.menus.sbt;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTSpeedEditPanel;
import com.prinevio.videoeditor.model.project.attachment.HypeText;

/**
 * The speed panel's host in the editor: the hype text whose speed is edited and its menu.
 */
public class SbtEditMenuSpeedHost implements HTSpeedEditPanel.SpeedEditHost {
    public final SbtEditMenu owner;
    public final HypeText hypeText;

    public SbtEditMenuSpeedHost(SbtEditMenu owner, HypeText hypeText) {
        this.owner = owner;
        this.hypeText = hypeText;
    }
}
