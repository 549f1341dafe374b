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

/**
 * Decides 2K/4K export support and high RAM. The results are cached in preferences and in static
 * memoryGb.
 */
public class DeviceCapabilityChecker {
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
     * Only the last line of /proc/cpuinfo is checked. "Hardware : Foo" yields "Foo". Any other
     * last line falls back to Build.HARDWARE.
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
        // Stored values are 100 for true and 0 for false, with -1 when absent. Only values of 10
        // or more count as cached. A stored 0 is below 10, so a negative result is worked out
        // again on every call.
        int i2 = sharedPreferences.getInt("support2K", -1); ///////////support2K
        if (i2 >= 10) {
            this.supports2K = i2 > 10;
        } else {
            try {
                String readAsset = AssetPaths.readAsset("b/aa");
                ArrayList<String> arrayList = new ArrayList<>();
                JSONArray jSONArray = new JSONArray(readAsset);
                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                    arrayList.add(jSONArray.getJSONObject(i3).getString("CpuName"));
                }

                String cpuHardware = getCpuHardware();

                boolean z2 = cpuHardware != null;
                if (z2) {
                    String replace22 = cpuHardware.replaceAll(" ", "");
                    Iterator<String> it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String next = it.next();
                        // Both sides are compared without spaces and ignoring case: "Foo Bar 1"
                        // matches "foobar1".
                        if (replace22.equalsIgnoreCase(next) || replace22.equalsIgnoreCase(next.replaceAll(" ", ""))) {
                            this.supports2K = true;
                            break;
                        }
                    }
                }
                // The model list is consulted only when the CPU name did not match. A null or
                // empty list leaves the result false.
                if (!this.supports2K) {
                    List<String> hihs = (List<String>) JsonParser.parse(AssetPaths.readAsset("t/hn"), ArrayList.class, String.class);
                    if (!(hihs == null || hihs.isEmpty())) {
                        String lowerCase = Build.MODEL.toLowerCase().replace(" ", "");
                        String str = lowerCase;
                        boolean z3 = str != null;
                        if (z3) {
                            boolean z5 = false;
                            Iterator<String> it2 = hihs.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                String next2 = it2.next();
                                if (str.equalsIgnoreCase(next2) || str.equalsIgnoreCase(next2.replaceAll(" ", ""))) {
                                    z5 = true;
                                    break;
                                }
                            }
                            this.supports2K = z5;
                        } else {
                            this.supports2K = false;
                        }
                    }
                }
            } catch (Exception unused) {
                this.supports2K = false;
            } finally {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                boolean z6 = this.supports2K;
                edit.putInt("support2K", z6 ? 100 : 0).apply();
            }
        }


        SharedPreferences sharedPreferences2 = ApiConfig.context.getSharedPreferences("Export4KSp", Context.MODE_PRIVATE);  ///////////support4K
        int i4 = sharedPreferences2.getInt("support4K", -1);
        if (i4 >= 10) {
            this.supports4K = i4 > 10;
        } else {
            try {
                String readAsset2 = AssetPaths.readAsset("b/ab");
                ArrayList<String> arrayList2 = new ArrayList<>();
                JSONArray jSONArray2 = new JSONArray(readAsset2);
                for (int i5 = 0; i5 < jSONArray2.length(); i5++) {
                    arrayList2.add(jSONArray2.getJSONObject(i5).getString("CpuName"));
                }
                String cpuHardware2 = getCpuHardware();
                boolean z7 = cpuHardware2 != null;
                if (z7) {
                    String replace = cpuHardware2.replaceAll(" ", "");
                    Iterator<String> it3 = arrayList2.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        String next3 = it3.next();
                        if (replace.equalsIgnoreCase(next3) || replace.equalsIgnoreCase(next3.replaceAll(" ", ""))) {
                            this.supports4K = true;
                            break;
                        }
                    }
                }
                if (!this.supports4K) {
                    List<String> hihs = (List<String>) JsonParser.parse(AssetPaths.readAsset("t/hn"), ArrayList.class, String.class);
                    if (!(hihs == null || hihs.isEmpty())) {
                        String lowerCase2 =  Build.MODEL.toLowerCase().replace(" ", "");
                        String str2 = lowerCase2;
                        boolean z8 = str2 != null;
                        if (z8) {
                            boolean z9 = false;
                            Iterator<String> it4 = hihs.iterator();
                            while (true) {
                                if (!it4.hasNext()) {
                                    break;
                                }
                                String next4 = it4.next();
                                if (str2.equalsIgnoreCase(next4) || str2.equalsIgnoreCase(next4.replaceAll(" ", ""))) {
                                    z9 = true;
                                    break;
                                }
                            }
                            this.supports4K = z9;
                        } else {
                            this.supports4K = false;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Export4KHelper", "init: ", e);
                this.supports4K = false;
            } finally {
                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                boolean z10 = this.supports4K;
                edit2.putInt("support4K", z10 ? 100 : 0).apply();
            }
        }


        Context context = ApiConfig.context;
        float f;
        // Total memory is read once per process. The static stays set for later calls.
        if (memoryGb < 0.001 && context != null) {
            ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (systemService == null) {
                // Without ActivityManager the value -1 leaves hasHighRam false.
                f = -1;
            } else {
                systemService.getMemoryInfo(memoryInfo);
                // Bytes are divided by 1000 three times. 8,000,000,000 bytes gives 8.0, which is
                // above 7.5.
                memoryGb = memoryInfo.totalMem / 1000.0F / 1000.0F / 1000.0F;

                SharedPreferences prefrence = ApiConfig.context.getSharedPreferences("Export4KSp", Context.MODE_PRIVATE);
                boolean z = prefrence.getBoolean("level_ram", false);
                if (!z) {
                    prefrence.edit().putBoolean("level_ram",true).apply();
                }

                f = memoryGb;
            }
        } else {
            f = memoryGb;
        }
        if (f > 7.5F) {
            hasHighRam = true;
        }
    }

}
