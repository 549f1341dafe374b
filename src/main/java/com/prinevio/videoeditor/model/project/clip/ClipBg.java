/*
 * Background settings for a clip: a type, a solid colour and a blur amount, with a copy
 * constructor and an in-place copyValue. equals and hashCode look only at the field that matters
 * for the current type.
 */
package com.prinevio.videoeditor.model.project.clip;

import serialization.FieldKey;

import java.util.Arrays;

/**
 * 背景位信息
 */
public final class ClipBg {
    /**
     * 背景位类型
     */
    @FieldKey("bg")
    public @Type
    int type = Type.PURE_COLOR;
    /**
     * 纯色背景Hex颜色值
     */
    @FieldKey("bh")
    public int pureColor = 0xFF000000;
    /**
     * 模糊参数
     */
    @FieldKey("bi")
    public float blur = 0.5f;

    public ClipBg() {
    }

    public ClipBg(ClipBg tll) {
        this.type = tll.type;
        this.pureColor = tll.pureColor;
        this.blur = tll.blur;
    }

    /**
     * Same copy as the copy constructor, but into this existing object.
     */
    public void copyValue(ClipBg tll) {
        this.type = tll.type;
        this.pureColor = tll.pureColor;
        this.blur = tll.blur;
    }

    public @interface Type {
        int PURE_COLOR = 0;
        int LINEAR_GRADIENT_COLOR = 1;
        int TEX = 2;
        int BLUR = 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ClipBg.class != o.getClass()) {
            return false;
        }
        ClipBg clipBg_ = (ClipBg) o;
        if (type != clipBg_.type) {
            return false;
        }
        // With equal types, PURE_COLOR compares only pureColor and BLUR compares only blur, so two
        // pure-colour backgrounds with different blur are equal; any other type, including
        // LINEAR_GRADIENT_COLOR and TEX, throws.
        switch (type) {
            case Type.PURE_COLOR:
                if (pureColor != clipBg_.pureColor) {
                    return false;
                }
                break;
            case Type.BLUR:
                if (blur != clipBg_.blur) {
                    return false;
                }
                break;
            default:
                throw new RuntimeException("equals忘记考虑新背景类型???");
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same per-type field that equals compares, keeping the two consistent, and
        // throws for the same types.
        switch (type) {
            case Type.PURE_COLOR:
                return Arrays.hashCode(new Object[]{type, pureColor});
            case Type.BLUR:
                return Arrays.hashCode(new Object[]{type, blur});
            default:
                throw new RuntimeException("hashCode忘记考虑新背景类型？？？");
        }
    }
}
