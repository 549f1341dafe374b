/*
 * Moves the input layout's bottom view above the soft keyboard, and closes the editor when the
 * keyboard hides after editing. On show, edited is set, and the bottom margin is the real screen
 * height minus keyboardHeight, less the navigation bar in full screen. On hide the margin goes
 * back to 0, and dismiss(false) runs if edited was set.
 */
package app.textset.input;

import android.view.View;
import android.widget.RelativeLayout;

import com.prinevio.videoeditor.textset.textedit.text.HTTextInputLayout;

import app.assets.KeyboardVisibilityDetector;
import app.assets.ScreenUtils;

public class KeyboardLayoutListener implements KeyboardVisibilityDetector.KeyboardVisibilityListener {
  public final HTTextInputLayout inputLayout;
  public final RelativeLayout.LayoutParams params;

  public KeyboardLayoutListener(HTTextInputLayout inputLayout, RelativeLayout.LayoutParams params) {
    this.inputLayout = inputLayout;
    this.params = params;
  }

  public void onKeyboardChanged(int keyboardHeight, boolean isVisible, View rootView) {
    inputLayout.bottom.setVisibility(View.VISIBLE);
    if (isVisible) {
      inputLayout.edited = true;

      int bottomMargin = ScreenUtils.getRealHeight() - keyboardHeight;
      int realHeight = ScreenUtils.getRealHeight();
      // ScreenUtils.screenHeight is filled from the display metrics whenever it is still 0.
      if (ScreenUtils.screenHeight == 0) {
        ScreenUtils.screenHeight = ScreenUtils.getDisplayMetrics().heightPixels;
      }
      int screenHeight = ScreenUtils.screenHeight;
      int status_bar_Height = ScreenUtils.getStatusBarHeight();
      int navigation_bar_Height = ScreenUtils.getNavigationBarHeight();
      // Full screen means the three heights sum to the real height within 2px. Example: screen
      // 2200, status 80, navigation 120 and real 2400 match, so 120 comes off the margin.
      boolean haveFullScreen =
          Math.abs(screenHeight + status_bar_Height + navigation_bar_Height - realHeight) < 2;
      // in full screen the navigation bar height is taken off the margin
      if (haveFullScreen) {
        bottomMargin -= ScreenUtils.getNavigationBarHeight();
      }

      int deviceHeight = ScreenUtils.getRealHeight();
      int statusBarHeight = ScreenUtils.getStatusBarHeight();
      int navigationBarHeight = ScreenUtils.getNavigationBarHeight();
      params.bottomMargin = bottomMargin;
      inputLayout.bottom.setLayoutParams(params);
    } else {
      params.bottomMargin = 0;
      inputLayout.bottom.setLayoutParams(params);
      if (inputLayout.edited) {
        inputLayout.dismiss(false);
      }
    }
  }
}
