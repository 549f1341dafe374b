/*
 * Holds a shared, mutable list of device model names, seeded with one entry when the class loads.
 */
package app.device.config;

import java.util.ArrayList;
import java.util.List;

public class SpecialDeviceList {
   public static List<String> deviceModels = new ArrayList();

   static {
      deviceModels.add("Redmi K30 Pro");
   }
}
