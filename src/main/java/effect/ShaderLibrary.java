/*
 * Turns shader and image names into loadable sources for the effects. A name table maps effect
 * names to files under e/a/, and images resolve under e/b/. Every loaded source gets the same four
 * preprocessor lines prepended. These let sources written with iChannel0, iChannel1, texture() and
 * fragColor use inputImageTexture, inputImageTexture2, texture2D and gl_FragColor.
 */
package effect;

import com.prinevio.videoeditor.utils.ResFileUtil;

import java.util.HashMap;
import java.util.Map;

public class ShaderLibrary {
  // effect name -> shader file name under e/a/
  public static final Map<String, String> SHADER_NAMES = new HashMap<>();
  static {
    // Keys are looked up by loadNamedSource. A name missing from this table yields null, and
    // string concatenation then turns the path into e/a/null.
    SHADER_NAMES.put("pixelate", "w");
    SHADER_NAMES.put("slices", "za");

    SHADER_NAMES.put("noiseDisplace", "u");

    SHADER_NAMES.put("shake", "z");

    SHADER_NAMES.put("solarize", "sc");

    SHADER_NAMES.put("posterize", "x");

    SHADER_NAMES.put("badtv", "p");

    SHADER_NAMES.put("linocut", "t");

    SHADER_NAMES.put("rgb", "y");

    SHADER_NAMES.put("mirror", "v");

    SHADER_NAMES.put("glow", "r");

    SHADER_NAMES.put("brightness", "q");
    SHADER_NAMES.put("tilt", "zh");

    SHADER_NAMES.put("smear", "zb");

    SHADER_NAMES.put("glitcher", "s");

    SHADER_NAMES.put("polar", "ac");

    SHADER_NAMES.put("wobble", "kJYIWobbleFragmentShaderString");

    SHADER_NAMES.put("edges", "g");

    SHADER_NAMES.put("dotmatrix", "ae");

    SHADER_NAMES.put("duoTone", "e");

    SHADER_NAMES.put("dotscreen", "h");
    SHADER_NAMES.put("rainbow", "k");

    SHADER_NAMES.put("scanlines", "l");

    SHADER_NAMES.put("huesat", "j");

    SHADER_NAMES.put("vignette", "va");

    SHADER_NAMES.put("barrelBlur", "ab");

    SHADER_NAMES.put("shadows", "m");

    SHADER_NAMES.put("highlights", "i");

    SHADER_NAMES.put("blurRadial", "ad");

    SHADER_NAMES.put("spectra.focus", "zg");
    SHADER_NAMES.put("spectra.aberration", "zd");
    SHADER_NAMES.put("spectra.dispercion", "zf");
    SHADER_NAMES.put("spectra.convex", "ze");
  }

  public static ImageOverlay loadImage(String name) {
    // Paths are relative to e/b/, so loadImage("b.png") reads e/b/b.png.
    return new ImageOverlay("e/b/" + name);
  }

  public static String loadNamedSource(String name) {
    // For example, "scanlines" maps to "l", giving the path e/a/l.
    String path = "e/a/" + SHADER_NAMES.get(name);

    StringBuilder builder = new StringBuilder();

    // The defines must come before the loaded text so that every later use in the shader is
    // rewritten.
    builder.append("#define iChannel0 inputImageTexture\n");
    builder.append("#define iChannel1 inputImageTexture2\n");
    // fract wraps coordinates into 0 to 1, so a lookup at 1.25 samples at 0.25 and textures tile
    // rather than clamp.
    builder.append("#define texture(a,b) texture2D(a,fract(b))\n");
    builder.append("#define fragColor gl_FragColor\n");

    builder.append(ResFileUtil.INSTANCE.loadString(path));

    return builder.toString();
  }

  /**
   * Prepends the same four lines as loadNamedSource, but uses the argument as the full resource
   * path with no table lookup.
   */
  public static String loadSource(String source) {
    StringBuilder builder = new StringBuilder();

    builder.append("#define iChannel0 inputImageTexture\n");
    builder.append("#define iChannel1 inputImageTexture2\n");
    builder.append("#define texture(a,b) texture2D(a,fract(b))\n");
    builder.append("#define fragColor gl_FragColor\n");

    builder.append(ResFileUtil.INSTANCE.loadString(source));

    return builder.toString();
  }
}
