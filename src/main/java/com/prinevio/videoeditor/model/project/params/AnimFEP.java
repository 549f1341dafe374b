/*
 * Value holder for four animation settings: spin count, scale type, fade and shake. It supports
 * copying, equality, hashing and a text form. copyNotKFProp and copyValue both copy all four
 * fields, so the copy constructor writes each field twice with the same value.
 */
package com.prinevio.videoeditor.model.project.params;

import app.media.TextBuilder;

import serialization.FieldKey;

import java.util.Objects;

public class AnimFEP {
    @FieldKey("ce")
    public int spinCount = 0;
    @FieldKey("cf")
    public int scaleType = 0;
    @FieldKey("cg")
    public boolean fade = false;
    @FieldKey("ch")
    public boolean shake = false;

    public void copyNotKFProp(AnimFEP o) {
        this.spinCount = o.spinCount;
        this.scaleType = o.scaleType;
        this.fade = o.fade;
        this.shake = o.shake;
    }

    public void copyValue(AnimFEP o) {
        this.spinCount = o.spinCount;
        this.scaleType = o.scaleType;
        this.fade = o.fade;
        this.shake = o.shake;
    }

    /**
     * Compares all four fields exactly. hashCode hashes the same four fields, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AnimFEP that = (AnimFEP) o;
        return spinCount == that.spinCount && scaleType == that.scaleType && fade == that.fade && shake == that.shake;
    }

    @Override
    public int hashCode() {
        return Objects.hash(spinCount, scaleType, fade, shake);
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order.
        return TextBuilder.create("AnimFEP{spinCount=").append(spinCount)
                .append(", scaleType=").append(scaleType)
                .append(", fade=").append(fade)
                .append(", shake=").append(shake)
                .append('}').toString();
    }

    public AnimFEP() {
    }

    public AnimFEP(AnimFEP cloneFrom) {
        copyValue(cloneFrom);
        copyNotKFProp(cloneFrom);
    }


}
