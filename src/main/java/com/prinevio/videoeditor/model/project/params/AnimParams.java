/*
 * Holds the in, out and loop animation settings of one item: an id for each animation, a duration
 * in microseconds for in and out, an AnimFEP object for in and out, and a loop speed. Callers pick
 * one of the three slots with the strings "Anim In", "Anim Out" or "Anim Loop". animIdOfAnimType
 * reads the chosen slot and resetAnimType clears it, and both throw on any other string. Both
 * constructors create the two AnimFEP objects, and copyValue and copyNotKFProp later write into
 * those objects.
 */
package com.prinevio.videoeditor.model.project.params;

import android.text.TextUtils;

import serialization.FieldKey;

import java.util.Objects;

/**
 * Animation params. 
 */
public class AnimParams {

    /**
     * An empty id is both the starting value and the value that resetAnimType restores.
     */
    @FieldKey("ci")
    public String animInId = "";
    @FieldKey("cj")
    public long animInDurationUs = 0;
    @FieldKey("ck")
    public AnimFEP animInFEP;
    @FieldKey("cl")
    public String animOutId = "";
    @FieldKey("cm")
    public long animOutDurationUs = 0;
    @FieldKey("cn")
    public AnimFEP animOutFEP;
    @FieldKey("co")
    public String animLoopId = "";
    /**
     * 1 is the starting loop speed and also the value that resetAnimType restores for "Anim Loop".
     */
    @FieldKey("cp")
    public float animLoopSpeed = 1;

    /**
     * get animation id by animation type
     * @param animType animation type: "Anim In", "Anim Out" or "Anim Loop"
     * @return animation id
     */
    public String animIdOfAnimType(String animType) {
        // TextUtils.equals compares content and accepts null, so a null animType matches nothing
        // and ends at the RuntimeException.
        if (TextUtils.equals(animType, "Anim In")) {
            return animInId;
        } else if (TextUtils.equals(animType, "Anim Out")) {
            return animOutId;
        } else if (TextUtils.equals(animType, "Anim Loop")) {
            return animLoopId;
        } else {
            throw new RuntimeException("???");
        }
    }

    /**
     * Copies every field, the same set that copyValue copies. The AnimFEP values go into this
     * object's existing AnimFEP instances rather than replacing the references.
     */
    public void copyNotKFProp(AnimParams o) {
        this.animInId = o.animInId;
        this.animInDurationUs = o.animInDurationUs;
        this.animInFEP.copyValue(o.animInFEP);
        this.animOutId = o.animOutId;
        this.animOutDurationUs = o.animOutDurationUs;
        this.animOutFEP.copyValue(o.animOutFEP);
        this.animLoopId = o.animLoopId;
        this.animLoopSpeed = o.animLoopSpeed;
    }

    public void copyValue(AnimParams o) {
        this.animInId = o.animInId;
        this.animInDurationUs = o.animInDurationUs;
        this.animInFEP.copyValue(o.animInFEP);
        this.animOutId = o.animOutId;
        this.animOutDurationUs = o.animOutDurationUs;
        this.animOutFEP.copyValue(o.animOutFEP);
        this.animLoopId = o.animLoopId;
        this.animLoopSpeed = o.animLoopSpeed;
    }

    /**
     * Builds new AnimFEP objects from the source's, so the copy shares no AnimFEP with o.
     */
    public AnimParams(AnimParams o) {
        this.animInId = o.animInId;
        this.animInDurationUs = o.animInDurationUs;
        this.animInFEP = new AnimFEP(o.animInFEP);
        this.animOutId = o.animOutId;
        this.animOutDurationUs = o.animOutDurationUs;
        this.animOutFEP = new AnimFEP(o.animOutFEP);
        this.animLoopId = o.animLoopId;
        this.animLoopSpeed = o.animLoopSpeed;
    }

    public AnimParams() {
        animInFEP = new AnimFEP();
        animOutFEP = new AnimFEP();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AnimParams that = (AnimParams) o;
        // True only when all eight fields match. The loop speed uses Float.compare, so NaN equals
        // NaN and 0.0f differs from -0.0f.
        return !(!Objects.equals(animInId, that.animInId) ||
                animInDurationUs != that.animInDurationUs ||
                !Objects.equals(animOutId, that.animOutId) ||
                animOutDurationUs != that.animOutDurationUs ||
                !Objects.equals(animLoopId, that.animLoopId) ||
                Float.compare(that.animLoopSpeed, animLoopSpeed) != 0 ||
                !Objects.equals(animInFEP, that.animInFEP) ||
                !Objects.equals(animOutFEP, that.animOutFEP));
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                animInId, animInDurationUs, animInFEP, animOutId, animOutDurationUs, animOutFEP, animLoopId, animLoopSpeed);
    }

    /**
     * reset animation
     * @param animType animation type: "Anim In", "Anim Out" or "Anim Loop"
     */
    public void resetAnimType(String animType) {
        // Clears only the id and its duration or speed, and the AnimFEP keeps its values. For
        // example, "Anim Out" sets animOutId to "" and animOutDurationUs to 0 and leaves
        // animOutFEP as it was.
        if (TextUtils.equals(animType, "Anim In")) {
            animInId = "";
            animInDurationUs = 0;
        } else if (TextUtils.equals(animType, "Anim Out")) {
            animOutId = "";
            animOutDurationUs = 0;
        } else if (TextUtils.equals(animType, "Anim Loop")) {
            animLoopId = "";
            animLoopSpeed = 1;
        } else {
            throw new RuntimeException("??? " + animType);
        }
    }

    @Override
    public String toString() {
        return "AnimParams{" + "animInId=" + animInId + ", animInDurationUs=" + animInDurationUs + ", animInFEP=" + animInFEP + ", animOutId=" + animOutId + ", animOutDurationUs=" + animOutDurationUs + ", animOutFEP=" + animOutFEP + ", animLoopId=" + animLoopId + ", animLoopSpeed=" + animLoopSpeed + '}';
    }

}
