/*
 * Declares no methods, so it matters only through type checks on the classes that implement it.
 */
package com.prinevio.videoeditor.model.project.feature;

public interface ISupportContentCropItem {
}
