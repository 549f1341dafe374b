package z7;

/**
 * A source of video frames for thumbnails (SimpleFFThumbDecoder).
 */
public interface ThumbDecoder {
    void release();
}
