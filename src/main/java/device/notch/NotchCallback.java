/*
 * Receives the StatusBarState once NotchTask has filled in whether there is a notch and its size.
 */
package device.notch;

import db.StatusBarState;

public interface NotchCallback {
  void onNotchResult(StatusBarState status);
}
