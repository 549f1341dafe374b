package appset.data;

import androidx.annotation.NonNull;

import tasks.ResultTask;

/**
 * Client for reading the app set ID.
 */
public interface AppSetIdClient {

  /**
   * Returns a task that yields the app set ID info.
   */
  @NonNull
  ResultTask<AppSetIdInfo> getAppSetIdTask();
}
