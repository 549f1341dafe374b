package glide.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import glide.transform.f;

import i0.v_2;

/**
 * transform must not return null. The digest method from f supplies this transformation's key
 * bytes.
 */
public interface Transformation2<T> extends f {

  @NonNull
  v_2<T> transform(
      @NonNull Context context, @NonNull v_2<T> resource, int outWidth, int outHeight);
}
