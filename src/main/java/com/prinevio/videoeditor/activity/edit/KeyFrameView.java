/*
 * Image view that switches between three looks through setState: two clickable icons with
 * different click listeners, and a third that cannot be clicked. It starts in state 0 and pads the
 * icon 10 dp on the left and top and 5 dp on the right and bottom. setCb stores the
 * KeyFrameCallback.
 */
package com.prinevio.videoeditor.activity.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prinevio.videoeditor.R;

import app.callback2.ActionClickListener;
import app.callback2.DispatchClickListener2;

import app.util.DisplayUtils;

public class KeyFrameView extends AppCompatImageView {
  public KeyFrameCallback callback;

  public KeyFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setState(0);
    setPadding(DisplayUtils.dpToPx(10f),
        DisplayUtils.dpToPx(10f),
        DisplayUtils.dpToPx(5f),
        DisplayUtils.dpToPx(5f));
  }

  public void setCb(KeyFrameCallback callback) {
    this.callback = callback;
  }

  /**
   * @param state 0 or 1 shows a clickable icon, 2 makes the view not clickable; any other value throws
   */
  public void setState(int state) {
    if(state==0) {
      setClickable(true);
      setImageResource(R.drawable.aat);
      setOnClickListener(new ActionClickListener(this, 0));
    } else if(state==1) {
      setClickable(true);
      setImageResource(R.drawable.a21);
      setOnClickListener(new DispatchClickListener2(this, 0));
    } else if(state==2) {
      setImageResource(R.drawable.a0y);
      // The listener is cleared before setClickable(false) because View.setOnClickListener marks
      // the view clickable again, even for null.
      setOnClickListener(null);
      setClickable(false);
    } else {
      throw new RuntimeException("???");
    }
  }

  public interface KeyFrameCallback {
    void onSelect();
    void onDeselect();
  }
}
