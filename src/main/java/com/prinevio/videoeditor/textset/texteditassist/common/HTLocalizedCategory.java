/*
 * Holds one category label translated into several languages, with one string field per locale
 * code. Each @FieldKey tags its field with a locale code, such as zh-Hans for zhHans, and any
 * translation may stay null.
 */
package com.prinevio.videoeditor.textset.texteditassist.common;

import serialization.FieldKey;

import java.io.Serializable;

public class HTLocalizedCategory implements Serializable {
    @FieldKey("en")
    public String en;
    @FieldKey("zh")
    public String zh;
    @FieldKey("zh-Hans")
    public String zhHans;
    @FieldKey("zh-Hant")
    public String zhHant;
    @FieldKey("ja")
    public String ja;
    @FieldKey("ms")
    public String ms;
    @FieldKey("es")
    public String es;
    @FieldKey("ru")
    public String ru;
    @FieldKey("in")
    public String in;

    /**
     * Leaves all nine locale strings null.
     */
    public HTLocalizedCategory() {
    }

    /**
     * Arguments follow field order; passing null for a locale leaves that translation unset.
     */
    public HTLocalizedCategory(String en, String zh, String zhHans, String zhHant, String ja, String ms, String es, String ru, String in) {
        this.en = en;
        this.zh = zh;
        this.zhHans = zhHans;
        this.zhHant = zhHant;
        this.ja = ja;
        this.ms = ms;
        this.es = es;
        this.ru = ru;
        this.in = in;
    }
}
