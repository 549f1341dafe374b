/*
 * Records a collected sound by its file name with the time it was collected.
 */
package com.prinevio.videoeditor.audio;

public class UserCollectionSound {
    public String fileName;
    public long collectionTime;
}
