/*
 * Redeclares Transformation's transform with non-null annotations on the context, the input
 * resource and the returned resource.
 */
package glide.transform;

import android.content.Context;

import androidx.annotation.NonNull;


import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation2<T> extends Transformation<T> {

  @NonNull
  Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
