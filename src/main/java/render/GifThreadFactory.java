/*
 * Names the GIF decode threads "GifMovieInit" for GifRenderer's single-thread executor; one shared
 * instance is exposed.
 */
package render;

import java.util.concurrent.ThreadFactory;

public final class GifThreadFactory implements ThreadFactory {

    public static final GifThreadFactory INSTANCE = new GifThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "GifMovieInit");
    }

}
