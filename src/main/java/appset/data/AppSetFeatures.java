package appset.data;

import com.google.android.gms.common.Feature;

/**
 * Features of the app set service.
 */
public final class AppSetFeatures {

  /**
   * The app set ID feature.
   */
  public static final Feature appSetIdFeature = new Feature("app_set_id", 1L);

  /**
   * The list of app set service features.
   */
  public static final Feature[] featureArray = new Feature[]{appSetIdFeature};
}
