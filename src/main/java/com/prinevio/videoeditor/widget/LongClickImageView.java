/*
 * Image view for repeat-while-held actions. repeatTick calls onRepeat and posts a follow-up task
 * after repeatInterval while the view is pressed, and calls onRelease once it is no longer
 * pressed.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import editor.listeners.UiActionRunnable;

import toast.LongClickHandler;

public class LongClickImageView extends AppCompatImageView {
  public static final int DEFAULT_STATE;

  static {
    DEFAULT_STATE = 0;
  }

  public RepeatListener repeatListener;
  public long repeatInterval;

  public LongClickImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Handler uiHandler = new Handler(Looper.getMainLooper());
    this.setOnLongClickListener(new LongClickHandler(this));
  }

  public final void repeatTick() {
    // With no listener, nothing fires and nothing is posted.
    if (repeatListener == null) {
      return;
    }

    if (isPressed()) {
      repeatListener.onRepeat();
      // postDelayed takes milliseconds, so the next task runs repeatInterval ms later on this
      // view's thread.
      postDelayed(new UiActionRunnable(this, 11), repeatInterval);
    } else {
      repeatListener.onRelease();
    }
  }

  public void setLongClickRepeatListener(RepeatListener repeatListener) {
    this.repeatListener = repeatListener;
    // Every time a listener is set, the interval is reset to 320 ms.
    this.repeatInterval = 320;
  }

  public interface RepeatListener {
    void onRepeat();
    void onRelease();
    void onCancel();
  }
}
