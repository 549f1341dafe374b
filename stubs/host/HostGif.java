/*
 * Part of the stand-in for the device's GIF decoders under Robolectric (see ShadowHostGifInfoHandle,
 * ShadowHostMovie): a GIF file read with the JDK's GIF reader into its full frames (each image
 * drawn at its place over what the previous frame's disposal left) and their delays (ms; a delay
 * under 20 ms is taken as 100 ms, as GIF decoders do).
 */
package host;

import android.graphics.Bitmap;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class HostGif {
    final int width, height;
    final List<int[]> frames = new ArrayList<>();
    final List<Integer> delaysMs = new ArrayList<>();

    static HostGif read(String path) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            return new HostGif(in);
        }
    }

    static HostGif read(InputStream stream) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(stream)) {
            return new HostGif(in);
        }
    }

    private HostGif(ImageInputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(in, false);
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            width = attr(screen, "logicalScreenWidth");
            height = attr(screen, "logicalScreenHeight");
            int[] canvas = new int[width * height];
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage image = reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node place = child(meta, "ImageDescriptor");
                Node control = child(meta, "GraphicControlExtension");
                int x0 = attr(place, "imageLeftPosition"), y0 = attr(place, "imageTopPosition");
                int[] before = canvas.clone();
                for (int y = 0; y < image.getHeight() && y0 + y < height; y++) {
                    for (int x = 0; x < image.getWidth() && x0 + x < width; x++) {
                        int argb = image.getRGB(x, y);
                        if (argb >>> 24 != 0) canvas[(y0 + y) * width + x0 + x] = argb;
                    }
                }
                frames.add(canvas.clone());
                int delay = control == null ? 0 : attr(control, "delayTime") * 10;
                delaysMs.add(delay < 20 ? 100 : delay);
                String disposal = control == null ? "" : control.getAttributes().getNamedItem("disposalMethod").getNodeValue();
                if (disposal.equals("restoreToPrevious")) {
                    canvas = before;
                } else if (disposal.equals("restoreToBackgroundColor")) {
                    for (int y = y0; y < Math.min(height, y0 + image.getHeight()); y++) {
                        for (int x = x0; x < Math.min(width, x0 + image.getWidth()); x++) canvas[y * width + x] = 0;
                    }
                }
            }
        } finally {
            reader.dispose();
        }
    }

    int durationMs() {
        int sum = 0;
        for (int d : delaysMs) sum += d;
        return sum;
    }

    /** The frame shown at timeMs (within one loop). */
    int frameAt(int timeMs) {
        int i = 0;
        for (int t = delaysMs.get(0); i < frames.size() - 1 && t <= timeMs; t += delaysMs.get(++i)) { }
        return i;
    }

    /** Writes frame i into bitmap (of the GIF's size). */
    void draw(int i, Bitmap bitmap) {
        bitmap.setPixels(frames.get(i), 0, width, 0, 0, width, height);
    }

    private static Node child(Node node, String name) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeName().equals(name)) return c;
        }
        return null;
    }

    private static int attr(Node node, String name) {
        return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }
}
