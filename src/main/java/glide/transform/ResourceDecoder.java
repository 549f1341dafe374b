/*
 * A decoder contract: handles says whether a source can be decoded with the given Options, and
 * decode builds a resource at the requested width and height, or returns null.
 */
package glide.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
  boolean handles(@NonNull T source, @NonNull Options Options) throws IOException;

  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options Options)
      throws IOException;
}
