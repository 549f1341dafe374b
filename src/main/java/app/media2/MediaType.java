/*
 * Enumerates four media kinds: still image, GIF, video and audio.
 */
package app.media2;

public enum MediaType {
  STATIC_IMAGE,
  GIF,
  VIDEO,
  AUDIO,
}
