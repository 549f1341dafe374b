package glide.transform;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * An HttpException that indicates when a non-successful status code was returned from an http request.
 */
public final class HttpException extends IOException {
  /**
   * Defines the status code posted when the status code is unavailable or cannot be represented by
   * an integer.
   */
  public static final int UNKNOWN = -1;
  private static final long serialVersionUID = 1;

  private final int statusCode;

  public HttpException(final int statusCode) {
    this(androidx.appcompat.widget.b_2.concat("Http request failed with status code: ", statusCode), statusCode);
  }

  /**
   * A message-only exception stores UNKNOWN (-1) as its status code.
   */
  public HttpException(final String message) {
    this(message, UNKNOWN);
  }

  public HttpException(final String message, final int statusCode) {
    this(message, statusCode, null);
  }

  /**
   * The cause may be null.
   */
  public HttpException(final String message, final int statusCode, @Nullable final Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }

  /** Returns the status code from the failed request. */
  public int getStatusCode() {
    return statusCode;
  }
}
