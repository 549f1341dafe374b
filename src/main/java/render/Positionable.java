/*
 * Lets callers read or set a renderer's placement; implementations here use null to mean the
 * default placement.
 */
package render;

import com.prinevio.videoeditor.qvs.utils.entity.Pos;

public interface Positionable {

  Pos getPos();
  void setPos(Pos value);

}
