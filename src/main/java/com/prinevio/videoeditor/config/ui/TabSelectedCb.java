/*
 * Callback interface that receives the ITabModel passed when a tab item is selected.
 */
package com.prinevio.videoeditor.config.ui;

public interface TabSelectedCb {
    void onItemSelected(ITabModel item);
}
