package glide.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * A transformation that applies multiple {@link Transformation2}s in iteration order.
 */
public class MultiTransformation<T> implements Transformation2<T> {
  public final Collection<? extends Transformation2<T>> transformations;

  /**
   * Creates a new {@link MultiTransformation} that applies the given transformations in iteration
   * order.
   *
   * @param transformations A collection of transformations that will be applied in order every
   *                        time {@link #transform(Context, v_2, int, int)} is called.
   */
  @SafeVarargs
  public MultiTransformation(@NonNull Transformation2<T>... transformations) {
    // Rejects an empty list; at least one transformation is required.
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    // Arrays.asList wraps the given array without copying it, so later writes to that array show
    // up here.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Keys are added in iteration order, so the same transformations in another order give a
    // different digest.
    for (Transformation2<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @NonNull
  @Override
  public Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;

    for (Transformation2<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // An intermediate result gets b() once it is replaced. This is skipped when it is the
      // caller's original resource or when the next step returned it unchanged. The final result
      // is returned without b().
      if (previous != null
          && !previous.equals(resource)
          && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hashCode follow the list, so order matters.
    if (o instanceof MultiTransformation) {
      MultiTransformation other = (MultiTransformation) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
