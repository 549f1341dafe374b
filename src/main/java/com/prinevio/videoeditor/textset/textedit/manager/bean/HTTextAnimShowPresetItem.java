/*
 * Colour preset attached to a text animation; its default colours are kept as strings and wrapped
 * as HTColorPresetStrItem objects for parsing.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import java.util.ArrayList;
import java.util.List;

public class HTTextAnimShowPresetItem {

    public String name;

    public List<String> defaultColor;

    public int[] texts;

    public int[] shapes;

    /**
     * Returns a new list on each call, empty when defaultColor is null or empty. The entries are
     * wrapped unparsed, so a bad string only shows up later as 0 from getColor.
     */
    public List<HTColorPresetStrItem> getPresetStrItemList() {
        List<HTColorPresetStrItem> item = new ArrayList<>();
        if (defaultColor != null && defaultColor.size() != 0) {
            for (int i = 0; i < defaultColor.size(); i++) {
                HTColorPresetStrItem colorItem = new HTColorPresetStrItem(defaultColor.get(i));
                item.add(colorItem);
            }
        }
        return item;
    }
}
