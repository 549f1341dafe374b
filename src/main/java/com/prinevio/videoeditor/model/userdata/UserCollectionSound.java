/*
 * Records a collected sound by its file name and the time it was collected.
 */
package com.prinevio.videoeditor.model.userdata;

import serialization.FieldKey;

public class UserCollectionSound {
    @FieldKey("fw")
    public String fileName;

    @FieldKey("fx")
    public long collectionTime;
}
