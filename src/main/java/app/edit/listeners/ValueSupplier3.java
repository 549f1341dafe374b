/*
 * Kind 0 supplies the free-crop menu's editing-item global end time; every other kind casts source
 * to RefResPoolBase and supplies its initialized value as a string, built by concatenation. The
 * result type depends on kind, so the caller must know which one it built.
 */
package app.edit.listeners;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.sbt.FreeCropEditMenu;

import solrefen.RefResPoolBase;

public final class ValueSupplier3 implements Supplier {

    public final int kind;
    public final Object source;

    public ValueSupplier3(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                FreeCropEditMenu freeCropEditMenu = (FreeCropEditMenu) source;
                return freeCropEditMenu.editingItem.getGlbEndTime();
            default:
                RefResPoolBase pool = (RefResPoolBase) source;
                return "" + pool.initialized;
        }
    }
}
