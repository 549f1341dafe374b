/*
 * Describes a transition by a resource id and a duration, with copying helpers and a rule that
 * keeps duration at zero when no id is set.
 */
package com.prinevio.videoeditor.model.project.params;

import serialization.FieldKey;

import util.StringUtils;

public final class TransitionParams {
    @FieldKey("ek")
    public String id = "";

    @FieldKey("el")
    public long duration = 0;

    public TransitionParams() {
    }

    public void copyValue(TransitionParams other) {
        this.id = other.id;
        this.duration = other.duration;
    }

    /**
     * Sets duration to 0 when id equals the empty string, then returns this so the call can be
     * chained.
     */
    public TransitionParams setDurationToZeroIfNoTranRes() {
        if (StringUtils.areEqual(this.id, ""))
            this.duration = 0;
        return this;
    }

    public TransitionParams(TransitionParams other) {
        this.id = other.id;
        this.duration = other.duration;
    }
}
