/*
 * Decides whether the device can export at 2K and at 4K, and whether it has more than 7.5 GB of
 * RAM. checkSupport first matches the CPU hardware name against a CPU list read from an asset. The
 * hardware name comes from getCpuHardware, which uses /proc/cpuinfo or else Build.HARDWARE. If no
 * CPU entry matches, checkSupport matches Build.MODEL against a model list instead. Each verdict
 * is cached in the "Export4KSp" preferences, and total RAM is measured once into the static
 * memoryGb. ApiConfig.context must be set before checkSupport runs, and the public flags only hold
 * results after it has run.
 */
package app.export2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import files.AssetPaths;
import app.json.JsonParser;
import app.util.ApiConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class DeviceCapabilityChecker {
    /**
     * Total RAM in decimal gigabytes, shared by all instances; 0 means not yet measured, which is
     * why checkSupport compares it with 0.001.
     */
    public static float memoryGb;

    public static DeviceCapabilityChecker instance;
    public boolean supports2K = false;
    public boolean supports4K = false;
    public boolean hasHighRam = false;

    public static DeviceCapabilityChecker getInstance() {
        if (instance == null) {
            instance = new DeviceCapabilityChecker();
        }
        return instance;
    }

    /**
     * Reads /proc/cpuinfo to its end and keeps only the final line. If that line contains
     * "Hardware", it returns the text after the first colon and the whitespace that follows it,
     * e.g. "Hardware\t: ABC 123" gives "ABC 123". In every other case, including read errors, it
     * returns Build.HARDWARE.
     */
    public String getCpuHardware() {
        String hardware = "";
        FileReader fr = null;
        BufferedReader br;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                hardware = line;
            }
            if (hardware.contains("Hardware")) {
                String[] array = hardware.split(":\\s+", 2);
                hardware = array[1];
                return hardware;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the FileReader releases the file that the BufferedReader wraps.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Build.HARDWARE;
    }

    public void checkSupport() {
        SharedPreferences sharedPreferences = ApiConfig.context.getSharedPreferences("Export4KSp", Context.MODE_PRIVATE);
        // A stored value counts as cached only when it is 10 or more, and as supported when it is
        // above 10. The stored 100 therefore means supported, while a stored 0 or the default -1
        // falls below 10, so detection runs again on every call.
        int stored2K = sharedPreferences.getInt("support2K", -1); ///////////support2K
        if (stored2K >= 10) {
            this.supports2K = stored2K > 10;
        } else {
            try {
                // The asset must be a JSON array of objects, each with a "CpuName" string; a
                // malformed asset throws and lands in the catch below.
                String cpuListJson = AssetPaths.readAsset("b/aa");
                ArrayList<String> cpuNames = new ArrayList<>();
                JSONArray cpuArray = new JSONArray(cpuListJson);
                for (int i = 0; i < cpuArray.length(); i++) {
                    cpuNames.add(cpuArray.getJSONObject(i).getString("CpuName"));
                }

                String cpuHardware = getCpuHardware();

                if (cpuHardware != null) {
                    // Spaces are stripped from the hardware name, and each list entry is compared
                    // both as written and with its spaces stripped, ignoring case; e.g. hardware
                    // "ABC 123" matches an entry "abc123" or "ABC 123".
                    String hardwareName = cpuHardware.replaceAll(" ", "");
                    Iterator<String> cpuIt = cpuNames.iterator();
                    while (true) {
                        if (!cpuIt.hasNext()) {
                            break;
                        }
                        String cpuName = cpuIt.next();
                        if (hardwareName.equalsIgnoreCase(cpuName) || hardwareName.equalsIgnoreCase(cpuName.replaceAll(" ", ""))) {
                            this.supports2K = true;
                            break;
                        }
                    }
                }
                // The model fallback runs only when no CPU entry matched; a null or empty model
                // list leaves the flag as it is.
                if (!this.supports2K) {
                    List<String> modelNames = (List<String>) JsonParser.parse(AssetPaths.readAsset("t/hn"), ArrayList.class, String.class);
                    if (!(modelNames == null || modelNames.isEmpty())) {
                        // The model is lowercased and space-stripped, so a model "Model X 2" is
                        // compared as "modelx2".
                        String model = Build.MODEL.toLowerCase().replace(" ", "");
                        if (model != null) {
                            boolean modelMatched = false;
                            Iterator<String> modelIt = modelNames.iterator();
                            while (true) {
                                if (!modelIt.hasNext()) {
                                    break;
                                }
                                String modelName = modelIt.next();
                                if (model.equalsIgnoreCase(modelName) || model.equalsIgnoreCase(modelName.replaceAll(" ", ""))) {
                                    modelMatched = true;
                                    break;
                                }
                            }
                            this.supports2K = modelMatched;
                        } else {
                            this.supports2K = false;
                        }
                    }
                }
            } catch (Exception unused) {
                this.supports2K = false;
            } finally {
                // Runs on success and on failure alike, so the verdict is always stored, as 100 or
                // 0.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("support2K", this.supports2K ? 100 : 0).apply();
            }
        }


        // 4K repeats the 2K steps with its own CPU list asset and preference key, but it shares
        // the model list, so a model match sets both flags.
        SharedPreferences sharedPreferences2 = ApiConfig.context.getSharedPreferences("Export4KSp", Context.MODE_PRIVATE);  ///////////support4K
        int stored4K = sharedPreferences2.getInt("support4K", -1);
        if (stored4K >= 10) {
            this.supports4K = stored4K > 10;
        } else {
            try {
                String cpuListJson = AssetPaths.readAsset("b/ab");
                ArrayList<String> cpuNames = new ArrayList<>();
                JSONArray cpuArray = new JSONArray(cpuListJson);
                for (int i = 0; i < cpuArray.length(); i++) {
                    cpuNames.add(cpuArray.getJSONObject(i).getString("CpuName"));
                }
                String cpuHardware = getCpuHardware();
                if (cpuHardware != null) {
                    String hardwareName = cpuHardware.replaceAll(" ", "");
                    Iterator<String> cpuIt = cpuNames.iterator();
                    while (true) {
                        if (!cpuIt.hasNext()) {
                            break;
                        }
                        String cpuName = cpuIt.next();
                        if (hardwareName.equalsIgnoreCase(cpuName) || hardwareName.equalsIgnoreCase(cpuName.replaceAll(" ", ""))) {
                            this.supports4K = true;
                            break;
                        }
                    }
                }
                if (!this.supports4K) {
                    List<String> modelNames = (List<String>) JsonParser.parse(AssetPaths.readAsset("t/hn"), ArrayList.class, String.class);
                    if (!(modelNames == null || modelNames.isEmpty())) {
                        String model =  Build.MODEL.toLowerCase().replace(" ", "");
                        if (model != null) {
                            boolean modelMatched = false;
                            Iterator<String> modelIt = modelNames.iterator();
                            while (true) {
                                if (!modelIt.hasNext()) {
                                    break;
                                }
                                String modelName = modelIt.next();
                                if (model.equalsIgnoreCase(modelName) || model.equalsIgnoreCase(modelName.replaceAll(" ", ""))) {
                                    modelMatched = true;
                                    break;
                                }
                            }
                            this.supports4K = modelMatched;
                        } else {
                            this.supports4K = false;
                        }
                    }
                }
            } catch (Exception e) {
                // Unlike the 2K branch, this one logs the exception before falling back to false.
                Log.e("Export4KHelper", "init: ", e);
                this.supports4K = false;
            } finally {
                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                edit2.putInt("support4K", this.supports4K ? 100 : 0).apply();
            }
        }


        Context context = ApiConfig.context;
        float totalGb;
        // RAM is measured only while memoryGb is still near 0 and a Context exists; otherwise the
        // static value is used, so a null context with nothing cached gives 0 and no high-RAM
        // flag.
        if (memoryGb < 0.001 && context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager == null) {
                // memoryGb stays unset here, so the next call tries the measurement again.
                totalGb = -1;
            } else {
                activityManager.getMemoryInfo(memoryInfo);
                // Dividing by 1000 three times gives decimal gigabytes: 8,000,000,000 bytes
                // becomes 8.0, above the 7.5 threshold, while 6,000,000,000 becomes 6.0 and does
                // not qualify.
                memoryGb = memoryInfo.totalMem / 1000.0F / 1000.0F / 1000.0F;

                SharedPreferences prefrence = ApiConfig.context.getSharedPreferences("Export4KSp", Context.MODE_PRIVATE);
                // The "level_ram" flag is set to true the first time memory is measured and is
                // never cleared here.
                if (!prefrence.getBoolean("level_ram", false)) {
                    prefrence.edit().putBoolean("level_ram",true).apply();
                }

                totalGb = memoryGb;
            }
        } else {
            totalGb = memoryGb;
        }
        // This method only ever sets hasHighRam to true and never resets it to false.
        if (totalGb > 7.5F) {
            hasHighRam = true;
        }
    }

}
