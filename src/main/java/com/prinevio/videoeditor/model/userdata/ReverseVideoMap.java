/*
 * Holds a string-to-string map under key "fv" that starts empty rather than null.
 */
package com.prinevio.videoeditor.model.userdata;

import serialization.FieldKey;

import java.util.HashMap;
import java.util.Map;

public class ReverseVideoMap {
    @FieldKey("fv")
    public Map<String, String> map = new HashMap<>();
}
