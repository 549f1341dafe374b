/*
 * Holds a single effect id with copy, equality and hash support. Two instances are equal when
 * StringUtils.areEqual reports their ids equal, and the hash is built from that id alone.
 */
package com.prinevio.videoeditor.model.project.params;

import serialization.FieldKey;

import util.StringUtils;

import java.util.Arrays;

public final class FxParams {

    /**
     * Starts empty, and both the copy constructor and copyValue take the id from the source.
     */
    @FieldKey("cy")
    public String id = "";

    public FxParams() {
    }

    public void copyValue(FxParams o) {
        this.id = o.id;
    }

    public FxParams(FxParams o) {
        this.id = o.id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FxParams.class != o.getClass()) {
            return false;
        }
        FxParams that = (FxParams) o;
        return StringUtils.areEqual(this.id, that.id);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.id});
    }

}
