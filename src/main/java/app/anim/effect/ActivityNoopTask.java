/*
 * Runnable that holds an Activity and, when run, only requires that reference to be non-null,
 * throwing NullPointerException otherwise; the key argument is not stored.
 */
package app.anim.effect;

import com.prinevio.videoeditor.activity.Activity;

import java.util.Objects;

/**
 * Activity 的空操作任务。
 * 不执行有意义的逻辑，仅对持有的 Activity 做非空检查。
 */
public final class ActivityNoopTask implements Runnable {

    public final Activity activity;

    public ActivityNoopTask(Activity activity, long key) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        int c = Activity.DEFAULT_COUNT;
        Objects.requireNonNull(activity);
    }
}
