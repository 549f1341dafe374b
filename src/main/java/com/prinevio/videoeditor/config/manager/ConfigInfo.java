/*
 * Holds an id and fn string alongside an integer assets version.
 */
package com.prinevio.videoeditor.config.manager;

public class ConfigInfo {

    public String id;
    public String fn;

    public int assetsVersion;
}
