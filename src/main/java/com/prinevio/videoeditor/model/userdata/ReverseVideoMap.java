package com.prinevio.videoeditor.model.userdata;

import e1.t_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The map starts as an empty HashMap, so callers need no init step before using it.
 */
public class ReverseVideoMap {
    @t_2("fv")
    public Map<String, String> map = new HashMap<>();
}
