package glide.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.media.TextBuilder;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import glide.transform.f;
import glide.transform.h_2;

import java.security.MessageDigest;

/**
 * Holds a set of {@link h_2} options and their values.
 */
public final class Options implements f {

  /**
   * CachedHashCodeArrayMap caches its hash code, which hashCode() below returns through values.
   */
  public final ArrayMap<h_2<?>, Object> values = new CachedHashCodeArrayMap<>();

  /** Caches each option's key bytes and passes them with the value to the option's updater. */
  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      h_2<?> option = values.keyAt(i);
      Object value = values.valueAt(i);

      h_2.b_2 updater = option.b;
      // Key bytes are computed once per option, stored on it, and reused by later digests.
      if (option.d == null) {
        option.d = option.c.getBytes(f.a_5);
      }
      updater.a(option.d, value, messageDigest);
    }
  }

  @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
  @Nullable
  public <T> T get(@NonNull h_2<T> option) {
    // containsKey is checked instead of testing get for null, so an option explicitly set to null
    // returns null, not its default.
    return values.containsKey(option) ? (T) values.get(option) : option.a_5;
  }

  public void putAll(@NonNull Options other) {
    // For keys present in both, values from other replace the ones here.
    values.putAll(other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return TextBuilder.newBuilder("Options{values=").append(values).append('}').toString();
  }
}
