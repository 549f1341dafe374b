/*
 * Runnable that holds a BaseBannerActivity and, when run, does nothing beyond requiring that
 * reference to be non-null, so a null activity throws NullPointerException; the key argument is
 * not stored.
 */
package app.anim.effect;

import com.prinevio.videoeditor.activity.BaseBannerActivity;

import java.util.Objects;

/**
 * BaseBannerActivity 的空操作任务。
 * 不执行有意义的逻辑，仅对持有的 Activity 做非空检查。
 */
public final class BaseBannerActivityTask implements Runnable {

    public final BaseBannerActivity activity;

    public BaseBannerActivityTask(BaseBannerActivity activity, long key) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseBannerActivity activity = this.activity;
        int c = BaseBannerActivity.DEFAULT_COUNT;
        Objects.requireNonNull(activity);
    }
}
