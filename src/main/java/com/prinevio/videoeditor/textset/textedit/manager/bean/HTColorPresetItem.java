/*
 * Data holder for a named colour preset entry, where each inner list of the presets field is one
 * set of colours held as strings.
 */
package com.prinevio.videoeditor.textset.textedit.manager.bean;

import java.util.List;

/**
 * 配置字体时，颜色预设的item处理数据的类
 */
public class HTColorPresetItem {

    public String name;

    /**
     * 含有多个颜色预设的item
     */
    public List<List<HTColorPresetStrItem>> presets;

}
