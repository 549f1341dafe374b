package appset.data;

import androidx.annotation.NonNull;

/**
 * Holds an app set ID and its scope.
 */
public class AppSetIdInfo {

  /**
   * The app set ID.
   */
  @NonNull
  public final String appSetId;

  /**
   * The app set id scope.
   */
  public final int scope;

  /**
   * Creates AppSetIdInfo to hold app set id and app set id scope.
   *
   * @param appSetId App set id
   * @param scope App set id scope
   */
  public AppSetIdInfo(@NonNull String appSetId, int scope) {
    // No null check is made here. @NonNull only documents that appSetId must not be null.
    this.appSetId = appSetId;
    this.scope = scope;
  }
}
