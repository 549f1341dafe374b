package androidx.lifecycle;

import app.stock.UserStockManager;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 4 UserStockManager (save the stock lists), 6 VideoExporter worker, 8
 * HTTextAnimListAdapter item, 9 ColorPickerDialog, 10 TimeLineView wave load. Each part adds the
 * case of its own class.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                // Off the main thread: write favourites, recently used and the third-party infos.
                ((UserStockManager) target).saveStockData();
                return;
            }
            default:
                throw new IllegalArgumentException("a_2 mode " + mode);
        }
    }
}
