/*
 * Plain holder for a name, an AnimatorType, an int type, an AnimatorDict and a pro value, each
 * with a getter and setter, plus a static equality test.
 */
package com.prinevio.videoeditor.config.mediaselector.intromaker.animator;

import android.text.TextUtils;

public class AnimatorProperty {
    private String name;
    private AnimatorType animatorType;
    private int type;
    private AnimatorDict dict;
    private int pro;

    /**
     * Two nulls are equal and a single null is unequal. Otherwise only the names are compared
     * through TextUtils.equals, so properties with the same name but a different type, dict or pro
     * count as equal.
     */
    public static boolean equals(AnimatorProperty p0, AnimatorProperty p1) {
        if (p0 == null && p1 == null) {
            return true;
        } else if (p0 == null || p1 == null) {
            return false;
        }
        return TextUtils.equals(p0.getName(), p1.getName());
    }

    public AnimatorType getAnimatorType() {
        return animatorType;
    }

    public AnimatorDict getDict() {
        return dict;
    }

    public String getName() {
        return name;
    }

    public int getPro() {
        return pro;
    }

    public int getType() {
        return type;
    }

    public void setAnimatorType(AnimatorType animatorType) {
        this.animatorType = animatorType;
    }

    public void setDict(AnimatorDict dict) {
        this.dict = dict;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public void setType(int type) {
        this.type = type;
    }
}
