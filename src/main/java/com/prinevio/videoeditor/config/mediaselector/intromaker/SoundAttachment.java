/*
 * Audio clip on the timeline with file and naming details, fades, volume and speed both defaulting
 * to 1, and source offsets. Its stored duration is source time, while the reported duration is
 * scaled by speed.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import serialization.Exported;

public class SoundAttachment extends Attachment {
    public String filepath;
    public String soundName;
    public String title;
    public boolean fadeIn;
    public boolean fadeOut;
    public float volume;
    public float speed;
    public int from;
    public String soundCategory;
    @Exported
    public float[] lines;
    @Exported
    public int soundId;
    public double srcBeginTime;
    public double totalDuration;

    public SoundAttachment() {
        this.type = AttachmentType.ATTACHMENT_SOUND;
        this.volume = 1.0f;
        this.speed = 1.0f;
    }

    public SoundAttachment copy() {
        SoundAttachment sound = new SoundAttachment();
        sound.copyValue(this);
        return sound;
    }

    /**
     * Overloads rather than overrides the base copyValue, so a call through an Attachment
     * reference copies only the base fields.
     */
    public void copyValue(SoundAttachment src) {
        super.copyValue(src);
        this.filepath = src.filepath;
        this.soundName = src.soundName;
        this.title = src.title;
        this.fadeIn = src.fadeIn;
        this.fadeOut = src.fadeOut;
        this.soundCategory = src.soundCategory;
        this.soundId = src.soundId;
        this.volume = src.volume;
        this.speed = src.speed;
        this.from = src.from;
        this.lines = src.lines;
        this.srcBeginTime = src.srcBeginTime;
        this.totalDuration = src.totalDuration;
    }

    @Override
    public double getDuration() {
        return super.getDuration() / speed;
    }

    public double getSrcDuration() {
        return super.getDuration();
    }
}
