/*
 * An image view that rotates its canvas about its centre before the image draws; the angle passed
 * to rotate is 0.
 */
package com.prinevio.videoeditor.widget.dialog;

import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 旋转序列帧
 */
public class PictureSpinView extends AppCompatImageView {


  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    post(null);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setAnimationSpeed(float value) {
  }

  @Override public void onDraw(Canvas canvas) {
    // The pivot uses integer division, so a view 101px wide pivots at x = 50.
    canvas.rotate(0f, getWidth()/2, getHeight()/2);
    super.onDraw(canvas);
  }

  protected PictureSpinView() {
    super(null);
  }

}
