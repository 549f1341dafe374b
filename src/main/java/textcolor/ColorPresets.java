/*
 * Holds a process-wide set of preset colors and gradients, read from two JSON assets the first
 * time getColors runs. Colors come either as an RGBA float array or as a color string; gradients
 * are mapped straight onto HTGradientItem. isSimilarColor compares two colors channel by channel,
 * and getColorArray flattens the presets into plain ints.
 */
package textcolor;

import android.graphics.Color;

import com.prinevio.videoeditor.textset.textedit.color.HTColorItem;
import com.prinevio.videoeditor.textset.textedit.color.HTGradientItem;

import app.assets.AssetStreamLoader;
import app.util.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ColorPresets {
    public List<HTGradientItem> gradients=new ArrayList<>();
    public List<HTColorItem> colors=new ArrayList<>();
    /**
     * volatile, so a thread that sees true also sees the lists that were filled before it was set.
     */
    public volatile boolean loaded=false;
    public static ColorPresets instance =new ColorPresets();

    public static boolean isSimilarColor(int color1, int color2) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int a1 = Color.alpha(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        int a2 = Color.alpha(color2);
        // Only red, green and blue are compared, and each must differ by less than 3: (10,20,30)
        // and (12,20,30) match, but (13,20,30) does not.
        return Math.abs(r1 - r2) < 3 && Math.abs(g1 - g2) < 3 && Math.abs(b1 - b2) < 3;
    }

    /**
     * The loaded flag is checked without the lock, then the list is loaded under it. loaded is set even when either
     * file fails to parse, so loading is tried only once. After that, an empty list is returned
     * as-is.
     */
    public List<HTColorItem> getColors() {
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    try {
                        // The list fields are public and can be reassigned, so a null list is
                        // replaced before clearing.
                        if(this.colors==null) {
                            this.colors = new ArrayList<>(100);
                        }
                        this.colors.clear();
                        InputStream inputStream=AssetStreamLoader.instance.openAsset("c/ct/g.json");
                        String data= FileUtils.readStreamToString(inputStream);
                        inputStream.close();
                        json.JSONArray array=json.JSON.parseArray(data);
                        for (int i=0;i<array.size();i++){
                            json.JSONObject obj=array.getJSONObject(i);
                            HTColorItem item=new HTColorItem();
                            item.pro=obj.getBoolean("pro");
                            json.JSONArray color;
                            if((obj.get("color") instanceof json.JSONArray)) {
                                color = obj.getJSONArray("color");
                                // The array order is red, green, blue, alpha as fractions. Each is
                                // scaled to 0..255 and truncated, so 0.5 becomes 127.
                                int a = (int) (color.getFloat(3) * 255);
                                int r = (int) (color.getFloat(0) * 255);
                                int g = (int) (color.getFloat(1) * 255);
                                int b = (int) (color.getFloat(2) * 255);
                                item.color=Color.argb(a, r, g, b);
                            }else {
                                item.color=Color.parseColor(obj.getString("color"));
                            }
                            colors.add(item);
                        }
                    }catch (Throwable e){
                        // A failure here still lets the gradient file load; colors keeps whatever
                        // was added before the failure.
                        e.toString();
                    }
                    try {
                        if(this.gradients==null) {
                            this.gradients = new ArrayList<>();
                        }
                        this.gradients.clear();
                        InputStream inputStream=AssetStreamLoader.instance.openAsset("c/ct/j.json");
                        String data= FileUtils.readStreamToString(inputStream);
                        inputStream.close();
                        json.JSONArray array=json.JSON.parseArray(data);
                        for (int i=0;i<array.size();i++){
                            // gradients is filled only as a side effect of getColors, so reading
                            // it before the first call gives an empty list.
                            HTGradientItem item= array.getJSONObject(i).toJavaObject(HTGradientItem.class);
                            gradients.add(item);
                        }
                    }catch (Throwable e){
                        e.toString();
                    }
                    // Set last, so the check outside the lock sees true only after both lists are
                    // built.
                    loaded=true;
                }
            }
        }

        // The shared list itself is returned, so callers see and can change the same instance.
        return colors;
    }

    public int[] getColorArray() {
        // Copies the presets into an int array in file order, loading them first if needed. The
        // array holds only the colors read before any parse failure.
        ArrayList presets = new ArrayList();
        presets.addAll(getColors());
        int colors[] = new int[presets.size()];

        for (int i = 0; i < presets.size(); ++i) {
            colors[i] = ((HTColorItem) presets.get(i)).color;
        }

        return colors;
    }

}
