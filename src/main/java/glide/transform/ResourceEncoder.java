package glide.transform;

import androidx.annotation.NonNull;

import glide.transform.c_2;
import glide.transform.d_2;

import i0.v_2;

/**
 * Adds getEncodeStrategy to d_2 for resources of T. The chosen strategy depends on the options.
 */
public interface ResourceEncoder<T> extends d_2<v_2<T>> {

  @NonNull
  c_2 getEncodeStrategy(@NonNull Options options);

}
