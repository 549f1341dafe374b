/*
 * Holds summary fields of a project, serialized under the short keys given in each FieldKey.
 */
package com.prinevio.videoeditor.model.project;

import serialization.FieldKey;

public class ProjectOutline {
    @FieldKey("fs")
    public String projectName;

    @FieldKey("fr")
    public String coverPath;

    @FieldKey("ft")
    public long lastEditTime;

    @FieldKey("fu")
    public long duration;

    @FieldKey("fq")
    public String savedPath;
}
