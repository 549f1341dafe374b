/*
 * Project record for the intro maker: per-kind attachment lists plus a combined attachments list,
 * a preset, timestamps, flags and an output video path that getExportPath and setExportPath read
 * and write.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import java.util.ArrayList;

public class IntroMakerProject {
    public ArrayList<ImageSticker> imageStickers;
    public ArrayList<TextSticker> textStickers;
    public ArrayList<SoundAttachment> sounds;
    public ArrayList<FxSticker> fxStickers;
    public ArrayList<Attachment> attachments;
    public String preset;
    public long createTime;
    public long editTime;
    public boolean fromPixa;
    public String videoPath;
    public boolean hd;

    public String getExportPath() {
        return videoPath;
    }

    public void setExportPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
