/*
 * Works out whether the activity's display has a notch and, if it does, its width and height.
 * These go into the helper's shared StatusBarState, which is then passed to the callback. Android
 * API 28 and above use the helper's API-28 methods, and older releases use its legacy ones.
 */
package device.notch;

import android.app.Activity;
import android.os.Build;

public class NotchTask implements Runnable {

  public final Activity activity;
  public final NotchCallback callback;
  public final WindowFlagsHelper helper;

  public NotchTask(WindowFlagsHelper helper, Activity activity, NotchCallback callback) {
    this.helper = helper;
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void run() {
    WindowFlagsHelper helper = this.helper;
    Activity activity = this.activity;
    NotchCallback callback = this.callback;

    int[] notchSize = null;
    if (Build.VERSION.SDK_INT >= 28) {
      helper.statusBarState.hasNotch = helper.hasNotchApi28(activity);
      if (helper.statusBarState.hasNotch) {
        notchSize = helper.getNotchSizeApi28(activity);
      }
    } else {
      helper.statusBarState.hasNotch = helper.hasNotchLegacy(activity);
      if (helper.statusBarState.hasNotch) {
        notchSize = helper.getNotchSizeLegacy(activity);
      }
    }

    // A notch reported without a two-element size array throws, so the callback is not called.
    // Element 0 is the width and element 1 the height.
    if (helper.statusBarState.hasNotch) {
      if (notchSize == null || notchSize.length != 2) {
        throw new RuntimeException(helper.statusBarState.manufacturer + " notch args get error");
      }
      helper.statusBarState.notchWidth = notchSize[0];
      helper.statusBarState.notchHeight = notchSize[1];
    }

    if (callback != null) {
      callback.onNotchResult(helper.statusBarState);
    }
  }
}
