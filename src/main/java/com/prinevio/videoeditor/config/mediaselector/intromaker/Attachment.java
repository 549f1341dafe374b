/*
 * Base for timed items in an intro maker project; the type property picks the sound or sticker
 * subclass when it is deserialized. A static id set, shared by every attachment, hands out,
 * checks, reserves and frees integer ids. Timing is kept as begin, duration and a derived end,
 * which both setters recompute.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker;

import serialization.TypeInfo;
import serialization.Exported;
import serialization.SubTypes;

import java.util.HashSet;
import java.util.Set;

@TypeInfo(include = TypeInfo.Include.PROPERTY, use = TypeInfo.TypeIdMode.NAME, property = "type")
@SubTypes({
        @SubTypes.SubType(value = SoundAttachment.class, name = "ATTACHMENT_SOUND"),
        @SubTypes.SubType(value = StickerAttachment.class, name = "ATTACHMENT_STICKER")
})
public abstract class Attachment {
    public Integer id;
    @Exported
    private double endTime;

    public AttachmentType type;
    public int level = -1;

    private static final Set<Integer> occupieds = new HashSet<>();

    // Scans upward from 0 for the lowest free id and reserves it; with 0, 1 and 3 taken it returns
    // 2.
    public static int nextId() {
        int id = 0;
        while(occupieds.contains(id)) {
            id += 1;
        }
        occupieds.add(id);
        return id;
    }

    public static boolean hasId(Integer id) {
        return occupieds.contains(id);
    }

    public static void occupyId(Integer id) {
        occupieds.add(id);
    }

    public static void recycleId(Integer id) {
        occupieds.remove(id);
    }

    private double duration;

    private double beginTime;

    // Copies endTime as stored rather than recomputing it; level is left untouched.
    public void copyValue(Attachment src) {
        this.id = src.id;
        this.type = src.type;
        this.beginTime = src.beginTime;
        this.duration = src.duration;
        this.endTime = src.endTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getBeginTime() {
        return beginTime;
    }

    public double getDuration() { return duration; }

    // Keeps endTime equal to beginTime plus duration: begin 1.5 and duration 2.0 give end 3.5.
    public void setDuration(double duration) {
        this.duration = duration;
        this.endTime = this.beginTime + duration;
    }

    public void setBeginTime(double beginTime) {
        this.beginTime = beginTime;
        this.endTime = this.beginTime + this.duration;
    }

}
