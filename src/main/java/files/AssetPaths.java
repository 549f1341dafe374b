package files;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.prinevio.videoeditor.utils.ResFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import assets.AppContextHolder;

/**
 * Text of app assets and of files in app storage, and small file helpers. A path starting with
 * '/' is a file path; anything else is an asset path (e.g. "c/f/f.json").
 */
public final class AssetPaths {
    private AssetPaths() {
    }

    /** Text of an asset ("" when it is missing). */
    public static String readAsset(String assetPath) {
        return AppContextHolder.getInstance().readAsset(assetPath);
    }

    public static String loadText(String assetPath) {
        return readAsset(assetPath);
    }

    public static String read(String assetPath) {
        return readAsset(assetPath);
    }

    /** The text of the asset config at assetPath. */
    public static String resolve(String assetPath) {
        return readAsset(assetPath);
    }

    /** Text of a file, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Text of a file path (starting with '/') or of an asset path; "" when missing. */
    public static String readText(String path) {
        if (path != null && path.startsWith("/")) {
            String text = readFile(path);
            return text == null ? "" : text;
        }
        return readAsset(path);
    }

    /** Writes text to the file (creating its folders); false when it fails. */
    public static boolean writeFile(String path, String text) {
        try {
            ensureDir(path);
            Files.write(new File(path).toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeText(String path, String text) {
        return writeFile(path, text);
    }

    /** Creates the folders a file path lies in. */
    public static void ensureDir(String filePath) throws IOException {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
    }

    /** Creates the file (and its folders) when it does not exist yet. */
    public static File createFile(String path) throws IOException {
        ensureDir(path);
        File f = new File(path);
        if (!f.exists() && !f.createNewFile() && !f.exists()) {
            throw new IOException("cannot create " + path);
        }
        return f;
    }

    /** Makes room for a new file at path: its folders exist and no old file is left there. */
    public static void prepareFile(String path) throws IOException {
        ensureDir(path);
        File f = new File(path);
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot replace " + path);
        }
    }

    /** Copies the stream into the file at path (closing the stream when closeInput). */
    public static void copyToFile(InputStream in, String path, boolean closeInput) throws IOException {
        ensureDir(path);
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            if (closeInput) in.close();
        }
    }

    /** The bounds of view within root's coordinates. */
    public static Rect getLocationInView(ViewGroup root, View view) {
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        root.offsetDescendantRectToMyCoords(view, r);
        return r;
    }
}
