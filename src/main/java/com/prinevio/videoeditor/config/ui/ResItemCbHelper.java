/*
 * Its one static dispatch method has an empty body, so calls do nothing.
 */
package com.prinevio.videoeditor.config.ui;

public final class ResItemCbHelper<T> {

    public static void dispatchResItem(ResItemCb cb, Object item) {}
}
